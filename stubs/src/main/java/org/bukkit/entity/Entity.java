// Stand-in for the Bukkit API (org.bukkit.entity.Entity): the members that the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void setVelocity(Vector velocity);

    void remove();

    boolean isDead();

    void setInvulnerable(boolean flag);

    void setCustomNameVisible(boolean flag);

    void setGravity(boolean gravity);
}
