// Stand-in for WorldEdit 7 (LocalSession): a player's two selection corners, set by the stand-in
// server's //pos1 and //pos2.
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

public class LocalSession {
    private BlockVector3 pos1;
    private BlockVector3 pos2;

    /** Sets the first corner (//pos1) or the second (//pos2). */
    public void select(boolean first, BlockVector3 position) {
        if (first) {
            pos1 = position;
        } else {
            pos2 = position;
        }
    }

    public Region getSelection(World world) throws IncompleteRegionException {
        if (pos1 == null || pos2 == null) {
            throw new IncompleteRegionException();
        }
        return new CuboidRegion(pos1, pos2);
    }
}
