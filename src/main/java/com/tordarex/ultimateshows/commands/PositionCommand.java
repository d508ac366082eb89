/*
 * Replies to a player with their block coordinates and world name. Console senders get a refusal,
 * and senders without the ultimateshows.use permission get no reply at all.
 */
package com.tordarex.ultimateshows.commands;

import com.tordarex.ultimateshows.library.GeneralLib;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PositionCommand implements CommandExecutor {

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (sender.hasPermission("ultimateshows.use")) {
      if (args.length==0) {
        if (sender instanceof Player) {
          Player p = (Player) sender;
          // getBlockX/Y/Z round the exact position down to the block, so a player standing at X
          // -0.5 is reported as X -1.
          p.sendMessage(GeneralLib.t("&7[&9»&7] X: " + p.getLocation().getBlockX() + " &7Y: " + p.getLocation().getBlockY() + " &7Z: " + p.getLocation().getBlockZ() + " &7World: " + p.getLocation().getWorld().getName()));
        } else {
          sender.sendMessage("Only players can use this command");
        }
      } else {
        // Extra arguments earn a usage hint only for players; a console sender who passes
        // arguments gets nothing back.
        if (sender instanceof Player) {
          Player p = (Player) sender;
          p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /pos"));
        }
      }
    }
    // Returning true keeps Bukkit from also sending the command's usage text after the reply.
    return true;
  }
}
