/*
 * Starts and stops a Bukkit show plugin by creating its default data files, registering commands
 * and, when Train_Carts and BKCommonLib are present, two TrainCarts sign actions. Startup
 * recreates spotlight lasers from storage/spotlights.yml, and, when HolographicDisplays is
 * present, rebuilds ride-counter holograms from storage/sorting.yml and then empties that file.
 * Shutdown stops the lasers and writes each ride counter's hologram location and six text lines
 * back into sorting.yml before deleting the holograms. The static plugin handle and the hologram
 * map in UltimateCommand carry state between these steps and other classes.
 */
package com.tordarex.ultimateshows;

import com.bergerkiller.bukkit.tc.signactions.SignAction;
import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.tordarex.ultimateshows.commands.PositionCommand;
import com.tordarex.ultimateshows.commands.UltimateCommand;
import com.tordarex.ultimateshows.commands.VisionCommand;
import com.tordarex.ultimateshows.library.GeneralLib;
import com.tordarex.ultimateshows.movingblocks.BlocksLib;
import com.tordarex.ultimateshows.ridecounters.runnables.Updater;
import com.tordarex.ultimateshows.spotlights.SpotlightLib;
import com.tordarex.ultimateshows.traincarts.CommandSign;
import com.tordarex.ultimateshows.traincarts.RidecountSign;

