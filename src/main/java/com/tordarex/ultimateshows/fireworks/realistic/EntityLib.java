/*
 * Spawns a firework burst from the fireworks.<id> entry of realfireworks.yml in the plugin data
 * folder. summonId reads each child of that entry's data section as a launch vector, multiplies it
 * by scale and hands it to summonArmorstand. summonArmorstand spawns an invisible armor stand with
 * that velocity, removes it after time ticks, and runs a per-tick task that emits the configured
 * particle at the stand until the stand is dead. Each stand reloads the file on its own, so the
 * file is read once per stand plus once per call.
 */
package com.tordarex.ultimateshows.fireworks.realistic;

import com.tordarex.ultimateshows.UltimateShows;

import java.io.File;
import java.io.IOException;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class EntityLib {
    /**
     * The id must parse as an int, or Integer.parseInt throws. The key is built from the parsed
     * number, so "07" looks up fireworks.7.
     */
    public static void summonId(String id, Location loc, int time, double scale) {
        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "realfireworks.yml");
        YamlConfiguration fc = new YamlConfiguration();

        try {
            // A missing or malformed file is rethrown unchecked, so nothing is spawned.
            fc.load(f);
        } catch (IOException | InvalidConfigurationException ex) {
            throw new RuntimeException(ex);
        }
        try {
            // Writes the just-loaded configuration straight back to the same file before any
            // lookup.
            fc.save(f);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        // The fireworks.<id>.data section must exist; otherwise sec is null and getKeys fails
        // before any stand spawns.
        ConfigurationSection sec = fc.getConfigurationSection("fireworks." + Integer.parseInt(id) + ".data");
        ConfigurationSection firework = fc.getConfigurationSection("fireworks." + Integer.parseInt(id));

        for (String s : sec.getKeys(false)) {
            ConfigurationSection entry = fc.getConfigurationSection("fireworks." + Integer.parseInt(id) + ".data." + s);

            // Each component is scaled, so vector-x 0.5 with scale 2 launches at 1.0. The particle
            // name is upper-cased, so "flame" resolves to FLAME, while an unknown name makes
            // valueOf throw.
            summonArmorstand(entry.getDouble("vector-x") * scale, entry.getDouble("vector-y") * scale, entry.getDouble("vector-z") * scale, loc, time, Particle.valueOf(firework.getString("particle").toUpperCase()), id);
        }
    }

    public static void summonArmorstand(double x, double y, double z, Location loc, long time, Particle part, String id) {
        ArmorStand as = loc.getWorld().spawn(loc, ArmorStand.class);

        as.setVisible(false);
        as.setMarker(false);
        // The velocity set here moves the stand, and the particle task follows the stand's
        // location.
        as.setVelocity(new Vector(x, y, z));
        as.setCustomNameVisible(false);

        // Runs once, time ticks after the spawn, and removes the stand.
        new BukkitRunnable() {
            @Override
            public void run() {
                as.remove();
            }
        }.runTaskLater(UltimateShows.getInstance(), time);

        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "realfireworks.yml");
        YamlConfiguration fc = new YamlConfiguration();

        try {
            fc.load(f);
        } catch (IOException | InvalidConfigurationException ex) {
            throw new RuntimeException(ex);
        }
        ConfigurationSection sec = fc.getConfigurationSection("fireworks." + Integer.parseInt(id));

        // Starts one tick after the spawn and repeats every tick. It cancels itself once the
        // removal task has made the stand dead, so the trail lasts about time ticks.
        new BukkitRunnable() {
            @Override
            public void run() {

                if (!as.isDead()) {
                    // REDSTONE dust needs DustOptions. Its colour comes from r, g and b under
                    // fireworks.<id>.color, and its size is read there as an int.
                    if (sec.getString("particle").equalsIgnoreCase("REDSTONE")) {
                        ConfigurationSection rgb = fc.getConfigurationSection("fireworks." + Integer.parseInt(id) + ".color");
                        Particle.DustOptions color = new Particle.DustOptions(Color.fromRGB(rgb.getInt("r"), rgb.getInt("g"), rgb.getInt("b")), rgb.getInt("size"));
                        // A count of 0 with zero offsets and zero extra yields one particle at the
                        // stand's position. The final true forces it to be shown.
                        as.getWorld().spawnParticle(part, as.getLocation(), 0, 0, 0, 0, 0, color, true);
                    } else {
                        as.getWorld().spawnParticle(part, as.getLocation(), 0, 0, 0, 0, 0, null, true);
                    }
                } else {
                    this.cancel();
                }
            }
        }.runTaskTimer(UltimateShows.getInstance(), 1, 1);
    }
}
