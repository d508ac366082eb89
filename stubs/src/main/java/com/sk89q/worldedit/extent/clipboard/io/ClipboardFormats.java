// Stand-in for WorldEdit 7 (ClipboardFormats): .schem and .schematic files are read as Sponge
// schematics.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;

public final class ClipboardFormats {
    private ClipboardFormats() {
    }

    public static ClipboardFormat findByFile(File file) {
        return file.getName().endsWith(".schem") || file.getName().endsWith(".schematic") ? SpongeSchematicReader::new : null;
    }
}
