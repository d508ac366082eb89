// Stand-in for the Bukkit API (org.bukkit.Particle): a few particles, and the dust options of REDSTONE.
package org.bukkit;

public enum Particle {
    REDSTONE, FLAME, FIREWORKS_SPARK, END_ROD, SMOKE_NORMAL, CLOUD, CRIT, SPELL_WITCH, HEART, NOTE;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return "DustOptions{color=" + color + ",size=" + size + "}";
        }
    }
}
