// Stand-in for WorldEdit 7 (Operation): a task run to completion by Operations.complete.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public interface Operation {
    /** Does the work and returns the operation to run next, or null when done. */
    Operation resume() throws WorldEditException;
}
