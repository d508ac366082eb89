// Stand-in for WorldEdit 7 (EditSession): sets blocks in a world and keeps what each replaced, so
// that undo can put it back.
package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class EditSession implements Extent, AutoCloseable {
    private final World world;
    private final Map<BlockVector3, Material> replaced = new LinkedHashMap<>();

    public EditSession(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public void setBlock(BlockVector3 position, Material material) {
        Block block = BukkitAdapter.adapt(world).getBlockAt(position.getX(), position.getY(), position.getZ());
        replaced.putIfAbsent(position, block.getType());
        block.setType(material);
    }

    /** Puts back every block this session replaced, through the other session. */
    public void undo(EditSession editSession) {
        replaced.forEach(editSession::setBlock);
    }

    @Override
    public void close() {
    }
}
