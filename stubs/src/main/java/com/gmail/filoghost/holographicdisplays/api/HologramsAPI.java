// Stand-in for HolographicDisplays API v2 (HologramsAPI): makes stand-in holograms.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

import standin.StandInHologram;

public abstract class HologramsAPI {
    public static Hologram createHologram(Plugin plugin, Location source) {
        return new StandInHologram(source);
    }
}
