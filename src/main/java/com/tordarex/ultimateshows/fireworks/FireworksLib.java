/*
 * Launches configured fireworks and lists their names, reading fireworks.yml in the plugin's data
 * folder on every call. A launch spawns an invisible, invulnerable armor stand wearing a head
 * built from the type's texture and pushes it straight up at the given velocity. It can draw a
 * particle trail under the stand each tick, and after velocity/2 seconds it spawns a firework at
 * the stand's position with the configured shape, colour and optional fade, detonates it and
 * removes the stand. The two launch methods differ only in that the player variant confirms the
 * launch to the player.
 */
package com.tordarex.ultimateshows.fireworks;

import com.tordarex.ultimateshows.UltimateShows;
import com.tordarex.ultimateshows.fireworks.heads.TextureLib;
import com.tordarex.ultimateshows.library.GeneralLib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class FireworksLib {

  /**
   * Launches the named firework type from loc and tells p it was created; p hears nothing when
   * type is not a configured key. Throws if fireworks.yml is missing or cannot be parsed, because
   * the file is loaded on each call.
   */
  public static void createFireworkPlayer(Location loc, String type, Double velocity, Player p) throws IOException, InvalidConfigurationException {
    File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() +
            File.separator + "fireworks.yml");
    YamlConfiguration fc = new YamlConfiguration();
    fc.load(f);
    // Writes the just-loaded configuration straight back to the same file before anything is read
    // from it.
    fc.save(f);

    // These sections are looked up before the type check, and the scheduled tasks below capture
    // them, so the flags and colours used at detonation are those read now, not any later edit to
    // the file.
    ConfigurationSection data = fc.getConfigurationSection("fireworks." + type + ".data");
    ConfigurationSection rgb = fc.getConfigurationSection("fireworks." + type + ".data.rgb");
    ConfigurationSection fade = fc.getConfigurationSection("fireworks." + type + ".data.fadecolors");

    // Only top-level keys under fireworks count, and List.contains compares exactly, so Fountain
    // does not match fountain.
    ArrayList<String> validargs = new ArrayList<>(fc.getConfigurationSection("fireworks").getKeys(false));
    if (validargs.contains(type)) {
      p.sendMessage(GeneralLib.t("&7[&9»&7] Firework created"));
      // The armor stand is the visible projectile: its body is hidden, it has no base plate, it is
      // invulnerable so it survives the flight, and it wears the head made from the type's texture
      // string.
      ArmorStand as = loc.getWorld().spawn(loc, ArmorStand.class);
      as.setInvulnerable(true);
      as.setCustomNameVisible(false);
      as.setVisible(false);
      as.setBasePlate(false);
      as.getEquipment().setHelmet(TextureLib.getHead(fc.getConfigurationSection("fireworks." + type).getString("texture")));
      // The launch is purely vertical; where the stand is when the delayed task runs decides where
      // the burst appears.
      Vector v = new Vector(0.0D, velocity, 0.0D);
      // Flight time in seconds before the firework detonates
      double time = velocity / 2.0;
      as.setVelocity(v);
      if (data.getBoolean("trail")) {
        // Spawns one trail particle every tick from the first tick on, 0.6 blocks below the stand
        // so it shows under the head, with no spread and speed 0.01. The name is upper-cased
        // before Particle.valueOf, so an unknown name throws on every tick.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(UltimateShows.getInstance(),
                () -> as.getLocation().getWorld().spawnParticle(Particle.valueOf(data.getString("trail-particle").toUpperCase()), as.getLocation().subtract(0, 0.6, 0), 1, 0, 0, 0, 0.01), 0L, 1L);
        // Runs once after time*20 ticks: velocity 3.0 gives 1.5 s, so 30 ticks. The cast
        // truncates, so velocity 0.05 gives 0.5 and a delay of 0.
        new BukkitRunnable() {
          public void run() {
            // The trail timer is stopped first, so it ends even when the burst below throws.
            task.cancel();
            Firework fw = as.getLocation().getWorld().spawn(as.getLocation(), Firework.class);
            // Without fade the effect carries only the main colour; the other branch adds a fade
            // colour and sets power 0. Color.fromRGB rejects components outside 0 to 255.
            if (!fade.getBoolean("fade")) {
              FireworkEffect effect = FireworkEffect.builder().
                      with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                      withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                      build();
              FireworkMeta meta = fw.getFireworkMeta();
              meta.addEffect(effect);
              fw.setFireworkMeta(meta);
              as.remove();
            } else if (fade.getBoolean("fade")) {
              FireworkEffect effect = FireworkEffect.builder().
                      with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                      withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                      withFade(Color.fromRGB(fade.getInt("red"), fade.getInt("green"), fade.getInt("blue"))).
                      build();
              FireworkMeta meta = fw.getFireworkMeta();
              meta.addEffect(effect);
              // Only the fade variant sets power 0; either firework is detonated at once below, so
              // it never flies on its own.
              meta.setPower(0);
              fw.setFireworkMeta(meta);
              as.remove();
            }
            // Detonating at once makes the burst appear where the stand was, instead of the
            // firework rising further first.
            fw.detonate();
            cancel();
          }
        }.runTaskLater(UltimateShows.getInstance(), (long)(time * 20));
      } else if (!data.getBoolean("trail")) {
          // Same burst as the trail branch, but no particle timer exists here, so nothing needs
          // stopping first.
          new BukkitRunnable() {
            public void run() {
              Firework fw = as.getLocation().getWorld().spawn(as.getLocation(), Firework.class);
              if (!fade.getBoolean("fade")) {
                FireworkEffect effect = FireworkEffect.builder().
                        with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                        withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                        build();
                FireworkMeta meta = fw.getFireworkMeta();
                meta.addEffect(effect);
                fw.setFireworkMeta(meta);
                as.remove();
              } else if (fade.getBoolean("fade")) {
                FireworkEffect effect = FireworkEffect.builder().
                        with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                        withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                        withFade(Color.fromRGB(fade.getInt("red"), fade.getInt("green"), fade.getInt("blue"))).
                        build();
                FireworkMeta meta = fw.getFireworkMeta();
                meta.addEffect(effect);
                meta.setPower(0);
                fw.setFireworkMeta(meta);
                as.remove();
              }
              fw.detonate();
              cancel();
            }
          }.runTaskLater(UltimateShows.getInstance(), (long) (time * 20));
      }
    }
  }

  /**
   * Launches the named firework type from loc with no player involved, so an unknown type gives
   * neither an effect nor a message.
   */
  public static void createFireworkLocation(Location loc, String type, Double velocity) throws IOException, InvalidConfigurationException {
    File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() +
            File.separator + "fireworks.yml");
    YamlConfiguration fc = new YamlConfiguration();
    fc.load(f);
    fc.save(f);

    ConfigurationSection data = fc.getConfigurationSection("fireworks." + type + ".data");
    ConfigurationSection rgb = fc.getConfigurationSection("fireworks." + type + ".data.rgb");
    ConfigurationSection fade = fc.getConfigurationSection("fireworks." + type + ".data.fadecolors");

    // An unknown type skips the launch, but the data, rgb and fade lookups above have already run.
    ArrayList<String> validargs = new ArrayList<>(fc.getConfigurationSection("fireworks").getKeys(false));
    if (validargs.contains(type)) {
      ArmorStand as = loc.getWorld().spawn(loc, ArmorStand.class);
      as.setInvulnerable(true);
      as.setCustomNameVisible(false);
      as.setVisible(false);
      as.setBasePlate(false);
      as.getEquipment().setHelmet(TextureLib.getHead(fc.getConfigurationSection("fireworks." + type).getString("texture")));
      Vector v = new Vector(0.0D, velocity, 0.0D);
      // Flight time in seconds before the firework detonates
      double time = velocity / 2.0;
      as.setVelocity(v);
      if (data.getBoolean("trail")) {
        // The timer's handle is kept so the burst task can stop the trail; without that cancel the
        // timer would keep spawning particles after the burst.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(UltimateShows.getInstance(),
                () -> as.getLocation().getWorld().spawnParticle(Particle.valueOf(data.getString("trail-particle").toUpperCase()), as.getLocation().subtract(0, 0.6, 0), 1, 0, 0, 0, 0.01), 0L, 1L);
        new BukkitRunnable() {
          public void run() {
            task.cancel();
            Firework fw = as.getLocation().getWorld().spawn(as.getLocation(), Firework.class);
            if (!fade.getBoolean("fade")) {
              FireworkEffect effect = FireworkEffect.builder().
                      with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                      withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                      build();
              FireworkMeta meta = fw.getFireworkMeta();
              meta.addEffect(effect);
              fw.setFireworkMeta(meta);
              // The stand is removed only after the firework has been spawned, because the spawn
              // reads the stand's location.
              as.remove();
            } else if (fade.getBoolean("fade")) {
              FireworkEffect effect = FireworkEffect.builder().
                      with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                      withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                      withFade(Color.fromRGB(fade.getInt("red"), fade.getInt("green"), fade.getInt("blue"))).
                      build();
              FireworkMeta meta = fw.getFireworkMeta();
              meta.addEffect(effect);
              meta.setPower(0);
              fw.setFireworkMeta(meta);
              as.remove();
            }
            fw.detonate();
            cancel();
          }
        }.runTaskLater(UltimateShows.getInstance(), (long)(time * 20));
      } else if (!data.getBoolean("trail")) {
          // Same delay as in the trail branch: velocity 2.5 gives 1.25 s, so 25 ticks.
          new BukkitRunnable() {
            public void run() {
              Firework fw = as.getLocation().getWorld().spawn(as.getLocation(), Firework.class);
              if (!fade.getBoolean("fade")) {
                FireworkEffect effect = FireworkEffect.builder().
                        with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                        withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                        build();
                FireworkMeta meta = fw.getFireworkMeta();
                meta.addEffect(effect);
                fw.setFireworkMeta(meta);
                as.remove();
              } else if (fade.getBoolean("fade")) {
                FireworkEffect effect = FireworkEffect.builder().
                        with(FireworkEffect.Type.valueOf(data.getString("type").toUpperCase())).
                        withColor(Color.fromRGB(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"))).
                        withFade(Color.fromRGB(fade.getInt("red"), fade.getInt("green"), fade.getInt("blue"))).
                        build();
                FireworkMeta meta = fw.getFireworkMeta();
                meta.addEffect(effect);
                meta.setPower(0);
                fw.setFireworkMeta(meta);
                as.remove();
              }
              fw.detonate();
              cancel();
            }
          }.runTaskLater(UltimateShows.getInstance(), (long) (time * 20));
      }
    }
  }

  /**
   * Sends p a header and then one line per firework type name, each prefixed with the &7 code, in
   * the order the configuration returns them. Unlike the launch methods, it loads the file without
   * saving it back.
   */
  public static void listFireworks(Player p) throws IOException, InvalidConfigurationException {
    p.sendMessage(GeneralLib.t("&7[&9»&7] List of firework options:"));
    File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "fireworks.yml");
    YamlConfiguration fc = new YamlConfiguration();
    fc.load(f);
    // getKeys(false) returns only direct children, so the nested data keys of each type are not
    // listed.
    for (String name : fc.getConfigurationSection("fireworks").getKeys(false)) {
      p.sendMessage(GeneralLib.t("&7" + name));
    }
  }
}
