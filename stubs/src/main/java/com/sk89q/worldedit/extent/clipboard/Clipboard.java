// Stand-in for WorldEdit 7 (Clipboard): copied blocks by position, and the origin they were
// copied from.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.Map;

import org.bukkit.Material;

public interface Clipboard {
    BlockVector3 getOrigin();

    Map<BlockVector3, Material> getBlocks();
}
