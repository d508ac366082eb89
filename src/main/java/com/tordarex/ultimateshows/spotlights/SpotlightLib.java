/*
 * Manages named guardian-beam spotlights: each name maps to a running CrystalLaser in memory and
 * to a section of storage/spotlights.yml holding its base position, beam end, a removed flag and
 * saved positions. Every method reloads the YAML file, edits it and saves it again, so the file is
 * the state shared between calls and must exist first. A spotlight is created first, positions are
 * recorded from its current beam end, and startBeam replays them by scheduling flowBeam calls that
 * move the beam and persist where it ends up.
 */
package com.tordarex.ultimateshows.spotlights;

import com.tordarex.ultimateshows.UltimateShows;
import com.tordarex.ultimateshows.library.GeneralLib;

import fr.skytasul.guardianbeam.Laser.CrystalLaser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SpotlightLib {
	/**
	 * Live lasers keyed by spotlight name; most methods look the name up here without checking, so
	 * they need the spotlight created in this server session.
	 */
	public static HashMap<String,CrystalLaser> spotlights = new HashMap<String,CrystalLaser>();
	/**
	 * Next position index per spotlight, filled once by createPos or removePos from the stored
	 * position count plus one, and cleared by deleteSpotlight.
	 */
	public static HashMap<String,Integer> counter = new HashMap<String,Integer>();
	
	public static void createSpotlight(Location pos,String name) throws Exception{
		if(!spotlights.keySet().contains(name)) {
		// The beam end starts 0.1 blocks above the base; clearBeam later returns the end to this
		// same offset.
		Location modified = new Location(pos.getWorld(),pos.getX(),pos.getY()+0.1,pos.getZ());
		CrystalLaser spotlight = new CrystalLaser(pos, modified,-1,1000);
		spotlight.start(UltimateShows.getInstance());
		spotlights.put(name, spotlight);
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		fc.load(f);
		// An existing section for the name is left untouched, so a spotlight created again after
		// removeSpotlight keeps its saved positions and its removed flag.
		if(!fc.contains(name)) {
			fc.createSection(name);
			ConfigurationSection sec = fc.getConfigurationSection(name);
			sec.set("beamPos", modified);
			sec.set("basePos", pos);
			sec.set("removed", false);
			sec.createSection("positions");
			fc.save(f);
		}
		} else {
			throw new Exception("This spotlight already exists");
		}
	}
	
	/**
	 * Stops and forgets the live laser but keeps its YAML section, only flagging it removed;
	 * unknown names do nothing.
	 */
	public static void removeSpotlight(String name) throws ReflectiveOperationException, IOException, InvalidConfigurationException {
		if(spotlights.keySet().contains(name)) {
			spotlights.get(name).stop();
			spotlights.remove(name);
			File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
			YamlConfiguration fc = new YamlConfiguration();
			fc.load(f);
			fc.getConfigurationSection(name).set("removed", true);
			fc.save(f);
		}
	}
	
	/**
	 * Unlike removeSpotlight, drops the whole YAML section and the counter entry; does nothing if
	 * the spotlight is not live.
	 */
	public static void deleteSpotlight(String name) throws IOException, InvalidConfigurationException {
		if(spotlights.keySet().contains(name)) {
			spotlights.get(name).stop();
			spotlights.remove(name);
			counter.remove(name);
			File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
			YamlConfiguration fc = new YamlConfiguration();
			fc.load(f);
			fc.set(name, null);
			fc.save(f);
		}
	}
	
	/**
	 * Snaps the beam end to loc at once and stores the resulting end as beamPos; load or save
	 * errors are printed and the method carries on.
	 */
	public static void targetBeamPlayer(String name, Location loc) throws ReflectiveOperationException {
		spotlights.get(name).moveEnd(loc);
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		try {
			fc.load(f);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		ConfigurationSection sec = fc.getConfigurationSection(name);
		sec.set("beamPos", spotlights.get(name).getEnd());
		try {
			fc.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void createPos(String name, Integer speed) throws IOException, InvalidConfigurationException {
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		fc.load(f);
		// putIfAbsent seeds the counter only the first time: with two stored positions it becomes
		// 3, and pos-3 receives the beam's current end and speed.
		counter.putIfAbsent(name, fc.getConfigurationSection(name+".positions").getKeys(false).size() + 1);
		fc.getConfigurationSection(name+".positions").createSection("pos-"+counter.get(name));
		fc.getConfigurationSection(name+".positions."+"pos-"+counter.get(name)).set("endPos", spotlights.get(name).getEnd());
		fc.getConfigurationSection(name+".positions."+"pos-"+counter.get(name)).set("speed", speed);
		fc.save(f);
	}
	
	public static void removePos(String name) throws IOException, InvalidConfigurationException {
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		fc.load(f);
		// size is the number of stored position keys, so with three keys this deletes pos-3 and
		// postime-3.
		int size = fc.getConfigurationSection(name+".positions").getKeys(false).size();
		counter.putIfAbsent(name, size + 1);
		fc.getConfigurationSection(name+".positions").set("pos-"+size, null);
		fc.getConfigurationSection(name+".positions").set("postime-"+size, null);
		fc.save(f);
	}
	
	/**
	 * Overwrites or adds entry pos-<pos> with the beam's current end and the given speed.
	 */
	public static void setPos(String name,Integer pos, Integer speed) throws IOException, InvalidConfigurationException {
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+"/storage/spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		fc.load(f);
		fc.getConfigurationSection(name+".positions").set("pos-"+pos+".endPos", spotlights.get(name).getEnd());
		fc.getConfigurationSection(name+".positions").set("pos-"+pos+".speed",  speed);
		fc.save(f);
	}
	
	public static void startBeam(String name) {
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		try {
			fc.load(f);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		int end = 0;
		// Each position is scheduled to start once all previous movements have finished
		for (String k : fc.getConfigurationSection(name+".positions").getKeys(false)) {
			int interval = fc.getConfigurationSection(name+".positions."+k).getInt("speed");
			// end accumulates the speeds and each task is delayed by the sum of the earlier ones:
			// speeds 20, 40 and 10 start at 0, 20 and 60 ticks.
			end += interval;
			new BukkitRunnable() {
				@Override
				public void run() {
					// The target is read when the task fires, from the configuration loaded here,
					// so file edits made after startBeam do not change this run.
					flowBeam(name,fc.getConfigurationSection(name+".positions."+k).getLocation("endPos"),interval);
				}
			}.runTaskLater(UltimateShows.getInstance(), end-interval);
		}
	}
	
	public static void clearBeam(String name) throws ReflectiveOperationException {
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		try {
			fc.load(f);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		// add changes the loaded Location in place and returns it, giving the base raised by 0.1
		// to match createSpotlight.
		Location loc = fc.getConfigurationSection(name).getLocation("basePos").add(0,0.1,0);
		targetBeamPlayer(name,loc);
	}
	
	public static void listBeams(Player p) {
		File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
		YamlConfiguration fc = new YamlConfiguration();
		try {
			fc.load(f);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		p.sendMessage(GeneralLib.t("&7[&9»&7] List of spotlights:"));
		// Prints every top-level name in the file, including those flagged removed.
		if(fc.getKeys(false).size() > 0) {
			for (String name : fc.getKeys(false)) {
				p.sendMessage(GeneralLib.t("&7[&9»&7] &a"+name));
			}
		}
	}
	
	public static void flowBeam(String name, Location loc, Integer speed) {
		// moveEnd glides the end to loc over speed ticks; the runnable handed to the laser library
		// stores the reached end as beamPos when it runs.
		spotlights.get(name).moveEnd(loc, speed, new BukkitRunnable() {
			@Override
			public void run() {
				File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"storage"+File.separator+"spotlights.yml");
				YamlConfiguration fc = new YamlConfiguration();
				try {
					fc.load(f);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
				ConfigurationSection sec = fc.getConfigurationSection(name);
				sec.set("beamPos", spotlights.get(name).getEnd());
				try {
					fc.save(f);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
