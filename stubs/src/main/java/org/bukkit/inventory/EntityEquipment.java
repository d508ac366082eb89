// Stand-in for the Bukkit API (org.bukkit.inventory.EntityEquipment).
package org.bukkit.inventory;

public interface EntityEquipment {
    void setHelmet(ItemStack helmet);
}
