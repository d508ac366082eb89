/*
 * Refreshes the ride-counter leaderboard holograms from storage/ridecounters.yml. When both that
 * file and storage/sorting.yml exist, run reads each counter's per-user counts, orders them
 * highest first with sortByComparator, and writes the top five as "user - count" lines onto the
 * hologram held under the counter's name in UltimateCommand.holograms. A counter name read from
 * the file must therefore have a hologram registered there.
 */
package com.tordarex.ultimateshows.ridecounters.runnables;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.tordarex.ultimateshows.UltimateShows;
import com.tordarex.ultimateshows.commands.UltimateCommand;
import com.tordarex.ultimateshows.library.GeneralLib;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class Updater extends BukkitRunnable {
    @Override
    public void run() {
        // Loads ridecounter file
        File f = new File(UltimateShows.getInstance().getDataFolder() + File.separator + "storage" + File.separator + "ridecounters.yml");
        File f2 = new File(UltimateShows.getInstance().getDataFolder() + File.separator + "storage" + File.separator + "sorting.yml");

        // If either file is missing, this run changes nothing.
        if(f.exists() && f2.exists()) {
            YamlConfiguration fc = new YamlConfiguration();

            try {
                // A load error is only printed. fc then stays empty, so the ridecounters check
                // below skips the update.
                fc.load(f);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }

            YamlConfiguration fc2 = new YamlConfiguration();

            try {
                fc2.load(f2);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }

            if(fc.getConfigurationSection("ridecounters") != null) {
                HashMap<String, Map<String, Integer>> sorted = new HashMap<>();

                for (String ridecounter : fc.getConfigurationSection("ridecounters").getKeys(false)) {
                    HashMap<String, Integer> counts = new HashMap<>();

                    // Each ridecounter needs a users section. Counters with no users never get an
                    // entry in sorted.
                    for(String user : fc.getConfigurationSection("ridecounters." + ridecounter + ".users").getKeys(false)) {
                        // The sorted map is rebuilt after every user is added, so the value left
                        // for the counter covers all of its users. The false argument gives
                        // descending order.
                        counts.put(user, fc.getConfigurationSection("ridecounters." + ridecounter + ".users").getInt(user));
                        sorted.put(ridecounter, sortByComparator(counts, false));
                    }
                }

                for(String ridecounter : sorted.keySet()) {
                    Map<String, Integer> map = sorted.get(ridecounter);

                    Hologram hologram = UltimateCommand.holograms.get(ridecounter);
                    int i = 0;

                    for(String user : map.keySet()) {
                        if(i <= 4) {
                            // Removing and then inserting at the same index replaces that line in
                            // place.
                            hologram.removeLine(i + 1);

                            hologram.insertTextLine(i + 1, GeneralLib.t("&7&a" + user + " &7- &a" + map.get(user)));

                            i++;
                        }
                    }
                }
            }
        }
    }

    /**
     * order true sorts by count ascending and false sorts descending. Collections.sort is stable,
     * so users with equal counts keep the iteration order of unsortMap.
     */
    private static Map<String, Integer> sortByComparator(Map<String, Integer> unsortMap, final boolean order)
    {

        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>()
        {
            @Override
            public int compare(Map.Entry<String, Integer> o1,
                               Map.Entry<String, Integer> o2)
            {
                if (order)
                {
                    return o1.getValue().compareTo(o2.getValue());
                }
                else
                {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list)
        {
            // The LinkedHashMap keeps the sorted order when the map is iterated.
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }
}