import fr.skytasul.guardianbeam.Laser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class UltimateShows extends JavaPlugin {

    /**
     * Absolute path to signs.yml directly in the data folder, assigned during onEnable and null
     * before it runs.
     */
    public static File signfile;
    /**
     * Boxed flags stay null until onEnable assigns them, so they should not be read before the
     * plugin is enabled.
     */
    public static Boolean isworldedit;
    public static Boolean isholograms;
    /**
     * Static handle returned by getInstance; it is assigned as the first step of onEnable.
     */
    public static UltimateShows plugin;
    /**
     * The same instances must be passed to both register and unregister, so they are kept final
     * for the plugin's lifetime.
     */
    public final CommandSign commandSign = new CommandSign();
    public final RidecountSign ridecountSign = new RidecountSign();


    @Override
    public void onEnable() {
        // Must come first because getInstance is called later in this method to build data folder
        // paths.
        plugin = this;
        // Writes the bundled config.yml only if it does not already exist.
        this.saveDefaultConfig();
        // The third argument matches the subfolder the files are later read from, for example
        // spotlights.yml and sorting.yml under storage.
        GeneralLib.createResourceFile("signs.yml", false, "resource");
        GeneralLib.createResourceFile("fireworks.yml", false, "resource");
        GeneralLib.createResourceFile("realfireworks.yml", false, "resource");
        GeneralLib.createResourceFile("spotlights.yml", false, "storage");
        GeneralLib.createResourceFile("ridecounters.yml", false, "storage");
        GeneralLib.createResourceFile("sorting.yml", false, "storage");
        GeneralLib.createResourceFile("movingblocks.yml", false, "storage");
        GeneralLib.createResourceFile("showdata.yml", false, "shows");
        GeneralLib.createResourceFile("projections.yml", false, "projections");
        GeneralLib.createResourceFile("effects.yml", false, "effects");
        // Sign actions are registered only when both Train_Carts and BKCommonLib are loaded;
        // onDisable checks the same pair before unregistering.
        if (getServer().getPluginManager().getPlugin("Train_Carts") != null && getServer().getPluginManager().getPlugin("BKCommonLib") != null) {
            SignAction.register(commandSign, true);
            SignAction.register(ridecountSign, true);
        }

        getCommand("ultimateshows").setExecutor(new UltimateCommand());
        getCommand("pos").setExecutor(new PositionCommand());
        getCommand("nv").setExecutor(new VisionCommand());
        getCommand("ultimateshows").setTabCompleter(new UltimateCompleter());
        GeneralLib.createResourceFile("README.yml", false, "resource");
        GeneralLib.createResourceFile("lasers.yml", false, "storage");
        UltimateShows.signfile = new File(getInstance().getDataFolder().getAbsolutePath() + File.separator + "signs.yml");
        // WorldEdit support counts as available if either WorldEdit or FastAsyncWorldEdit is
        // loaded.
        if (getServer().getPluginManager().getPlugin("WorldEdit") == null && getServer().getPluginManager().getPlugin("FastAsyncWorldEdit") == null) {
            isworldedit = false;
        } else {
            isworldedit = true;
        }
        if (getServer().getPluginManager().getPlugin("HolographicDisplays") != null) {
            isholograms = true;
        } else {
            isholograms = false;
        }
        // Spotlights persist in storage/spotlights.yml, one top-level key per spotlight with
        // basePos and beamPos locations.
        File f = new File(getInstance().getDataFolder().getAbsolutePath() + File.separator + "storage" + File.separator + "spotlights.yml");
        YamlConfiguration fc2 = new YamlConfiguration();
        try {
            // If loading fails, the trace is printed and fc2 stays empty, so no spotlights are
            // restored.
            fc2.load(f);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        // The Updater first runs immediately and then every 400 ticks, which is 20 seconds at the
        // normal 20 ticks per second.
        new Updater().runTaskTimer(this, 0L, 400L);

        for (String name : fc2.getKeys(false)) {
            // Entries flagged removed stay in the file but get no laser; the rest are started and
            // registered by name so onDisable can stop them.
            if (!fc2.getConfigurationSection(name).getBoolean("removed")) {
                try {
                    Laser.CrystalLaser laser = new Laser.CrystalLaser(fc2.getLocation(name + ".basePos"), fc2.getLocation(name + ".beamPos"), -1, 1000);
                    laser.start(getInstance());
                    SpotlightLib.spotlights.put(name, laser);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }

        // Holograms are restored only when HolographicDisplays is loaded, since they are created
        // through its API.
        if (isholograms) {
            File rc = new File(getInstance().getDataFolder() + File.separator + "storage" + File.separator + "sorting.yml");
            if (rc.exists()) {
                YamlConfiguration fc = new YamlConfiguration();
                try {
                    fc.load(rc);
                } catch (IOException | InvalidConfigurationException e) {
                    e.printStackTrace();
                }
                // Each top-level key is a ride-counter name whose section holds a Location and
                // Line-0 to Line-5, as written by onDisable.
                for (String name : fc.getKeys(false)) {
                    Hologram hologram = HologramsAPI.createHologram(getInstance(), fc.getLocation(name + ".Location"));
                    // The replace chain strips wrapper text that the saved line strings carry from
                    // toString, for example "CraftTextLine [text=Rides: 5]" becomes "Rides: 5";
                    // only Line-0 also turns underscores into spaces.
                    hologram.appendTextLine(GeneralLib.t("&a" + fc.getString(name + ".Line-0").replace("_", " ").replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", "")));
                    hologram.appendTextLine(GeneralLib.t("&a" + fc.getString(name + ".Line-1").replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", "")));
                    hologram.appendTextLine(GeneralLib.t("&a" + fc.getString(name + ".Line-2").replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", "")));
                    hologram.appendTextLine(GeneralLib.t("&a" + fc.getString(name + ".Line-3").replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", "")));
                    hologram.appendTextLine(GeneralLib.t("&a" + fc.getString(name + ".Line-4").replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", "")));
                    hologram.appendTextLine(GeneralLib.t("&a" + fc.getString(name + ".Line-5").replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", "")));
                    // Registering under the same name lets onDisable look the hologram up again by
                    // ride-counter name.
                    UltimateCommand.holograms.put(name, hologram);
                }
                // Truncating sorting.yml after loading means the saved holograms only bridge one
                // disable and the next enable, and onDisable starts from an empty file.
                PrintWriter writer = null;
                try {
                    writer = new PrintWriter(rc);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                writer.print("");
                writer.close();
            }
        }

        Bukkit.getLogger().info(GeneralLib.t("&7[&9+&7] Starting UltimateShows..."));
        Bukkit.getLogger().info(GeneralLib.t("&7[&9+&7] Looking for: WorldEdit, FastAsyncWorldEdit, Train_Carts, HolographicDisplays"));

        // These checks only log which optional plugins are present; the flags and sign
        // registration above have already been decided.
        if (getServer().getPluginManager().getPlugin("Train_Carts") == null) {
            Bukkit.getLogger().warning(GeneralLib.t("&c&lTrain_Carts IS NOT INSTALLED, ALL Train_Carts ADDONS WILL NOT WORK"));
        } else {
            Bukkit.getLogger().info(GeneralLib.t("&a&lTrain_Carts found!"));
        }
        if (getServer().getPluginManager().getPlugin("HolographicDisplays") == null) {
            Bukkit.getLogger().warning(GeneralLib.t("&c&lHolographicDisplays IS &LNOT &r&cINSTALLED, ALL HolographicDisplays ADDONS WILL NOT WORK"));
        } else {
            Bukkit.getLogger().info(GeneralLib.t("&a&lHolographicDisplays found!"));
        }
        if (getServer().getPluginManager().getPlugin("FastAsyncWorldEdit") == null && getServer().getPluginManager().getPlugin("WorldEdit") == null) {
            Bukkit.getLogger().warning(GeneralLib.t("&c&lFastAsyncWorldEdit or WorldEdit ARE &LNOT &r&cINSTALLED, ALL FastAsyncWorldEdit or WorldEdit ADDONS WILL NOT WORK"));
        } else {
            Bukkit.getLogger().info(GeneralLib.t("&a&lFastAsyncWorldEdit or WorldEdit found!"));
        }
        Bukkit.getLogger().info(GeneralLib.t("&7[&9+&7] Startup complete! Thank you for installing UltimateShows"));
        Bukkit.getLogger().info(GeneralLib.t("&7[&9+&7] Plugin created by ShowMaker#0001 | https://showmaker.example"));
    }

    @Override
    public void onDisable() {
        // Moving blocks are cleared and every spotlight laser is stopped before anything else
        // shuts down; lasers are recreated from storage on the next enable.
        BlocksLib.killAll();
        for (Laser laser : SpotlightLib.spotlights.values()) {
            laser.stop();
        }

        if (getServer().getPluginManager().getPlugin("Train_Carts") != null && getServer().getPluginManager().getPlugin("BKCommonLib") != null) {
            SignAction.unregister(commandSign);
            SignAction.unregister(ridecountSign);
        }

        // Holograms are saved only if both ridecounters.yml and sorting.yml exist, and they are
        // deleted only in that case too.
        if (isholograms) {
            File f2 = new File(getInstance().getDataFolder() + File.separator + "storage" + File.separator + "ridecounters.yml");
            File f = new File(getInstance().getDataFolder() + File.separator + "storage" + File.separator + "sorting.yml");
            if (f2.exists() && f.exists()) {
                YamlConfiguration fc2 = new YamlConfiguration();
                try {
                    fc2.load(f2);
                } catch (IOException | InvalidConfigurationException e) {
                    e.printStackTrace();
                }
                YamlConfiguration fc = new YamlConfiguration();
                try {
                    fc.load(f);
                } catch (IOException | InvalidConfigurationException e) {
                    e.printStackTrace();
                }
                if (!(fc2.getConfigurationSection("ridecounters") == null)) {
                    for (String name : fc2.getConfigurationSection("ridecounters").getKeys(false)) {
                        // Creating the section anew replaces any earlier entry with the same name,
                        // so repeated saves do not pile up duplicates.
                        fc.createSection(name);
                        ConfigurationSection sec = fc.getConfigurationSection(name);
                        sec.set("Name", name);
                        sec.set("Location", UltimateCommand.holograms.get(name).getLocation());
                        // Lines are stored as their toString text with the same wrapper pieces
                        // stripped that onEnable strips again when reloading.
                        sec.set("Line-0", UltimateCommand.holograms.get(name).getLine(0).toString().replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", ""));
                        sec.set("Line-1", UltimateCommand.holograms.get(name).getLine(1).toString().replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", ""));
                        sec.set("Line-2", UltimateCommand.holograms.get(name).getLine(2).toString().replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", ""));
                        sec.set("Line-3", UltimateCommand.holograms.get(name).getLine(3).toString().replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", ""));
                        sec.set("Line-4", UltimateCommand.holograms.get(name).getLine(4).toString().replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", ""));
                        sec.set("Line-5", UltimateCommand.holograms.get(name).getLine(5).toString().replace("CraftTextLine [", "").replace("]", "").replace("text=", "").replace("TextLine{", "").replace("}", ""));
                    }
                }
                try {
                    fc.save(f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Holograms are deleted only after the file is saved, so their locations and lines
                // are captured first.
                for (Hologram holo : UltimateCommand.holograms.values()) {
                    holo.delete();
                }
            }
        }

    }

    /**
     * Returns null until onEnable has run, because the handle is assigned there.
     */
    public static UltimateShows getInstance() {
        return plugin;
    }

}
