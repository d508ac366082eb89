/*
 * Holds shared helpers: t turns '&' colour codes into chat colour codes, and createResourceFile
 * copies a resource bundled in the plugin jar into the data folder the first time it is needed.
 */
package com.tordarex.ultimateshows.library;

import com.tordarex.ultimateshows.UltimateShows;

import java.io.File;
import java.util.Objects;

import net.md_5.bungee.api.ChatColor;

public class GeneralLib {
    public static String t(String s) {
        // For example, "&aHi" becomes the section-sign colour code followed by "Hi".
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * type picks the folder. "resource" uses the data folder root, while "storage", "shows",
     * "projections" and "effects" use a subfolder of that name, with the jar path given the same
     * prefix. Any other type does nothing. For example, "ridecounters.yml" with "storage" copies
     * storage/ridecounters.yml.
     */
    public static void createResourceFile(String name, boolean replace, String type) {
        if (Objects.equals(type, "resource")) {
            File rf = new File(UltimateShows.getInstance().getDataFolder(), name);

            // A file already on disk is left as it is, so saveResource only runs when the file is
            // missing.
            if (!rf.exists()) {
                // Creates the missing parent folders first, including nested ones in name.
                rf.getParentFile().mkdirs();
                UltimateShows.getInstance().saveResource(name, replace);
            }
        } else if (Objects.equals(type, "storage")) {
            File rf = new File(UltimateShows.getInstance().getDataFolder() + "/storage", name);

            if (!rf.exists()) {
                rf.getParentFile().mkdirs();
                UltimateShows.getInstance().saveResource("storage/" + name, replace);
            }
        } else if (Objects.equals(type, "shows")) {
            File rf = new File(UltimateShows.getInstance().getDataFolder() + "/shows", name);

            if (!rf.exists()) {
                rf.getParentFile().mkdirs();
                UltimateShows.getInstance().saveResource("shows/" + name, replace);
            }
        } else if (Objects.equals(type, "projections")) {
            File rf = new File(UltimateShows.getInstance().getDataFolder() + "/projections", name);

            if (!rf.exists()) {
                rf.getParentFile().mkdirs();
                UltimateShows.getInstance().saveResource("projections/" + name, replace);
            }
        } else if (Objects.equals(type, "effects")) {
            File rf = new File(UltimateShows.getInstance().getDataFolder() + "/effects", name);

            if (!rf.exists()) {
                rf.getParentFile().mkdirs();
                UltimateShows.getInstance().saveResource("effects/" + name, replace);
            }
        }
    }
}
