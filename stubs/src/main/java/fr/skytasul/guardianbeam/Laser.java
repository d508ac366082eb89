// Stand-in for GuardianBeam's Laser (a beam renderer): a beam from a start to an end location,
// printed by the stand-in server when it starts, when its end moves and when it stops.
package fr.skytasul.guardianbeam;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

import standin.StandInServer;

public abstract class Laser {
    private static int count;

    private final int id = ++count;
    private final Location start;
    private Location end;
    private Plugin plugin;

    protected Laser(Location start, Location end) {
        this.start = start.clone();
        this.end = end.clone();
    }

    public void start(Plugin plugin) {
        this.plugin = plugin;
        StandInServer.show("[beam] #" + id + " started from " + StandInServer.where(start) + " to " + StandInServer.where(end));
    }

    public void stop() {
        StandInServer.show("[beam] #" + id + " stopped");
    }

    public Location getEnd() {
        return end.clone();
    }

    public void moveEnd(Location location) throws ReflectiveOperationException {
        end = location.clone();
        StandInServer.show("[beam] #" + id + " end moved to " + StandInServer.where(end));
    }

    /**
     * Moves the end to location over that many ticks, from where it is on the first of them, then
     * runs the callback.
     */
    public void moveEnd(Location location, int ticks, Runnable callback) {
        new BukkitRunnable() {
            private Location from;
            private int done;

            @Override
            public void run() {
                from = done == 0 ? end.clone() : from;
                done++;
                double part = Math.min(1, done / (double) ticks);
                end = part == 1 ? location.clone() : from.clone().add((location.getX() - from.getX()) * part, (location.getY() - from.getY()) * part, (location.getZ() - from.getZ()) * part);
                StandInServer.show("[beam] #" + id + " end moved to " + StandInServer.where(end));
                if (part == 1) {
                    cancel();
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        }.runTaskTimer(plugin, 1, 1);
    }

    public static class CrystalLaser extends Laser {
        public CrystalLaser(Location start, Location end, int duration, int distance) throws ReflectiveOperationException {
            super(start, end);
        }
    }
}
