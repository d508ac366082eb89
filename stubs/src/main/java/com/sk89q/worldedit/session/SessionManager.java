// Stand-in for WorldEdit 7 (SessionManager): one session per owner.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {
    private final Map<SessionOwner, LocalSession> sessions = new HashMap<>();

    public LocalSession get(SessionOwner owner) {
        return sessions.computeIfAbsent(owner, key -> new LocalSession());
    }
}
