/*
 * Checks /us ridecounter. It covers creating a counter with its hologram, setting and adding ride
 * counts per player in storage/ridecounters.yml, listing, removing, the periodic hologram update
 * that ranks the top five riders, and the rebuilding of holograms after a restart. Results are
 * read back from the YAML file and from the printed hologram lines, with hologram ids stripped.
 */
package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class RidecounterTest extends ServerTest {

    /**
     * Loads the file afresh on each call, so every assertion sees what the plugin last saved.
     */
    private YamlConfiguration ridecounters() throws Exception {
        YamlConfiguration fc = new YamlConfiguration();
        fc.load(data("storage/ridecounters.yml"));
        return fc;
    }

    /** The hologram lines that an update printed, without the hologram's id. */
    private String update() {
        // The update is expected within 400 ticks. Lines that are removed before being rewritten
        // are dropped, so only the written lines are left.
        return tick(400).replaceAll("\\[hologram\\] #\\d+ ", "").replaceAll("line \\d removed\n", "");
    }

    @Test
    void createShowsAHologramAndSavesTheCounter() throws Exception {
        start();
        // The hologram appears at 0.5 65.5 0.5, above the player's position at 64. The underscore
        // in the name shows as a space, and all five ranks start as Null.
        String shown = type("us ridecounter create Big_Drop").replaceAll("\\[hologram\\] #\\d+ ", "");
        assertEquals("created at world 0.5 65.5 0.5\nline 0: Big Drop\nline 1: 1. Null\nline 2: 2. Null\nline 3: 3. Null\nline 4: 4. Null\nline 5: 5. Null\n"
                + "[chat] [»] Created ridecount Big_Drop\n", shown);
        // The stored name keeps its underscore, and the stored location is the player's own, at
        // height 64.
        assertEquals("Big_Drop", ridecounters().getString("ridecounters.Big_Drop.data.Name"));
        assertEquals(64.0, ridecounters().getLocation("ridecounters.Big_Drop.data.Location").getY());
        assertEquals("[chat] [»] This ridecounter already exists\n", type("us ridecounter create Big_Drop"));
        assertEquals("[chat] [»] Usage: /us ridecounter create <name>\n", type("us ridecounter create"));
    }

    @Test
    void setAddRemoveAndList() throws Exception {
        start();
        type("us ridecounter create coaster");
        assertEquals("[chat] [»] Set ridecount value for coaster\n", type("us ridecounter set coaster a 3"));
        // From the console, add prints nothing but still adds: 3 plus 4 gives 7 for rider a.
        assertEquals("", type("console us ridecounter add coaster a 4"));
        type("console us ridecounter add coaster b 2");
        assertEquals(7, ridecounters().getInt("ridecounters.coaster.users.a"));
        assertEquals(2, ridecounters().getInt("ridecounters.coaster.users.b"));
        // set replaces the count instead of adding to it.
        type("console us ridecounter set coaster a 1");
        assertEquals(1, ridecounters().getInt("ridecounters.coaster.users.a"));
        assertEquals("[chat] [»] List of ridecounters:\n[chat] coaster\n", type("us ridecounter list"));
        assertEquals("[chat] [»] This ridecounter does not exist\n", type("us ridecounter add nope a 1"));
        assertEquals("[chat] [»] This ridecounter does not exist\n", type("us ridecounter set nope a 1"));
        assertEquals("[chat] [»] Usage: /us ridecounter add <name of ridecount> <username> <number>\n", type("us ridecounter add coaster a"));
        assertEquals("[chat] [»] Usage: /us ridecounter set <name of ridecount> <username> <number>\n", type("us ridecounter set coaster"));
        // Removing deletes the hologram and then the counter's section of the file.
        assertTrue(type("us ridecounter remove coaster").endsWith(" deleted\n[chat] [»] Removed ridecount coaster\n"));
        assertFalse(ridecounters().contains("ridecounters.coaster"));
        assertEquals("[chat] [»] This ridecounter does not exist\n", type("us ridecounter remove coaster"));
    }

    @Test
    void theUpdaterShowsTheTopFiveHighestFirst() throws Exception {
        start();
        type("us ridecounter create coaster");
        type("console us ridecounter set coaster a 3");
        type("console us ridecounter set coaster b 9");
        assertEquals("line 1: b - 9\nline 2: a - 3\n", update());
        for (String rider : new String[] {"c 5", "d 1", "e 7", "f 2"}) {
            type("console us ridecounter set coaster " + rider);
        }
        // With six riders only the top five are shown, and d with a count of 1 is left out.
        assertEquals("line 1: b - 9\nline 2: e - 7\nline 3: c - 5\nline 4: a - 3\nline 5: f - 2\n", update());
    }

    @Test
    void hologramsComeBackAfterARestartAndKeepUpdating() throws Exception {
        start();
        type("us ridecounter create Big_Drop");
        type("console us ridecounter set Big_Drop a 3");
        tick(1);
        String stopped = restart();
        // The shutdown leaves sorting.yml empty.
        assertTrue(read("storage/sorting.yml").isEmpty());
        String shown = stopped.replaceAll("\\[hologram\\] #\\d+ ", "");
        assertTrue(shown.contains("deleted\n"), shown);
        assertTrue(shown.contains("created at world 0.5 65.5 0.5\nline 0: Big Drop\nline 1: a - 3\nline 2: 2. Null\nline 3: 3. Null\nline 4: 4. Null\nline 5: 5. Null\n"), shown);
        assertEquals("[chat] [»] Added to ridecount Big_Drop\n", type("us ridecounter add Big_Drop b 5"));
        // A count added after the restart reaches the hologram at the next update and ranks above
        // a.
        assertEquals("line 1: b - 5\nline 2: a - 3\n", update());
        assertEquals("[chat] [»] List of ridecounters:\n[chat] Big_Drop\n", type("us ridecounter list"));
    }
}
