/*
 * Checks head fireworks from /us firework and real fireworks from /us rfirework. Each test runs
 * commands and server ticks and compares what the test server printed. The expected text relies on
 * the firework types redstar and blueball and on real firework 1, which the server starts with.
 */
package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class FireworkTest extends ServerTest {

    /** What was printed, without entity ids. */
    private static String seen(String printed) {
        // Cuts out each "#" followed by digits and a space, so output can be compared without
        // entity ids.
        return printed.replaceAll("#\\d+ ", "");
    }

    @Test
    void aHeadFireworkWithATrailRisesAndBurstsWithItsFade() throws Exception {
        start();
        // From a player, the firework starts at the player's position. Here 0.5 is the rise per
        // tick, seen as the stand going from 64 to 64.5 on the first tick.
        String launch = seen(type("us firework create redstar 0.5"));
        assertEquals("[chat] [»] Firework created\n[entity] ArmorStand spawned at world 0.5 64 0.5\n"
                + "[entity] ArmorStand helmet set to PLAYER_HEAD {skin=https://textures.minecraft.net/texture/}\n", launch);
        String flight = seen(tick(5));
        // Before each move a FLAME trail shows 0.6 below the stand. After four moves the stand
        // reaches 66, where the firework entity is spawned and the stand removed. The burst
        // carries redstar's red star with a yellow fade.
        assertTrue(flight.startsWith("[particle] FLAME at world 0.5 63.4 0.5\n[entity] ArmorStand moved to world 0.5 64.5 0.5\n"), flight);
        assertTrue(flight.endsWith("[entity] ArmorStand moved to world 0.5 66 0.5\n[particle] FLAME at world 0.5 65.4 0.5\n"
                + "[entity] Firework spawned at world 0.5 66 0.5\n[entity] ArmorStand removed\n"
                + "[firework] bursts at world 0.5 66 0.5 with FireworkEffect{type=STAR,colors=[Color[255,0,0]],fadeColors=[Color[255,255,0]]}, power 0\n"
                + "[entity] Firework removed\n"), flight);
        // Nothing more is printed once the burst is over.
        assertEquals("", tick(5));
    }

    @Test
    void aHeadFireworkWithoutTrailOrFadeFromTheConsole() throws Exception {
        start();
        // From the console, the trailing x y z world give the start. At velocity 0.2 it bursts
        // after a single move, at 2.2, with no trail particles, no fade colours and power 1.
        assertEquals("[entity] ArmorStand spawned at world 1 2 3\n[entity] ArmorStand helmet set to PLAYER_HEAD {skin=https://textures.minecraft.net/texture/}\n",
                seen(type("console us firework create blueball 0.2 1 2 3 world")));
        assertEquals("[entity] ArmorStand moved to world 1 2.2 3\n[entity] Firework spawned at world 1 2.2 3\n[entity] ArmorStand removed\n"
                + "[firework] bursts at world 1 2.2 3 with FireworkEffect{type=BALL_LARGE,colors=[Color[0,0,255]],fadeColors=[]}, power 1\n"
                + "[entity] Firework removed\n", seen(tick(2)));
    }

    @Test
    void anUnknownTypeSpawnsNothingAndListNamesTheTypes() throws Exception {
        start();
        // An unknown type is ignored silently, and the later ticks print nothing either.
        assertEquals("", type("us firework create nope 1"));
        assertEquals("", tick(40));
        assertEquals("[chat] [»] List of firework options:\n[chat] redstar\n[chat] blueball\n", type("us firework list"));
        // Without a velocity the usage line is printed, which calls the argument velocity y.
        assertEquals("[chat] [»] Usage: /us firework create <type> <velocity y>\n", type("us firework create redstar"));
    }

    @Test
    void aRealFireworkFliesOutAndLeavesItsColouredDustUntilRemoved() throws Exception {
        start();
        // The pending-task count before launch is compared at the end to show that every task the
        // firework started has finished.
        int pending = Bukkit.getScheduler().getPendingTasks().size();
        String launch = seen(type("us rfirework create 1 2 3 0 70 0 world"));
        // Three stands spawn at the launch point 0 70 0 before the chat message.
        assertEquals("[entity] ArmorStand spawned at world 0 70 0\n".repeat(3) + "[chat] [»] Summoning firework\n", launch);
        String dust = " DustOptions{color=Color[255,128,0],size=1.0}\n";
        String flight = seen(tick(3));
        // On the first tick each stand leaves orange dust where it stands, and then they spread
        // out: one rises by 1, and two move 0.8 to either side and 0.6 up.
        assertTrue(flight.startsWith(("[particle] REDSTONE at world 0 70 0" + dust).repeat(3) + "[entity] ArmorStand moved to world 0 71 0\n"
                + "[entity] ArmorStand moved to world 0.8 70.6 0\n[entity] ArmorStand moved to world -0.8 70.6 0\n"), flight);
        assertTrue(flight.contains("[particle] REDSTONE at world 0.8 70.6 0" + dust), flight);
        // By the end of these three ticks all three stands are removed.
        assertTrue(flight.endsWith("[entity] ArmorStand removed\n".repeat(3)), flight);
        assertEquals("", tick(5));
        assertEquals(pending, Bukkit.getScheduler().getPendingTasks().size());
    }

    @Test
    void realFireworksAreListedAndDeleted() throws Exception {
        start();
        assertEquals("[chat] [»] Fireworks:\n[chat] [»] 1\n", type("us rfirework list"));
        assertEquals("[chat] [»] This firework does not exist\n", type("us rfirework create 9 2 3 0 70 0 world"));
        assertEquals("[chat] [»] Usage: /us rfirework create <id> <scale> <time> <x> <y> <z> <world>\n", type("us rfirework create 1"));
        assertEquals("[chat] [»] Deleted firework\n", type("us rfirework delete 1"));
        // Deleting takes the entry out of realfireworks.yml, so its REDSTONE particle no longer
        // appears in the file.
        assertFalse(read("realfireworks.yml").contains("REDSTONE"));
        assertEquals("[chat] [»] There are no fireworks\n", type("us rfirework list"));
        assertEquals("[chat] [»] This firework does not exist\n", type("us rfirework delete 1"));
        assertEquals("[chat] [»] Usage: /us rfirework delete <name>\n", type("us rfirework delete"));
        // Unlike firework create, rfirework commands refuse a console sender.
        assertEquals("[console] Only players can use this command\n", type("console us rfirework list"));
    }
}
