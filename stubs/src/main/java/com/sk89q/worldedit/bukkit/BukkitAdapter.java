// Stand-in for WorldEdit 7 (BukkitAdapter): between Bukkit's and WorldEdit's worlds and players.
package com.sk89q.worldedit.bukkit;

import org.bukkit.World;
import org.bukkit.entity.Player;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static com.sk89q.worldedit.world.World adapt(World world) {
        return new BukkitWorld(world);
    }

    /**
     * Only casts, while WorldEdit's also looks up other worlds by name.
     */
    public static World adapt(com.sk89q.worldedit.world.World world) {
        return ((BukkitWorld) world).getWorld();
    }

    public static BukkitPlayer adapt(Player player) {
        return new BukkitPlayer(player);
    }
}
