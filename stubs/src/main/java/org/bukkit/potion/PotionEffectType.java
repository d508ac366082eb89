// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): night vision only.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
