// Stand-in for WorldEdit 7 (Operations).
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public final class Operations {
    private Operations() {
    }

    public static void complete(Operation operation) throws WorldEditException {
        while (operation != null) {
            // WorldEdit passes a RunContext to each resume call; this stub passes nothing.
            operation = operation.resume();
        }
    }
}
