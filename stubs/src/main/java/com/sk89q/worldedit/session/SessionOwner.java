// Stand-in for WorldEdit 7 (SessionOwner): whoever owns a WorldEdit session.
package com.sk89q.worldedit.session;

public interface SessionOwner {
}
