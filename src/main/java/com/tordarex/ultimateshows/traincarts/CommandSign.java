/*
 * TrainCarts sign action that runs a console command when a powered train sign of type command is
 * entered by a train or receives redstone, and lets only holders of ultimateshows.use place such
 * signs.
 */
package com.tordarex.ultimateshows.traincarts;

import com.bergerkiller.bukkit.tc.events.SignActionEvent;
import com.bergerkiller.bukkit.tc.events.SignChangeActionEvent;
import com.bergerkiller.bukkit.tc.signactions.SignAction;
import com.bergerkiller.bukkit.tc.signactions.SignActionType;
import com.tordarex.ultimateshows.library.GeneralLib;

import org.bukkit.Bukkit;

public class CommandSign extends SignAction {

	@Override
	public boolean match(SignActionEvent info) {
		return info.isType("command");
	}
	
	@Override
	public void execute(SignActionEvent info) {
		if(info.isTrainSign() && info.isAction(SignActionType.GROUP_ENTER, SignActionType.REDSTONE_ON) && info.isPowered() && info.hasGroup()) {
			// The third and fourth sign lines are joined with no separator, so a command can be
			// split across both: "say hello" plus " world" runs "say hello world".
			Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), info.getLine(2)+info.getLine(3));
		}
	}
	
	@Override
	public boolean build(SignChangeActionEvent info) {
		if(info.isTrainSign() && info.getLine(1).equalsIgnoreCase("command") && info.getPlayer().hasPermission("ultimateshows.use")) {
			info.getPlayer().sendMessage(GeneralLib.t("&7[&9»&7] Command sign placed!"));
			return true;
		} else {
			return false;
		}
	}

}
