/*
 * Builds a player-head item whose skin is loaded from a texture id, by giving the head a new
 * player profile with that skin set.
 */
package com.tordarex.ultimateshows.fireworks.heads;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class TextureLib {
    /**
     * Returns a player head showing the skin texture with this id, the texture value of a head in
     * fireworks.yml.
     */
    public static ItemStack getHead(String texture) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // A random UUID makes a fresh profile on each call, not tied to any real player.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
        PlayerTextures textures = profile.getTextures();
        try {
            // A malformed URL is only printed, and the head is still returned without a skin set.
            textures.setSkin(new URL("https://textures.minecraft.net/texture/" + texture));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        profile.setTextures(textures);
        meta.setOwnerProfile(profile);
        // getItemMeta hands out a copy, so the profile shows on the item only after the meta is
        // set back.
        head.setItemMeta(meta);
        return head;
    }
}
