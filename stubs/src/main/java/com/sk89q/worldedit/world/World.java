// Stand-in for WorldEdit 7 (World): a world as WorldEdit sees it.
package com.sk89q.worldedit.world;

public interface World {
}
