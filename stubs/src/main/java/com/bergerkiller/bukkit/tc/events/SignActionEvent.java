// Stand-in for Train_Carts (SignActionEvent): a sign's four lines, what happened at it, whether it
// is powered and the train (group) at it.
package com.bergerkiller.bukkit.tc.events;

import com.bergerkiller.bukkit.tc.controller.MinecartGroup;
import com.bergerkiller.bukkit.tc.signactions.SignActionType;

import java.util.Arrays;
import java.util.Locale;

public class SignActionEvent {
    private final String[] lines;
    private final SignActionType action;
    private final boolean powered;
    private final MinecartGroup group;

    public SignActionEvent(String[] lines, SignActionType action, boolean powered, MinecartGroup group) {
        this.lines = lines;
        this.action = action;
        this.powered = powered;
        this.group = group;
    }

    public String getLine(int index) {
        return lines[index];
    }

    /** A train sign whose second line starts with the type, in any case. */
    public boolean isType(String type) {
        return isTrainSign() && getLine(1).toLowerCase(Locale.ROOT).startsWith(type.toLowerCase(Locale.ROOT));
    }

    public boolean isTrainSign() {
        return getLine(0).equalsIgnoreCase("[train]");
    }

    public boolean isAction(SignActionType... types) {
        return Arrays.asList(types).contains(action);
    }

    public boolean isPowered() {
        return powered;
    }

    public boolean hasGroup() {
        return group != null;
    }

    public MinecartGroup getGroup() {
        return group;
    }
}
