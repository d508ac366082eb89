// Stand-in for the Bukkit API (org.bukkit.Server): the members that the plug-in calls.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Logger getLogger();

    World getWorld(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    PlayerProfile createPlayerProfile(UUID uniqueId);
}
