// Stand-in for the Bukkit API (org.bukkit.Material): a few common materials, not the full list.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, COBBLESTONE, OAK_PLANKS, OAK_LOG, SAND, GLASS, WHITE_WOOL, RED_WOOL,
    BLUE_WOOL, YELLOW_WOOL, GOLD_BLOCK, IRON_BLOCK, DIAMOND_BLOCK, GLOWSTONE, SEA_LANTERN, BRICKS, QUARTZ_BLOCK,
    PLAYER_HEAD;

    /** Finds a material by name, with or without the "minecraft:" namespace; null when unknown. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
