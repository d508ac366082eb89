package com.tordarex.ultimateshows.movingblocks;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.tordarex.ultimateshows.UltimateShows;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Groups of blocks shown as armor stands wearing them. movingblocks.yml keeps each group as a
 * top-level section: its lowest corner, and each block's material and offset from that corner.
 */
public class BlocksLib {
    /**
     * Group names mapped to the armor stands spawned for them.
     */
    public static HashMap<String, List<ArmorStand>> armorStands = new HashMap<>();
    /**
     * Group names mapped to whether they are moving now.
     */
    public static HashMap<String, Boolean> isMoving = new HashMap<>();
    /**
     * Where the lowest corner of each spawned group is now.
     */
    private static HashMap<String, Location> corners = new HashMap<>();

    /**
     * Returns the player's WorldEdit selection, or null when the player has no complete one.
     */
    public static Region getSelection(Player p) {
        try {
            return WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(p)).getSelection(BukkitAdapter.adapt(p.getWorld()));
        } catch (IncompleteRegionException e) {
            return null;
        }
    }

    /**
     * Saves the non-air blocks of the player's selection as the group name. The world is left as
     * it is.
     */
    public static void createBlocks(Player p, String name) {
        Region region = getSelection(p);
        BlockVector3 min = region.getMinimumPoint();
        File f = file();
        YamlConfiguration fc = load(f);
        ConfigurationSection sec = fc.createSection(name);
        sec.set("location", new Location(p.getWorld(), min.getX(), min.getY(), min.getZ()));
        int i = 0;
        for (BlockVector3 v : region) {
            Material material = p.getWorld().getBlockAt(v.getX(), v.getY(), v.getZ()).getType();
            if (material != Material.AIR) {
                ConfigurationSection block = sec.createSection("blocks." + i++);
                block.set("material", material.name());
                block.set("x", v.getX() - min.getX());
                block.set("y", v.getY() - min.getY());
                block.set("z", v.getZ() - min.getZ());
            }
        }
        save(fc, f);
    }

    /**
     * Spawns one invisible armor stand per saved block, at the corner plus its offset, wearing the
     * block.
     */
    public static void spawnBlocks(String name) {
        ConfigurationSection sec = load(file()).getConfigurationSection(name);
        Location corner = sec.getLocation("location");
        List<ArmorStand> stands = new ArrayList<>();
        ConfigurationSection blocks = sec.getConfigurationSection("blocks");
        if (blocks != null) {
            for (String key : blocks.getKeys(false)) {
                ConfigurationSection block = blocks.getConfigurationSection(key);
                Location loc = corner.clone().add(block.getInt("x"), block.getInt("y"), block.getInt("z"));
                ArmorStand as = loc.getWorld().spawn(loc, ArmorStand.class);
                as.setVisible(false);
                as.setGravity(false);
                as.setInvulnerable(true);
                as.getEquipment().setHelmet(new ItemStack(Material.valueOf(block.getString("material"))));
                stands.add(as);
            }
        }
        armorStands.put(name, stands);
        corners.put(name, corner);
    }

    /**
     * After delay ticks, glides the group in a straight line so that its corner reaches to after
     * time ticks, every stand by the same step each tick.
     */
    public static void moveBlocks(String name, Location to, double time, double delay) {
        isMoving.put(name, true);
        List<ArmorStand> stands = armorStands.get(name);
        Location from = corners.get(name);
        int steps = Math.max(1, (int) Math.round(time));
        new BukkitRunnable() {
            private final List<Location> starts = new ArrayList<>();
            private int step;

            @Override
            public void run() {
                if (starts.isEmpty()) {
                    stands.forEach(as -> starts.add(as.getLocation()));
                }
                step++;
                double part = step / (double) steps;
                for (int i = 0; i < stands.size(); i++) {
                    stands.get(i).teleport(starts.get(i).clone().add((to.getX() - from.getX()) * part, (to.getY() - from.getY()) * part, (to.getZ() - from.getZ()) * part));
                }
                if (step == steps) {
                    corners.put(name, to);
                    isMoving.put(name, false);
                    cancel();
                }
            }
        }.runTaskTimer(UltimateShows.getInstance(), (long) delay, 1L);
    }

    /**
     * Removes the group's stands, so it can be spawned again.
     */
    public static void removeBlocks(String name) {
        armorStands.remove(name).forEach(ArmorStand::remove);
        isMoving.remove(name);
        corners.remove(name);
    }

    /**
     * Removes the group's stands and its section of movingblocks.yml.
     */
    public static void deleteBlocks(String name) {
        removeBlocks(name);
        File f = file();
        YamlConfiguration fc = load(f);
        fc.set(name, null);
        save(fc, f);
    }

    /**
     * Removes every spawned stand.
     */
    public static void killAll() {
        for (List<ArmorStand> stands : armorStands.values()) {
            stands.forEach(ArmorStand::remove);
        }
        armorStands.clear();
    }

    private static File file() {
        return new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "storage" + File.separator + "movingblocks.yml");
    }

    private static YamlConfiguration load(File f) {
        YamlConfiguration fc = new YamlConfiguration();
        try {
            fc.load(f);
        } catch (IOException | InvalidConfigurationException e) {
            throw new RuntimeException(e);
        }
        return fc;
    }

    private static void save(YamlConfiguration fc, File f) {
        try {
            fc.save(f);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
