// Stand-in for WorldEdit 7 (BukkitPlayer): a Bukkit player as WorldEdit sees it.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.session.SessionOwner;

import org.bukkit.entity.Player;

public record BukkitPlayer(Player getPlayer) implements SessionOwner {
}
