/*
 * Toggles night vision on the calling player, adding the effect when it is absent and removing it
 * when it is present, with a reply either way; console senders are refused and senders lacking
 * ultimateshows.use get no reply.
 */
package com.tordarex.ultimateshows.commands;

import com.tordarex.ultimateshows.library.GeneralLib;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class VisionCommand implements CommandExecutor {

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (sender.hasPermission("ultimateshows.use")) {
      if (args.length==0) {
        if (sender instanceof Player) {
          Player p = (Player) sender;
          // Any night vision already on the player counts as on, whatever its source, so the
          // command removes it rather than refreshing it.
          if (!p.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
            // Duration is in ticks: 100000 / 20 = 5000 seconds, about 83 minutes; amplifier 1 is
            // level II.
            p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 100000, 1));
            p.sendMessage(GeneralLib.t("&7[&9»&7] Night vision enabled"));
          } else {
            p.removePotionEffect(PotionEffectType.NIGHT_VISION);
            p.sendMessage(GeneralLib.t("&7[&9»&7] Night vision disabled"));
          }
        } else {
          sender.sendMessage("Only players can use this command");
        }
      } else {
        if (sender instanceof Player) {
          Player p = (Player) sender;
          p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /nv"));
        }
      }
    }
    // Returning true keeps Bukkit from also sending the command's usage text after the reply.
    return true;
  }
}
