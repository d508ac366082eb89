/*
 * Checks /us mblocks, which saves blocks from a WorldEdit selection and shows them as armor stands
 * that can be moved. createGate builds a two-block group named gate. Each test then drives
 * spawning, moving, removing, deleting and a plugin restart through commands and ticks, and
 * compares the printed output after seen strips the entity ids.
 */
package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MovingBlocksTest extends ServerTest {

    /** Two blocks, selected from 0 64 0 to 1 65 1, saved as "gate". */
    private void createGate() {
        // Only these two blocks in the selection are not air, so the group holds stone at offset 0
        // 0 0 and gold at 1 1 0 from the corner 0 64 0.
        type("setblock 0 64 0 stone");
        type("setblock 1 65 0 gold_block");
        type("tp 0 64 0");
        // Each //pos command marks a selection corner where the player was just teleported.
        type("//pos1");
        type("tp 1 65 1");
        type("//pos2");
        assertEquals("[chat] [»] Created\n", type("us mblocks create gate"));
    }

    private static String seen(String printed) {
        return printed.replaceAll("#\\d+ ", "");
    }

    @Test
    void createSavesTheSelectedBlocks() throws Exception {
        start();
        // Before any selection exists, create is refused.
        assertEquals("[chat] [»] You have not made a WE selection\n", type("us mblocks create gate"));
        createGate();
        String saved = read("storage/movingblocks.yml");
        assertTrue(saved.contains("material: STONE") && saved.contains("material: GOLD_BLOCK") && !saved.contains("AIR"), saved);
        // A second create with the same name is refused. From the console, create is refused
        // because it needs a player.
        assertEquals("[chat] [»] This is already exists\n", type("us mblocks create gate"));
        assertEquals("[console] Only players can use this command\n", type("console us mblocks create gate"));
    }

    @Test
    void spawnMoveAndArrive() throws Exception {
        start();
        createGate();
        // Moving a group that has not been spawned is refused.
        assertEquals("[chat] [»] This does not exist\n", type("us mblocks move gate 0 70 0 world 4 2"));
        // Each stand spawns at the corner plus its saved offset and wears its block as a helmet.
        assertEquals("[entity] ArmorStand spawned at world 0 64 0\n[entity] ArmorStand helmet set to STONE\n"
                + "[entity] ArmorStand spawned at world 1 65 0\n[entity] ArmorStand helmet set to GOLD_BLOCK\n[chat] [»] Spawned \n", seen(type("us mblocks spawn gate")));
        assertEquals("[chat] [»] This is already alive\n", type("us mblocks spawn gate"));
        // This moves the corner to 2 68 0 over time 4 after delay 2, so each step covers a quarter
        // of the 2 4 0 distance.
        assertEquals("[chat] [»] Movement started\n", type("us mblocks move gate 2 68 0 world 4 2"));
        // While the group is moving, another move is refused.
        assertEquals("[chat] [»] This is already moving\n", type("us mblocks move gate 0 70 0 world 4 2"));
        assertEquals("", tick(1));
        // The first step comes on the second tick. Stone goes from 0 64 0 by 0.5 0 1 to 0.5 65 0,
        // and gold goes from 1 65 0 to 1.5 66 0.
        assertEquals("[entity] ArmorStand moved to world 0.5 65 0\n[entity] ArmorStand moved to world 1.5 66 0\n", seen(tick(1)));
        // Steps 2 to 4 bring the stone stand to the target 2 68 0 and the gold stand to 3 69 0.
        assertTrue(seen(tick(3)).endsWith("[entity] ArmorStand moved to world 2 68 0\n[entity] ArmorStand moved to world 3 69 0\n"));
        assertEquals("", tick(5));
        // With time 1 and delay 0, the group moves in one step on the next tick, from the new
        // corner 2 68 0 to 0 68 0.
        assertEquals("[chat] [»] Movement started\n", type("us mblocks move gate 0 68 0 world 1 0"));
        assertEquals("[entity] ArmorStand moved to world 0 68 0\n[entity] ArmorStand moved to world 1 69 0\n", seen(tick(1)));
        // Without the delay argument the usage is printed, and it matches the help line.
        assertEquals("[chat] [»] Usage: /us mblocks move <name> <x> <y> <z> <world> <time> <delay>\n", type("us mblocks move gate 0 70 0 world 4"));
        assertTrue(type("us help movingblocks").contains("[chat] /us mblocks move <name> <x> <y> <z> <world> <time> <delay>\n"));
    }

    @Test
    void removeDeleteAndStopTakeTheStandsAway() throws Exception {
        start();
        createGate();
        type("us mblocks spawn gate");
        // remove takes the stands away but keeps the saved group, so a second remove finds nothing
        // while spawn still works.
        assertEquals("[entity] ArmorStand removed\n[entity] ArmorStand removed\n[chat] [»] Removed\n", seen(type("us mblocks remove gate")));
        assertEquals("[chat] [»] This does not exist\n", type("us mblocks remove gate"));
        type("us mblocks spawn gate");
        assertEquals("[entity] ArmorStand removed\n[entity] ArmorStand removed\n[chat] [»] Deleted\n", seen(type("us mblocks delete gate")));
        // delete also drops the group from movingblocks.yml, so spawn and delete then report that
        // it does not exist.
        assertFalse(read("storage/movingblocks.yml").contains("gate"));
        assertEquals("[chat] [»] This does not exist\n", type("us mblocks spawn gate"));
        assertEquals("[chat] [»] This does not exist\n", type("us mblocks delete gate"));
        createGate();
        type("us mblocks spawn gate");
        // Disabling the plugin on restart removes the stands that are still spawned.
        assertTrue(seen(restart()).contains("[log INFO] Disabling UltimateShows\n[entity] ArmorStand removed\n[entity] ArmorStand removed\n"));
    }
}
