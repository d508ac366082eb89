// Stand-in for WorldEdit 7 (Region): a selection, iterable over its block positions.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

public interface Region extends Iterable<BlockVector3> {
    BlockVector3 getMinimumPoint();
}
