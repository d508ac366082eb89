package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartAndShowsTest extends ServerTest {

    @Test
    void startCreatesTheDataFilesAndLogsAndStopsCleanly() throws Exception {
        String log = start();
        // All thirteen files must exist right after start, before any command.
        for (String file : List.of("config.yml", "signs.yml", "README.yml", "fireworks.yml", "realfireworks.yml", "storage/spotlights.yml",
                "storage/ridecounters.yml", "storage/sorting.yml", "storage/movingblocks.yml", "storage/lasers.yml", "shows/showdata.yml",
                "projections/projections.yml", "effects/effects.yml")) {
            assertTrue(data(file).isFile(), file);
        }
        assertTrue(log.contains("[log INFO] [+] Starting UltimateShows..."), log);
        assertTrue(log.contains("[log INFO] Train_Carts found!"), log);
        assertTrue(log.contains("[log INFO] [+] Startup complete! Thank you for installing UltimateShows"), log);
        server.stop();
        // Cleared so the @AfterEach hook does not stop the same server a second time.
        server = null;
    }

    @Test
    void aHostPluginLeftOutIsWarnedAbout() throws Exception {
        // The host list leaves out HolographicDisplays, so only it is warned about.
        String log = start(List.of("WorldEdit", "Train_Carts", "BKCommonLib"));
        assertTrue(log.contains("[log WARNING] HolographicDisplays IS NOT INSTALLED, ALL HolographicDisplays ADDONS WILL NOT WORK"), log);
        assertFalse(log.contains("Train_Carts IS NOT INSTALLED"), log);
    }

    @Test
    void positionTellsTheBlockAndWorld() throws Exception {
        start();
        type("tp 10.7 70 -3.2");
        // Block coordinates round down: 10.7 gives 10 and -3.2 gives -4, not -3.
        assertEquals("[chat] [»] X: 10 Y: 70 Z: -4 World: world\n", type("pos"));
        assertEquals("[console] Only players can use this command\n", type("console pos"));
        assertEquals("[chat] [»] Usage: /pos\n", type("pos x"));
    }

    @Test
    void nightVisionToggles() throws Exception {
        start();
        assertTrue(type("nv").contains("[chat] [»] Night vision enabled"));
        assertTrue(type("nv").contains("[chat] [»] Night vision disabled"));
    }

    @Test
    void helpHasSevenSections() throws Exception {
        start();
        for (String section : List.of("spotlights", "shows", "projections", "ridecounters", "realfireworks", "fireworks", "movingblocks")) {
            assertTrue(type("us help " + section).contains("Tabcomplete Key:"), section);
        }
        // A bogus section and a missing one both get the unknown-argument reply.
        assertTrue(type("us help bogus").startsWith("[chat] [»] Unknown argument"));
        assertTrue(type("us help").startsWith("[chat] [»] Unknown argument"));
        assertEquals("[chat] [»] Unknown argument, use /us help for help\n", type("us spotlight"));
    }

    @Test
    void aShowRunsItsCommandsAtTheirTicksAndEnds() throws Exception {
        start();
        assertEquals("[chat] [»] Created show\n", type("us show create finale"));
        assertTrue(data("shows/finale.yml").isFile());
        // Keys are ticks after start, and values are the commands run at that tick.
        write("shows/finale.yml", "0: [say hi]\n40: [say bye]\n");
        assertEquals("[chat] [»] Starting show - 1\n", type("us show start finale"));
        assertEquals("[chat] [»] This show is already running\n", type("us show start finale"));
        // The tick 0 command runs on the first tick and the tick 40 one on the fortieth: 1 + 38 +
        // 1 = 40.
        assertEquals("[chat] [Server] hi\n", tick(1));
        assertEquals("", tick(38));
        assertEquals("[chat] [Server] bye\n", tick(1));
        // Once its last command has run, the show no longer counts as running.
        assertEquals("[chat] [»] This show hasn't been run\n", type("us show stop finale"));
    }

    @Test
    void stoppingAShowCancelsWhatHasNotRun() throws Exception {
        start();
        type("us show create finale");
        write("shows/finale.yml", "0: [say hi]\n40: [say bye]\n");
        type("us show start finale");
        tick(5);
        assertEquals("[chat] [»] Show stopped\n", type("us show stop finale"));
        // Sixty more ticks pass the 40 mark and print nothing, so stop cancelled the waiting
        // command.
        assertEquals("", tick(60));
        assertEquals("[chat] [»] Deleted show\n", type("us show delete finale"));
        assertFalse(data("shows/finale.yml").exists());
        assertEquals("[chat] [»] This show doesn't exists\n", type("us show delete finale"));
    }

    @Test
    void aShowInADirectoryCannotStartTwiceWhileRunning() throws Exception {
        start();
        // A second word puts the show in a subfolder, shows/summer/finale.yml.
        type("us show create finale summer");
        assertEquals("[chat] [»] This show already exists\n", type("us show create finale summer"));
        write("shows/summer/finale.yml", "20: [say hi]\n");
        type("us show start finale summer");
        // No tick has passed, so the command at tick 20 is still pending and the show still runs.
        assertEquals("[chat] [»] This show is already running\n", type("us show start finale summer"));
        assertEquals("[chat] [»] Show stopped\n", type("us show stop finale summer"));
        type("us show delete finale summer");
        assertFalse(data("shows/summer/finale.yml").exists());
    }

    @Test
    void aShowNameOutsideTheShowsFolderIsRefused() throws Exception {
        start();
        assertEquals("[chat] [»] Invalid show name or directory\n", type("us show create ../x"));
        // shows/../x.yml would land here in the plug-in folder, so its absence shows nothing was
        // written.
        assertFalse(data("x.yml").exists());
    }
}
