// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager).
package org.bukkit.plugin;

public interface PluginManager {
    Plugin getPlugin(String name);
}
