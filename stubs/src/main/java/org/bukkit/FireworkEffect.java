// Stand-in for the Bukkit API (org.bukkit.FireworkEffect): type, colours and fade colours.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final List<Color> colors;
    private final List<Color> fadeColors;

    private FireworkEffect(Type type, List<Color> colors, List<Color> fadeColors) {
        this.type = type;
        this.colors = colors;
        this.fadeColors = fadeColors;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "FireworkEffect{type=" + type + ",colors=" + colors + ",fadeColors=" + fadeColors + "}";
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            // A null colour is accepted here, so List.copyOf in build later throws
            // NullPointerException, while Bukkit rejects it at once with IllegalArgumentException.
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Cannot make a firework effect without any colour");
            }
            return new FireworkEffect(type, List.copyOf(colors), List.copyOf(fadeColors));
        }
    }
}
