/*
 * TrainCarts sign action for ridecounter signs: when a train enters the sign, each player riding
 * any of its carts is credited one ride through the plugin's us ridecounter command, run from the
 * console.
 */
package com.tordarex.ultimateshows.traincarts;

import com.bergerkiller.bukkit.tc.controller.MinecartMember;
import com.bergerkiller.bukkit.tc.events.SignActionEvent;
import com.bergerkiller.bukkit.tc.events.SignChangeActionEvent;
import com.bergerkiller.bukkit.tc.signactions.SignAction;
import com.bergerkiller.bukkit.tc.signactions.SignActionType;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RidecountSign extends SignAction {

	@Override
	public boolean match(SignActionEvent info) {
		return info.isType("ridecounter");
	}
	
	@Override
	public void execute(SignActionEvent info) {
		if(!info.isAction(SignActionType.GROUP_ENTER)) {
			return;
		}
		for (MinecartMember<?> member : info.getGroup()) {
			for (Player player : member.getEntity().getPlayerPassengers()) {
				// The counter name is the third and fourth sign lines joined without a space, so
				// together they must spell the name.
				Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), "us ridecounter add "+info.getLine(2)+info.getLine(3)+" "+player.getName()+" 1");
			}
		}
	}
	
	@Override
	public boolean build(SignChangeActionEvent info) {
		// No permission is checked here; any player may place this sign.
		if(info.isTrainSign() && info.getLine(1).equalsIgnoreCase("ridecounter")) {
			info.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&9»&7] Ridecounter sign placed!"));
			return true;
		} else {
			return false;
		}
	}

}
