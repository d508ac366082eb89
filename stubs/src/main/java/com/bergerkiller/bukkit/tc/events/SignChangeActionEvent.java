// Stand-in for Train_Carts (SignChangeActionEvent): a player placing a sign.
package com.bergerkiller.bukkit.tc.events;

import com.bergerkiller.bukkit.tc.signactions.SignActionType;

import org.bukkit.entity.Player;

public class SignChangeActionEvent extends SignActionEvent {
    private final Player player;

    public SignChangeActionEvent(Player player, String[] lines) {
        super(lines, SignActionType.NONE, false, null);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
