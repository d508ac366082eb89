// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection): the members that
// the plug-in calls. Paths are dotted: "a.b" is key b of section a.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    int getInt(String path);

    double getDouble(String path);

    boolean getBoolean(String path);

    List<String> getStringList(String path);

    Location getLocation(String path);
}
