// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta).
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
