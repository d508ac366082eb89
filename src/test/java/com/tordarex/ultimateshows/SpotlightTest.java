package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class SpotlightTest extends ServerTest {

    /**
     * Reloaded every time because the plug-in rewrites the file between commands.
     */
    private YamlConfiguration spotlights() throws Exception {
        YamlConfiguration fc = new YamlConfiguration();
        fc.load(data("storage/spotlights.yml"));
        return fc;
    }

    /**
     * Uses Java's double text, so a saved whole number reads 64.0 while chat prints 64.
     */
    private String at(String path) throws Exception {
        org.bukkit.Location loc = spotlights().getLocation(path);
        return loc.getX() + " " + loc.getY() + " " + loc.getZ();
    }

    @Test
    void createSavesItAndStartsABeam() throws Exception {
        start();
        // Only the prefix is compared, as the beam number after # varies.
        assertEquals("[beam] #", type("us spotlight create a").substring(0, 8));
        // Without coordinates the player's spot is the base, and the end sits 0.1 higher: 64 gives
        // 64.1.
        assertEquals("0.5 64.0 0.5", at("a.basePos"));
        assertEquals("0.5 64.1 0.5", at("a.beamPos"));
        assertFalse(spotlights().getBoolean("a.removed"));
        assertTrue(spotlights().contains("a.positions"));
        // The console has no location, so it gives x, y, z and world.
        assertTrue(type("console us spotlight create b 5 70 5 world").contains("started from world 5 70 5 to world 5 70.1 5"));
        assertEquals("[chat] [»] This spotlight already exists\n", type("us spotlight create a"));
        assertEquals("[chat] [»] List of spotlights:\n[chat] [»] a\n[chat] [»] b\n", type("us spotlight list"));
        assertTrue(type("us spotlight create").contains("Usage: /us spotlight create <name> |x| |y| |z| |world|"));
    }

    @Test
    void targetAndClearMoveTheBeamsEnd() throws Exception {
        start();
        type("us spotlight create a");
        // target without coordinates aims the end at the player, here 3 60 3.
        type("tp 3 60 3");
        assertTrue(type("us spotlight target a").contains("end moved to world 3 60 3"));
        assertTrue(type("console us spotlight target a 1 80 1 world").contains("end moved to world 1 80 1"));
        assertEquals("1.0 80.0 1.0", at("a.beamPos"));
        // clear puts the end back at base plus 0.1 and saves it.
        assertTrue(type("us spotlight clear a").contains("end moved to world 0.5 64.1 0.5\n[chat] [»] Cleared spotlight"));
        assertEquals("0.5 64.1 0.5", at("a.beamPos"));
    }

    @Test
    void positionsAreSavedEditedAndPlayedInOrder() throws Exception {
        start();
        type("us spotlight create a");
        // newpos stores the current end: 10 60 0 at speed 2, 0 60 10 at 4, and 0 60 20 at 1.
        type("us spotlight target a 10 60 0 world");
        assertEquals("[chat] [»] Position added\n", type("us spotlight newpos a 2"));
        type("us spotlight target a 0 60 10 world");
        type("us spotlight newpos a 4");
        type("us spotlight target a 0 60 20 world");
        type("us spotlight newpos a 1");
        // rempos drops the last position, pos-3.
        assertEquals("[chat] [»] Position removed\n", type("us spotlight rempos a"));
        assertFalse(spotlights().contains("a.positions.pos-3"));
        type("us spotlight target a 20 60 0 world");
        // Position 1 becomes the current end, 20 60 0, with speed 2.
        assertEquals("[chat] [»] Position edited\n", type("us spotlight setpos a 1 2"));
        type("us spotlight clear a");
        assertEquals("[chat] [»] Started action\n", type("us spotlight start a"));
        // Speed is ticks per leg: going from 0.5 64.1 0.5 to 20 60 0 in 2 ticks passes 10.25 62.05
        // 0.25, and the 4-tick leg to 0 60 10 starts with 15 60 2.5.
        String glide = tick(3).replaceAll("\\[beam\\] #\\d+ ", "");
        assertEquals("end moved to world 10.25 62.05 0.25\nend moved to world 20 60 0\nend moved to world 15 60 2.5\n", glide);
        // Mid-leg the file still holds 20 60 0, so the end is saved only when a position is
        // reached.
        assertEquals("20.0 60.0 0.0", at("a.beamPos"));
        // Three more ticks finish the four-tick leg.
        assertTrue(tick(3).endsWith("end moved to world 0 60 10\n"));
        assertEquals("0.0 60.0 10.0", at("a.beamPos"));
    }

    @Test
    void positionsCarryOnFromTheSavedOnesAfterARestart() throws Exception {
        start();
        type("us spotlight create a");
        type("us spotlight newpos a 2");
        type("us spotlight newpos a 3");
        restart();
        assertEquals("[chat] [»] Position removed\n", type("us spotlight rempos a"));
        assertFalse(spotlights().contains("a.positions.pos-2"));
        // After removing pos-2 the new ones are pos-2 and pos-3, numbered from the saved entries.
        type("us spotlight newpos a 7");
        type("us spotlight newpos a 8");
        assertEquals(2, spotlights().getInt("a.positions.pos-1.speed"));
        assertEquals(7, spotlights().getInt("a.positions.pos-2.speed"));
        assertEquals(8, spotlights().getInt("a.positions.pos-3.speed"));
    }

    @Test
    void savedSpotlightsShineAgainAfterARestartUnlessRemoved() throws Exception {
        start();
        type("us spotlight create a");
        type("us spotlight target a 4 90 4 world");
        type("console us spotlight create b 5 70 5 world");
        // remove stops the beam but keeps the entry, flagged removed.
        assertTrue(type("us spotlight remove b").contains("stopped\n[chat] [»] Removed spotlight"));
        assertTrue(spotlights().getBoolean("b.removed"));
        String log = restart();
        // Only a restarts, from its base to the saved end, while b stays off as removed.
        assertTrue(log.contains("started from world 0.5 64 0.5 to world 4 90 4"), log);
        assertFalse(log.contains("started from world 5 70 5"), log);
        type("us spotlight newpos a 2");
        // delete drops the whole entry, so the new a starts again at pos-1.
        assertTrue(type("us spotlight delete a").contains("stopped\n[chat] [»] Deleted spotlight"));
        assertFalse(spotlights().contains("a"));
        type("us spotlight create a");
        type("us spotlight newpos a 6");
        assertEquals(6, spotlights().getInt("a.positions.pos-1.speed"));
        assertTrue(type("us spotlight delete b").contains("if you used /us spotlight remove"));
    }

    @Test
    void unknownNamesConsoleAndWrongCountsAreAnswered() throws Exception {
        start();
        type("us spotlight create a");
        // Kept to prove that none of the refused commands below saves anything.
        String before = read("storage/spotlights.yml");
        for (String action : new String[] {"newpos zz 2", "rempos zz", "setpos zz 1 2", "clear zz", "remove zz"}) {
            assertEquals("[chat] [»] This spotlight does not exist\n", type("us spotlight " + action), action);
        }
        assertEquals("[chat] [»] This spotlight does not exist or is not alive\n", type("us spotlight start zz"));
        assertTrue(type("us spotlight target zz").contains("An internal error occurred"));
        for (String action : new String[] {"newpos a 2", "rempos a", "setpos a 1 2"}) {
            // From the console these print nothing.
            assertEquals("", type("console us spotlight " + action), action);
        }
        assertEquals(before, read("storage/spotlights.yml"));
        assertEquals("[chat] [»] Usage: /us spotlight clear <name>\n", type("us spotlight clear"));
        assertEquals("[chat] [»] Usage: /us spotlight newpos <name> <speed>\n", type("us spotlight newpos a"));
        assertEquals("[chat] [»] Usage: /us spotlight setpos <name> <position #> <speed>\n", type("us spotlight setpos a"));
        assertEquals("[chat] [»] Usage: /us spotlight rempos <name>\n", type("us spotlight rempos"));
        assertEquals("[chat] [»] Usage: /us spotlight target <name> |x| |y| |z| |world|\n", type("us spotlight target"));
        assertEquals("[chat] [»] Usage: /us spotlight remove <name>\n", type("us spotlight remove"));
        assertEquals("[chat] [»] Usage: /us spotlight delete <name>\n", type("us spotlight delete"));
        assertEquals("[chat] [»] Usage: /us spotlight start <name>\n", type("us spotlight start"));
        assertTrue(new File(data("storage"), "spotlights.yml").isFile());
    }
}
