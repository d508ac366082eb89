// Stand-in for WorldEdit 7 (CuboidRegion): the box between two corners.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CuboidRegion implements Region {
    private final BlockVector3 min;
    private final BlockVector3 max;

    public CuboidRegion(BlockVector3 pos1, BlockVector3 pos2) {
        min = BlockVector3.at(Math.min(pos1.x(), pos2.x()), Math.min(pos1.y(), pos2.y()), Math.min(pos1.z(), pos2.z()));
        max = BlockVector3.at(Math.max(pos1.x(), pos2.x()), Math.max(pos1.y(), pos2.y()), Math.max(pos1.z(), pos2.z()));
    }

    @Override
    public BlockVector3 getMinimumPoint() {
        return min;
    }

    @Override
    public Iterator<BlockVector3> iterator() {
        // This stub builds every position into a list before iterating, unlike WorldEdit, which
        // yields positions one at a time.
        List<BlockVector3> positions = new ArrayList<>();
        for (int y = min.y(); y <= max.y(); y++) {
            for (int z = min.z(); z <= max.z(); z++) {
                for (int x = min.x(); x <= max.x(); x++) {
                    positions.add(BlockVector3.at(x, y, z));
                }
            }
        }
        return positions.iterator();
    }
}
