// Stand-in for Train_Carts (SignAction): a sign action, and the list of registered ones that the
// stand-in server asks when a sign is placed and when a train enters it.
package com.bergerkiller.bukkit.tc.signactions;

import com.bergerkiller.bukkit.tc.events.SignActionEvent;
import com.bergerkiller.bukkit.tc.events.SignChangeActionEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class SignAction {
    private static final List<SignAction> registered = new ArrayList<>();

    public abstract boolean match(SignActionEvent info);

    public abstract void execute(SignActionEvent info);

    public abstract boolean build(SignChangeActionEvent info);

    public static void register(SignAction action, boolean priority) {
        registered.add(priority ? 0 : registered.size(), action);
    }

    public static void unregister(SignAction action) {
        registered.remove(action);
    }

    public static List<SignAction> getAll() {
        return List.copyOf(registered);
    }
}
