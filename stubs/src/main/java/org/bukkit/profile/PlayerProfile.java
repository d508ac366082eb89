// Stand-in for the Bukkit API (org.bukkit.profile.PlayerProfile).
package org.bukkit.profile;

public interface PlayerProfile {
    PlayerTextures getTextures();

    void setTextures(PlayerTextures textures);
}
