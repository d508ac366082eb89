// Stand-in for Train_Carts (MinecartGroup): a train, the list of its carts.
package com.bergerkiller.bukkit.tc.controller;

import java.util.ArrayList;

public class MinecartGroup extends ArrayList<MinecartMember<?>> {
}
