// Stand-in for WorldEdit 7 (ClipboardFormat).
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * WorldEdit's interface has more methods than this single one.
 */
public interface ClipboardFormat {
    ClipboardReader getReader(InputStream inputStream) throws IOException;
}
