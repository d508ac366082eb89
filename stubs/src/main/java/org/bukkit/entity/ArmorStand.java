// Stand-in for the Bukkit API (org.bukkit.entity.ArmorStand).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    void setVisible(boolean visible);

    void setBasePlate(boolean basePlate);

    void setMarker(boolean marker);
}
