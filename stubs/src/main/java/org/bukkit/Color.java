// Stand-in for the Bukkit API (org.bukkit.Color): an RGB colour.
package org.bukkit;

public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException("Colour values must be 0 to 255: " + red + ", " + green + ", " + blue);
        }
        return new Color(red, green, blue);
    }

    @Override
    public String toString() {
        // The text differs from Bukkit's, which prints the colour in hex.
        return "Color[" + red + "," + green + "," + blue + "]";
    }
}
