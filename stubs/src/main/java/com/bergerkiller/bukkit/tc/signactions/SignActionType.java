// Stand-in for Train_Carts (SignActionType): what happened at a sign.
package com.bergerkiller.bukkit.tc.signactions;

public enum SignActionType {
    NONE, REDSTONE_ON, REDSTONE_OFF, MEMBER_ENTER, GROUP_ENTER, MEMBER_LEAVE, GROUP_LEAVE
}
