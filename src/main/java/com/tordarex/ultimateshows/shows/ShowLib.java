/*
 * Runs scheduled shows stored as YAML files at <data folder>/<dir>/<name>.yml. Each top-level key
 * is a tick delay and its value is a list of console commands. startShow schedules every command,
 * marks the show running and schedules a stopper at the largest tick. stopShow cancels the stopper
 * and every command task and clears the running flag. All three static maps are keyed by the show
 * file's absolute path string, so startShow and stopShow must be given the same name and dir.
 * Creating, deleting and starting a show all require the path to resolve inside the data folder.
 */
package com.tordarex.ultimateshows.shows;

import com.tordarex.ultimateshows.UltimateShows;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class ShowLib {
    /**
     * Maps each show path to every command task scheduled for it.
     */
    public static HashMap<String, ArrayList<BukkitRunnable>> runnables = new HashMap<>();
    /**
     * A show is true from startShow until stopShow.
     */
    public static HashMap<String, Boolean> isrun = new HashMap<>();
    /**
     * Maps each show path to the task that ends it at its last tick.
     */
    public static HashMap<String, BukkitRunnable> stopper = new HashMap<>();

    /**
     * For example, name "finale" and dir "shows" gives <data folder>/shows/finale.yml. An existing
     * file is kept as it is, because createNewFile does not overwrite.
     */
    public static void createShow (String name, String dir) throws IOException {
        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml");

        if (!isInsideDataFolder(f)) {
            throw new IOException("Show path is outside the data folder: " + dir + File.separator + name);
        }

        f.getParentFile().mkdirs();
        f.createNewFile();
    }

    /**
     * Does nothing if the file is absent or resolves outside the data folder.
     */
    public static void deleteShow(String name, String dir) {
        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml");

        if (f.exists() && isInsideDataFolder(f)) {
            f.delete();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a dir of "../x" fails. Path.startsWith
     * compares whole name elements, so a sibling folder whose name only begins with the data
     * folder's name does not match. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideDataFolder(File f) {
        try {
            File base = UltimateShows.getInstance().getDataFolder().getCanonicalFile();
            return f.getCanonicalFile().toPath().startsWith(base.toPath());
        } catch (IOException e) {
            return false;
        }
    }

    public static void startShow(String name, String dir) {
        ArrayList<Integer> ticks = new ArrayList<>();
        File file = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml");

        // Only a show whose file is there is flagged as running.
        if (file.exists() && isInsideDataFolder(file)) {
            // The flag is set before loading. If the load fails, fc stays empty, no ticks are
            // found, and stopShow clears the flag again at once.
            isrun.put(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml", true);
            FileConfiguration fc = new YamlConfiguration();

            try {
                fc.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }

            ArrayList<BukkitRunnable> tasks = new ArrayList<>();
            // Schedule all actions
            Set<String> keys = fc.getKeys(false);

            for(String tick : keys) {
                // Every top-level key must be an integer, or parseInt throws partway through
                // scheduling.
                ticks.add(Integer.parseInt(tick));

                // Sort so the largest tick is last
                Collections.sort(ticks);
                // A key whose value is not a list yields an empty list and schedules nothing.
                List<String> cmds = fc.getStringList(tick);

                for(String command : cmds) {
                    // Run command
                    BukkitRunnable task = new BukkitRunnable() {
                        @Override
                        public void run() {
                            // Each command runs as the console, given without a leading slash.
                            Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
                        }
                    };

                    tasks.add(task);
                    // The same list object is stored on each pass, so the final entry holds every
                    // task of this start. A later start of the same show replaces it.
                    runnables.put(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml", tasks);
                    // The key is the delay in ticks from this call.
                    task.runTaskLater(UltimateShows.getInstance(), Long.parseLong(tick));
                }
            }

            // A show without any entries ends right away
            if (ticks.isEmpty()) {
                // No stopper or tasks exist yet, so this only sets the running flag to false.
                stopShow(name, dir);
                return;
            }

            BukkitRunnable run = new BukkitRunnable() {
                @Override
                public void run() {
                    stopShow(name, dir);
                }
            };

            // ticks is sorted, so the last element is the largest delay. For example, keys 20, 100
            // and 40 stop the show at tick 100.
            run.runTaskLater(UltimateShows.getInstance(), ticks.get(ticks.size() - 1));
            stopper.put(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml", run);
        }
    }

    public static void stopShow(String name, String dir) {
        // Entries are left in the maps after stopping. The next startShow of the same show
        // overwrites them.
        if (stopper.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml") != null) {
            stopper.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml").cancel();
        }

        // The flag is set to false even for a show that was never started.
        isrun.put(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml", false);

        if (runnables.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml") != null) {
            for (BukkitRunnable rb : runnables.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + dir + File.separator + name + ".yml")) {
                rb.cancel();
            }
        }
    }
}
