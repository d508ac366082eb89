// Stand-in for WorldEdit 7 (PasteBuilder): pastes a clipboard into an edit session with the
// clipboard's origin at a position.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

public class PasteBuilder {
    private final Clipboard clipboard;
    private final Extent target;
    private BlockVector3 to = BlockVector3.at(0, 0, 0);
    private boolean ignoreAirBlocks;

    PasteBuilder(Clipboard clipboard, Extent target) {
        this.clipboard = clipboard;
        this.target = target;
    }

    public PasteBuilder to(BlockVector3 to) {
        this.to = to;
        return this;
    }

    public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) {
        this.ignoreAirBlocks = ignoreAirBlocks;
        return this;
    }

    public Operation build() {
        return () -> {
            clipboard.getBlocks().forEach((position, material) -> {
                // Unlike WorldEdit, which copies through any Extent and applies the holder's
                // transform, this stub casts to EditSession and writes blocks untransformed.
                if (!ignoreAirBlocks || material != Material.AIR) {
                    ((EditSession) target).setBlock(to.add(position.subtract(clipboard.getOrigin())), material);
                }
            });
            return null;
        };
    }
}
