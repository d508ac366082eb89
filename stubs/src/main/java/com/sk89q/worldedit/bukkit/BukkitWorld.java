// Stand-in for WorldEdit 7 (BukkitWorld): a Bukkit world as WorldEdit sees it.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public record BukkitWorld(org.bukkit.World getWorld) implements World {
}
