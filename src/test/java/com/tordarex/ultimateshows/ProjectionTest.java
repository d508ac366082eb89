/*
 * Checks /us projections. It covers import of a schematic from the WorldEdit or FastAsyncWorldEdit
 * folder into the plugin's projections folder, pasting with load, undoing the paste, and the
 * refusal of all three actions when WorldEdit is missing. The schematic helper writes a tiny
 * two-block file in the format WorldEdit reads, so the printed block changes can be predicted.
 */
package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.junit.jupiter.api.Test;

class ProjectionTest extends ServerTest {

    /**
     * A Sponge schematic as WorldEdit writes it: stone at 10 64 10 and gold at 11 64 10, copied
     * standing at 10 64 8.
     */
    private void schematic(String plugin, String name) throws Exception {
        // Offset is where the blocks lay when copied, and the WEOffset metadata places the copy
        // origin 2 blocks before them on z. Pasting at a point therefore puts stone 0 0 2 from it.
        CompoundBinaryTag tag = CompoundBinaryTag.builder().putInt("Version", 2)
                .putShort("Width", (short) 2).putShort("Height", (short) 1).putShort("Length", (short) 1)
                .put("Palette", CompoundBinaryTag.builder().putInt("minecraft:stone", 0).putInt("minecraft:gold_block", 1).build())
                .putByteArray("BlockData", new byte[] {0, 1}).putIntArray("Offset", new int[] {10, 64, 10})
                .put("Metadata", CompoundBinaryTag.builder().putInt("WEOffsetX", 0).putInt("WEOffsetY", 0).putInt("WEOffsetZ", 2).build())
                .build();
        // The file is written gzip-compressed into the other plugin's schematics folder, where
        // import looks for it.
        BinaryTagIO.writer().write(tag, root.resolve("plugins/" + plugin + "/schematics/" + name), BinaryTagIO.Compression.GZIP);
    }

    @Test
    void importMovesTheSchematicFromWorldEdit() throws Exception {
        // Both editing plugins are loaded, so both import sources exist.
        start(List.of("WorldEdit", "FastAsyncWorldEdit"));
        schematic("WorldEdit", "logo.schem");
        schematic("FastAsyncWorldEdit", "arch.schematic");
        assertEquals("[chat] [»] Imported file from WE\n", type("us projections import logo we"));
        assertEquals("[chat] [»] Imported file from FAWE\n", type("us projections import arch fawe"));
        assertTrue(data("projections/logo.schem").isFile());
        assertTrue(data("projections/arch.schematic").isFile());
        // Import moves the file rather than copying it, so importing the same name again finds
        // nothing.
        assertFalse(new File(root.toFile(), "plugins/WorldEdit/schematics/logo.schem").exists());
        assertEquals("[chat] [»] Usage: /us projections import <name> <we/fawe>\n", type("us projections import logo"));
        assertEquals("[chat] [»] This projection does not exist\n", type("us projections import logo we"));
        assertEquals("[chat] [»] This projection does not exist\n", type("us projections import logo fawe"));
    }

    @Test
    void loadPlacesTheBlocksAndUndoPutsBackWhatWasThere() throws Exception {
        start();
        schematic("WorldEdit", "logo.schem");
        type("us projections import logo we");
        // Dirt is placed where the gold will land, so the undo can show it coming back.
        type("setblock 1 70 2 dirt");
        // Pasting at 0 70 0 keeps each block's distance from the copy origin, which puts stone at
        // 0 70 2 and gold at 1 70 2.
        assertEquals("[block] world 0 70 2 set to STONE\n[block] world 1 70 2 set to GOLD_BLOCK\n[chat] [»] Projection loaded\n",
                type("us projections load logo world 0 70 0"));
        // Undo sets the stone spot back to air and the gold spot back to dirt. The saved session
        // is used up, so a second undo has nothing to undo.
        assertEquals("[block] world 0 70 2 set to AIR\n[block] world 1 70 2 set to DIRT\n[chat] [»] Projection undone\n", type("us projections undo logo"));
        assertEquals("[chat] [»] There is nothing to undo\n", type("us projections undo logo"));
        // Without coordinates the paste lands at the copy origin, which puts the blocks back at 10
        // 64 10 and 11 64 10. The console gets no chat message.
        assertEquals("[block] world 10 64 10 set to STONE\n[block] world 11 64 10 set to GOLD_BLOCK\n", type("console us projections load logo world"));
        assertEquals("[chat] [»] This projection does not exist\n", type("us projections load nope world 0 70 0"));
        assertEquals("[chat] [»] This projection does not exist\n", type("us projections load nope world"));
        assertEquals("[chat] [»] Usage: /us projections undo <name>\n", type("us projections undo"));
    }

    @Test
    void withoutWorldEditEveryProjectionsCommandIsRefused() throws Exception {
        // The server starts with other plugins but without WorldEdit.
        start(List.of("HolographicDisplays", "Train_Carts", "BKCommonLib"));
        for (String command : new String[] {"import logo we", "load logo world", "undo logo"}) {
            assertEquals("[chat] [»] World edit was not found\n", type("us projections " + command), command);
        }
    }
}
