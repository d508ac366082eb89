// The stand-in server's hologram (for the HolographicDisplays stand-in): its text lines, each
// change printed. A line's toString() is "CraftTextLine [text=<text>]".
package standin;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public final class StandInHologram implements Hologram {
    private static int count;

    private final int id = ++count;
    private final Location location;
    private final List<TextLine> lines = new ArrayList<>();

    public StandInHologram(Location location) {
        this.location = location.clone();
        StandInServer.show("[hologram] #" + id + " created at " + StandInServer.where(location));
    }

    @Override
    public TextLine appendTextLine(String text) {
        return insertTextLine(lines.size(), text);
    }

    @Override
    public TextLine insertTextLine(int index, String text) {
        TextLine line = new TextLine() {
            @Override
            public String toString() {
                return "CraftTextLine [text=" + text + "]";
            }
        };
        lines.add(index, line);
        StandInServer.show("[hologram] #" + id + " line " + index + ": " + text);
        return line;
    }

    @Override
    public void removeLine(int index) {
        lines.remove(index);
        StandInServer.show("[hologram] #" + id + " line " + index + " removed");
    }

    @Override
    public HologramLine getLine(int index) {
        return lines.get(index);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public void delete() {
        // Only prints: the hologram keeps its lines and stays usable, whereas HolographicDisplays
        // removes a deleted hologram and its lines.
        StandInServer.show("[hologram] #" + id + " deleted");
    }
}
