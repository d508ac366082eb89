// Stand-in for WorldEdit 7 (Extent): something blocks can be pasted into.
package com.sk89q.worldedit.extent;

public interface Extent {
}
