// Stand-in for HolographicDisplays API v2 (Hologram): the members that the plug-in calls.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import org.bukkit.Location;

public interface Hologram {
    TextLine appendTextLine(String text);

    TextLine insertTextLine(int index, String text);

    void removeLine(int index);

    HologramLine getLine(int index);

    Location getLocation();

    void delete();
}
