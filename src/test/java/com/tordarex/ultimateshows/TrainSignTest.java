package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bergerkiller.bukkit.tc.controller.MinecartGroup;
import com.bergerkiller.bukkit.tc.events.SignActionEvent;
import com.bergerkiller.bukkit.tc.signactions.SignActionType;
import com.tordarex.ultimateshows.traincarts.CommandSign;

import java.util.List;

import org.junit.jupiter.api.Test;

class TrainSignTest extends ServerTest {

    @Test
    void aCommandSignRunsLinesThreeAndFourAtTheConsole() throws Exception {
        start();
        // Line three, say with a trailing space, and line four are joined into one console
        // command, say hello there.
        assertEquals("[sign] placed: [train] | command | say  | hello there\n[chat] [»] Command sign placed!\n"
                + "[sign] a train carrying Steve enters it\n[chat] [Server] hello there\n", type("sign [train]|command|say |hello there"));
        // Without op, Steve's sign is refused when built and no train reaches it.
        type("console deop Steve");
        assertEquals("[sign] placed: [train] | command | say  | hello\n[sign] building it is refused, so it stays blank\n", type("sign [train]|command|say |hello"));
    }

    @Test
    void aRidecounterSignAddsARideForEachPlayerOnBoard() throws Exception {
        start();
        type("us ridecounter create coaster");
        // Lines three and four join into the ridecounter name coaster, and each sign's train adds
        // one ride for Steve, hence 2.
        assertTrue(type("sign [train]|ridecounter|coas|ter").contains("[chat] [»] Ridecounter sign placed!"));
        type("sign [train]|ridecounter|coas|ter");
        assertTrue(read("storage/ridecounters.yml").contains("Steve: 2"));
    }

    @Test
    void otherSignsDoNothingAndWithoutTrainCartsNoneIsRegistered() throws Exception {
        start();
        assertEquals("[sign] placed: [train] | station | say  | x\n[sign] a train carrying Steve enters it\n", type("sign [train]|station|say |x"));
        assertEquals("[sign] placed: [other] | command | say  | x\n[sign] a train carrying Steve enters it\n", type("sign [other]|command|say |x"));
        // The old server is stopped here because start replaces the field, and the @AfterEach hook
        // would only stop the new one.
        server.stop();
        String log = start(List.of("WorldEdit", "HolographicDisplays", "BKCommonLib"));
        assertTrue(log.contains("[log WARNING] Train_Carts IS NOT INSTALLED, ALL Train_Carts ADDONS WILL NOT WORK"));
        assertFalse(type("sign [train]|command|say |hello").contains("[chat] [Server] hello"));
    }

    @Test
    void theCommandSignRunsOnlyForAPoweredTrainEnteringOrRedstone() throws Exception {
        start();
        String[] lines = {"[train]", "command", "say ", "go"};
        MinecartGroup train = new MinecartGroup();
        CommandSign sign = new CommandSign();
        sign.execute(new SignActionEvent(lines, SignActionType.GROUP_ENTER, false, train));
        sign.execute(new SignActionEvent(lines, SignActionType.GROUP_LEAVE, true, train));
        sign.execute(new SignActionEvent(lines, SignActionType.GROUP_ENTER, true, null));
        sign.execute(new SignActionEvent(new String[] {"[other]", "command", "say ", "go"}, SignActionType.GROUP_ENTER, true, train));
        // tick(0) advances nothing and only returns output. None of the four calls before it ran:
        // unpowered, leaving, no train, and not a [train] sign.
        assertEquals("", tick(0));
        sign.execute(new SignActionEvent(lines, SignActionType.REDSTONE_ON, true, train));
        assertEquals("[chat] [Server] go\n", tick(0));
    }
}
