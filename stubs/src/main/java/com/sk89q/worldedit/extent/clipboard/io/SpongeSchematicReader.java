// Stand-in for WorldEdit 7 (SpongeSchematicReader): reads a Sponge schematic (version 2: gzip NBT
// with Width, Height, Length, Palette, BlockData, Offset and the WEOffsetX/Y/Z metadata that gives
// the origin) through adventure-nbt.
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Material;

public class SpongeSchematicReader implements ClipboardReader {
    private final InputStream inputStream;

    public SpongeSchematicReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public Clipboard read() throws IOException {
        CompoundBinaryTag schematic = BinaryTagIO.unlimitedReader().read(inputStream, BinaryTagIO.Compression.GZIP);
        int width = schematic.getShort("Width") & 0xFFFF;
        int length = schematic.getShort("Length") & 0xFFFF;
        CompoundBinaryTag palette = schematic.getCompound("Palette");
        Map<Integer, Material> materials = new HashMap<>();
        for (String state : palette.keySet()) {
            // Properties in brackets are dropped and only the material is kept, while WorldEdit
            // keeps the full block state.
            Material material = Material.matchMaterial(state.replaceAll("\\[.*", ""));
            if (material == null) {
                throw new IOException("Unknown block " + state);
            }
            materials.put(palette.getInt(state), material);
        }
        int[] offset = schematic.getIntArray("Offset");
        BlockVector3 min = offset.length == 3 ? BlockVector3.at(offset[0], offset[1], offset[2]) : BlockVector3.at(0, 0, 0);
        CompoundBinaryTag metadata = schematic.getCompound("Metadata");
        BlockVector3 origin = min.subtract(BlockVector3.at(metadata.getInt("WEOffsetX"), metadata.getInt("WEOffsetY"), metadata.getInt("WEOffsetZ")));
        Map<BlockVector3, Material> blocks = new LinkedHashMap<>();
        // Only blocks are read here, while WorldEdit's reader also loads block entities, entities
        // and biomes.
        byte[] data = schematic.getByteArray("BlockData");
        int index = 0;
        for (int i = 0; i < data.length; index++) {
            int value = 0;
            int shift = 0;
            byte part;
            do {
                part = data[i++];
                value |= (part & 0x7F) << shift;
                shift += 7;
            } while ((part & 0x80) != 0);
            int y = index / (width * length);
            int z = index / width % length;
            int x = index % width;
            blocks.put(min.add(BlockVector3.at(x, y, z)), materials.get(value));
        }
        return new Clipboard() {
            @Override
            public BlockVector3 getOrigin() {
                return origin;
            }

            @Override
            public Map<BlockVector3, Material> getBlocks() {
                return blocks;
            }
        };
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
