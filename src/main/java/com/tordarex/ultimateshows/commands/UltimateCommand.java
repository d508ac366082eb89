/*
 * Handles the /us command for a Bukkit plugin. onCommand checks the ultimateshows.use permission,
 * takes a section from args[0] and an action from args[1], and then uses the argument count to
 * choose between a form that uses the player's position and a form that takes explicit x y z and
 * world values. Most actions only validate input and then call static helpers in the spotlight,
 * show, projection, firework and moving-block classes, whose shared maps decide whether a named
 * object exists. Ridecounters, and the lookups for real fireworks and moving blocks, read and
 * write YAML files under the plugin data folder directly. Replies are mostly sent only when the
 * sender is a Player, and checked exceptions are either printed or rethrown as RuntimeException.
 */
package com.tordarex.ultimateshows.commands;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.tordarex.ultimateshows.UltimateShows;
import com.tordarex.ultimateshows.fireworks.FireworksLib;
import com.tordarex.ultimateshows.fireworks.realistic.EntityLib;
import com.tordarex.ultimateshows.library.GeneralLib;
import com.tordarex.ultimateshows.movingblocks.BlocksLib;
import com.tordarex.ultimateshows.projections.ProjectionsLib;
import com.tordarex.ultimateshows.shows.ShowLib;
import com.tordarex.ultimateshows.spotlights.SpotlightLib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps no instance state. The only field is static, so whatever one call puts into holograms is
 * seen by every later call, whichever instance handles it.
 */
public class UltimateCommand implements CommandExecutor {
    /**
     * Maps a ridecounter name, exactly as typed in args[2], to its live hologram. Every
     * ridecounter action tests this map, not ridecounters.yml, to decide whether a counter exists,
     * so an entry in the file with no hologram here is reported as missing.
     */
    public static HashMap<String, Hologram> holograms = new HashMap<>();

    /**
     * Tells whether f resolves to a place inside <data folder>/shows. Both paths are made
     * canonical first, which resolves .. segments and symbolic links, and Path.startsWith compares
     * whole name elements, so shows2/x.yml does not count as inside shows. Example: the name
     * ../config gives shows/../config.yml, which resolves to <data folder>/config.yml, so the
     * method returns false. An IOException while resolving also returns false, so the caller
     * rejects the name.
     */
    private static boolean isInShowsFolder(File f) {
        try {
            File base = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows").getCanonicalFile();
            return f.getCanonicalFile().toPath().startsWith(base.toPath());
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Dispatches on args[0] as the section and args[1] as the action, and for most actions on
     * args.length to pick a form. Keywords are matched with equalsIgnoreCase, but names are used
     * as typed, as map keys and in file paths, so they are case-sensitive. Every return in this
     * method yields false, so Bukkit treats each call as failed and shows the usage text
     * registered for the command, if there is any.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A sender without ultimateshows.use gets no message at all and control falls through to
        // the final return.
        if(sender.hasPermission("ultimateshows.use")) {
            // With no arguments, or a section without an action, only a player gets a hint, and
            // false is returned.
            if (args.length == 0 || (args.length == 1 && !args[0].equalsIgnoreCase("help"))) {
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    p.sendMessage(GeneralLib.t("&7[&9»&7] Unknown argument, use /us help for help"));
                    return false;
                }
            } else if (args[0].equalsIgnoreCase("spotlight")) {
                // Three arguments place the spotlight at the player. Seven arguments give name, x,
                // y, z and world, and that form also works from the console. Any other count only
                // prints usage, and only to a player.
                if (args[1].equalsIgnoreCase("create")) {
                    if (args.length == 3) {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            // Spotlight names are keys of SpotlightLib.spotlights and are compared
                            // exactly, so Beam and beam are two different spotlights.
                            if(SpotlightLib.spotlights.get(args[2]) != null) {
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight already exists"));
                                return false;
                            }
                            // Any failure in createSpotlight is only printed, and no success
                            // message is sent.
                            try {
                                SpotlightLib.createSpotlight(p.getLocation(), args[2]);
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Spotlight created"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (args.length == 7) {
                        // Same duplicate check as in the player form, but a console sender is
                        // refused without a message.
                        if(SpotlightLib.spotlights.get(args[2]) != null) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight already exists"));
                            }
                        } else {
                            try {
                                // Example: /us spotlight create beam1 10 64 -5 world places beam1
                                // at (10.0, 64.0, -5.0) in world. A bad number throws
                                // NumberFormatException inside this try and is printed like any
                                // other failure. An unknown world name makes Bukkit.getWorld
                                // return null, and that null is passed into the Location
                                // unchanged.
                                SpotlightLib.createSpotlight(new Location(Bukkit.getWorld(args[6]), Double.parseDouble(args[3]),
                                        Double.parseDouble(args[4]), Double.parseDouble(args[5])), args[2]);
                                if (sender instanceof Player) {
                                    Player p = (Player) sender;
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] Spotlight created"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight create <name> |x| |y| |z| |world|"));
                        }
                    }
                }
                else if (args[1].equalsIgnoreCase("newpos")) {
                    // Console senders are refused here. The exception is created and caught at
                    // once so that its stack trace, carrying the message, is printed to the server
                    // log. Then false is returned.
                    if (!(sender instanceof Player)) {
                        try {
                            throw new IllegalAccessException("Only players can use this command");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                    Player p = (Player) sender;
                    // Takes the spotlight name and then a speed for the new position. The help
                    // text calls the same value time.
                    if (args.length == 4) {
                        if (SpotlightLib.spotlights.get(args[2]) == null) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight does not exist"));
                            return false;
                        }
                        try {
                            // Integer.valueOf parses the speed. Only IO and configuration errors
                            // are caught here, so a value that is not a whole number leaves
                            // onCommand as a NumberFormatException.
                            SpotlightLib.createPos(args[2], Integer.valueOf(args[3]));
                        } catch (IOException | InvalidConfigurationException e) {
                            e.printStackTrace();
                        }
                        // SpotlightLib.counter holds a position count per spotlight. newpos raises
                        // it by one and rempos lowers it by one, so any change to one of these
                        // actions must keep the pairing. The get is unboxed, so the name must
                        // already have a counter entry.
                        SpotlightLib.counter.put(args[2], SpotlightLib.counter.get(args[2]) + 1);
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Position added"));
                    } else {
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight newpos <name> <speed>"));
                        return false;
                    }
                }
                else if (args[1].equalsIgnoreCase("target")) {
                    // With three arguments the beam is aimed at the sending player's location, and
                    // a console sender gets nothing. With seven arguments it is aimed at x, y, z
                    // in the named world, from any sender.
                    if(args.length == 3) {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            try {
                                SpotlightLib.targetBeamPlayer(args[2], p.getLocation());
                            } catch (ReflectiveOperationException e) {
                                e.printStackTrace();
                            }
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Spotlight targeted"));
                        }
                    }
                    else if(args.length == 7) {
                            // Arguments three to five are x, y and z, and argument six is the
                            // world, as in the seven-argument create. Reflection failures are only
                            // printed, and the success message is still sent.
                            try {
                                SpotlightLib.targetBeamPlayer(args[2], new Location(Bukkit.getWorld(args[6]), Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5])));
                            } catch (ReflectiveOperationException e) {
                                e.printStackTrace();
                            }
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Spotlight targeted"));
                        }
                    } else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight target <name> |x| |y| |z| |world|"));
                        }
                    }
                }
                else if (args[1].equalsIgnoreCase("rempos")) {
                    // Refuses console senders in the same way as newpos.
                    if(!(sender instanceof Player)) {
                        try {
                            throw new IllegalAccessException("Only players can use this command");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                    Player p = (Player) sender;
                    // rempos takes only the name. Which position is removed is up to
                    // SpotlightLib.removePos.
                    if (args.length == 3) {
                        if (SpotlightLib.spotlights.get(args[2]) == null) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight does not exist"));
                            return false;
                        }
                        try {
                            SpotlightLib.removePos(args[2]);
                        } catch (IOException | InvalidConfigurationException e) {
                            e.printStackTrace();
                        }
                        // Lowers the position count by one, mirroring the increment in newpos.
                        SpotlightLib.counter.put(args[2], SpotlightLib.counter.get(args[2]) - 1);
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Position removed"));
                    } else {
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight rempos <name>"));
                        return false;
                    }
                }
                else if (args[1].equalsIgnoreCase("setpos")) {
                    if(!(sender instanceof Player)) {
                        try {
                            throw new IllegalAccessException("Only players can use this command");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                    Player p = (Player) sender;
                    // setpos needs the name, a position number and a speed. Both numbers go
                    // through Integer.parseInt, and a value that does not parse throws out of this
                    // method because only IO and configuration errors are caught.
                    if (args.length == 5) {
                        if (SpotlightLib.spotlights.get(args[2]) == null) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight does not exist"));
                            return false;
                        }
                        try {
                            // Example: /us spotlight setpos beam1 2 40 passes position 2 and speed
                            // 40 to SpotlightLib.setPos.
                            SpotlightLib.setPos(args[2], Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                        } catch (IOException | InvalidConfigurationException e) {
                            e.printStackTrace();
                        }
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Position edited"));
                    } else {
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight setpos <name> <position #> <speed>"));
                        return false;
                    }
                }
                else if (args[1].equalsIgnoreCase("start")) {
                    // The only condition for starting is an entry in SpotlightLib.spotlights. The
                    // reply for a missing entry also covers a spotlight that is not alive.
                    if(args.length == 3) {
                        if(SpotlightLib.spotlights.get(args[2]) != null) {
                            SpotlightLib.startBeam(args[2]);
                            if(sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Started action"));
                            }
                        } else {
                            if(sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight does not exist or is not alive"));
                            }
                        }
                    } else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight start <name>"));
                        }
                    }

                }
                else if (args[1].equalsIgnoreCase("delete")) {
                    // delete and remove are separate actions. delete calls deleteSpotlight, which
                    // may throw IO or configuration errors. remove calls removeSpotlight, which
                    // may also throw reflection errors. Both need the name to be in
                    // SpotlightLib.spotlights, and the reply here tells the user to create the
                    // spotlight again before deleting it.
                    if (args.length == 3) {
                        if (SpotlightLib.spotlights.get(args[2]) != null) {
                            try {
                                SpotlightLib.deleteSpotlight(args[2]);
                            } catch (IOException | InvalidConfigurationException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight does not exist, if you used /us spotlight remove on the spotlight you need to create the spotlight then delete it"));
                            }
                            return false;
                        }
                    } else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight delete <name>"));
                        }
                        return false;
                    }
                    // Reached only after deleteSpotlight has run, whether or not it threw one of
                    // the caught exceptions, because every other path returns early.
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Deleted spotlight"));
                    }


                }
                else if (args[1].equalsIgnoreCase("clear")) {
                    // clear needs the spotlight to be present and then calls clearBeam. A
                    // reflection failure is printed, and the confirmation below is still sent.
                    if (args.length == 3) {
                        if (SpotlightLib.spotlights.get(args[2]) != null) {
                            try {
                                SpotlightLib.clearBeam(args[2]);
                            } catch (ReflectiveOperationException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight does not exist"));
                            }
                            return false;
                        }
                    } else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight clear <name>"));
                        }
                        return false;
                    }
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Cleared spotlight"));
                    }


                }
                else if (args[1].equalsIgnoreCase("list")) {
                    // list accepts exactly two arguments and sends output only to players. A
                    // console sender gets nothing and no error.
                    if (args.length == 2) {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            SpotlightLib.listBeams(p);
                        }
                    } else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight list"));
                        }
                        return false;
                    }
                }
                else if (args[1].equalsIgnoreCase("remove")) {
                    // Built like delete. A missing name or a wrong count returns false early, and
                    // the confirmation follows only the removeSpotlight call.
                    if (args.length == 3) {
                        if (SpotlightLib.spotlights.get(args[2]) != null) {
                            try {
                                SpotlightLib.removeSpotlight(args[2]);
                            } catch (ReflectiveOperationException | InvalidConfigurationException | IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (sender instanceof Player) {
                                 Player p = (Player) sender;
                                 p.sendMessage(GeneralLib.t("&7[&9»&7] This spotlight does not exist"));
                            }
                            return false;
                        }
                    } else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us spotlight remove <name>"));
                        }
                        return false;
                    }
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Removed spotlight"));
                    }


                } else {
                    // Any other spotlight action ends here and falls through to the final return.
                    if(sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Unknown argument, use /us <section> help for help"));
                    }
                }
            } else if(args[0].equalsIgnoreCase("show")) {
                // Show files live at <data folder>/shows/<name>.yml, or at
                // shows/<directory>/<name>.yml when a fourth argument names a directory. Every
                // show action first checks the built path with isInShowsFolder, so a name or
                // directory whose .. segments lead outside the shows folder is rejected before
                // ShowLib is called.
                if(args[1].equalsIgnoreCase("start")) {
                    if (args.length == 4) {
                        // Example: /us show start finale summer checks <data
                        // folder>/shows/summer/finale.yml.
                        if (!isInShowsFolder(new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[3] + File.separator + args[2] + ".yml"))) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        // ShowLib.isrun maps a show's path string to its running flag. The lookup
                        // checks for null before the second get is unboxed, because unboxing a
                        // missing Boolean would throw NullPointerException. A show with no entry,
                        // or with a false entry, is started.
                        if (ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows/" + args[3] + File.separator + args[2] + ".yml") != null &&
                                ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows/" + args[3] + File.separator + args[2] + ".yml")) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show is already running"));
                            }
                        } else {
                            // startShow receives the bare name and a folder string, here shows and
                            // the directory joined with a forward slash.
                            ShowLib.startShow(args[2], "shows/" + args[3]);
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Starting show - 1"));
                            }
                        }
                    }
                    else if (args.length == 3) {
                        // Three arguments mean the show file sits directly in the shows folder.
                        if (!isInShowsFolder(new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml"))) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        if (ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml") != null &&
                                ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml")) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show is already running"));
                            }
                        } else {
                            // Same start path as the directory form, with the folder string just
                            // shows.
                            ShowLib.startShow(args[2], "shows");
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Starting show - 1"));
                            }
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("stop")) {
                    // stop distinguishes three states of the isrun entry. Absent means the show
                    // was never started. True means it is running, and it is stopped. False gets
                    // the same reply as absent. Any argument count other than three or four does
                    // nothing.
                    if (args.length == 3) {
                        if (!isInShowsFolder(new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml"))) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        if(ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml") == null) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show hasn't been run"));
                            }
                        }
                        else if (ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml")) {
                            // stopShow gets the same name and folder pair that start passes to
                            // startShow for a show without a directory.
                            ShowLib.stopShow(args[2], "shows");
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Show stopped"));
                            }
                            }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show hasn't been run"));
                            }
                        }
                    }
                    else if (args.length == 4) {
                        if (!isInShowsFolder(new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[3] + File.separator + args[2] + ".yml"))) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        // Same three-way check as above, with the directory included in the path.
                        if(ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[3] + File.separator + args[2] + ".yml") == null) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show hasn't been run"));
                            }
                        }
                        else if (ShowLib.isrun.get(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[3] + File.separator + args[2] + ".yml")) {
                            // Folder string shows/<directory>, matching the one that start passes
                            // for this form.
                            ShowLib.stopShow(args[2], "shows/" + args[3]);
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Show stopped"));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show hasn't been run"));
                            }
                        }
                    }

                }
                else if (args[1].equalsIgnoreCase("create")) {
                    // create never overwrites: the show is created only when no file exists at the
                    // checked path. Other argument counts do nothing and show no usage message.
                    if (args.length == 3) {
                        // f is built once and used for both the folder check and the existence
                        // test, so the two always refer to the same path.
                        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml");
                        if (!isInShowsFolder(f)) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        if(!f.exists()) {
                            try {
                                // An IOException from createShow is printed, and the Created show
                                // reply is still sent because it sits outside the try.
                                ShowLib.createShow(args[2], "shows");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Created show"));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show already exists"));
                            }
                        }
                    }
                    else if (args.length == 4) {
                        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[3] + File.separator + args[2] + ".yml");
                        if (!isInShowsFolder(f)) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        if(!f.exists()) {
                            try {
                                ShowLib.createShow(args[2], "shows" + File.separator + args[3]);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Created show"));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show already exists"));
                            }
                        }
                    }
                }
                else if (args[1].equalsIgnoreCase("delete")) {
                    // delete mirrors create. After the path check it deletes only a file that
                    // exists, and reports a missing file instead of calling ShowLib.
                    if(args.length == 3) {
                        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[2] + ".yml");
                        if (!isInShowsFolder(f)) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        if(f.exists()) {
                            ShowLib.deleteShow(args[2], "shows");
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Deleted show"));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show doesn't exists"));
                            }
                        }
                    }
                    else if (args.length == 4) {
                        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "shows" + File.separator + args[3] + File.separator + args[2] + ".yml");
                        if (!isInShowsFolder(f)) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Invalid show name or directory"));
                            }
                            return false;
                        }
                        if(f.exists()) {
                            ShowLib.deleteShow(args[2], "shows"+File.separator+args[3]);
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Deleted show"));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This show doesn't exists"));
                            }
                        }
                    }

                }


            } else if(args[0].equalsIgnoreCase("projections")) {
                // Every projections action needs the plugin's WorldEdit flag to be set. Without it
                // the sender is told, and false is returned before args[1] is read.
                if(!UltimateShows.isworldedit) {
                    if(sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(GeneralLib.t("&7[&9»&7] World edit was not found"));
                    }
                    return false;
                }
                // load has two forms. Seven arguments paste the schematic name at world, x, y, z
                // through pasteProj. Four arguments pass only the name and the world to loadProj.
                // Other counts are ignored without a message.
                if(args[1].equalsIgnoreCase("load")) {
                    if(args.length == 7) {
                        // A projection counts as present if either <name>.schem or
                        // <name>.schematic exists in <data folder>/projections.
                        if (!new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "projections" + File.separator + args[2] + ".schem").exists()
                                && !new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "projections" + File.separator + args[2] + ".schematic").exists()) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This projection does not exist"));
                            }
                        }
                        else {
                            // Example: /us projections load stage world 100 70 -20 pastes stage in
                            // world at block (100, 70, -20). These coordinates are parsed as whole
                            // numbers, unlike the spotlight forms, so 100.5 throws
                            // NumberFormatException.
                            ProjectionsLib.pasteProj(Bukkit.getWorld(args[3]), args[2], Integer.parseInt(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6]));
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Projection loaded"));
                            }
                        }
                    }
                    else if(args.length == 4) {
                        if (!new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "projections" + File.separator + args[2] + ".schem").exists()
                            && !new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "projections" + File.separator + args[2] + ".schematic").exists()) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This projection does not exist"));
                            }
                        }
                        else {
                            ProjectionsLib.loadProj(args[2], Bukkit.getWorld(args[3]));
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Projection loaded"));
                            }
                        }
                    }

                }
                else if(args[1].equalsIgnoreCase("undo")) {
                    if(args.length == 3) {
                        // ProjectionsLib.sessionHashMap is keyed by projection name. A name with
                        // no entry has nothing recorded to undo, so undoProj is called only when
                        // an entry exists.
                        if(ProjectionsLib.sessionHashMap.get(args[2]) == null) {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] There is nothing to undo"));
                            }
                            return false;
                        }
                        ProjectionsLib.undoProj(args[2]);
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Projection undone"));
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us projections undo <name>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("import")) {
                    // import moves a schematic from another plugin's schematics folder into this
                    // plugin's projections folder. args[3] picks the source, fawe or we, in any
                    // letter case.
                    if(args.length == 4) {
                    if(args[3].equalsIgnoreCase("fawe")) {
                            // Finds the plugin by its registered name and uses its schematics
                            // subfolder as the source.
                            File folder = new File(Bukkit.getPluginManager().getPlugin("FastAsyncWorldEdit").getDataFolder().getAbsolutePath()+File.separator+"schematics");
                            File f = null;
                            // Scans the whole folder and keeps the last file named <name>.schem or
                            // <name>.schematic. If both exist, which one is taken depends on the
                            // order listFiles returns, and that order is unspecified.
                            for(File file: folder.listFiles()) {
                                if(file.getName().equals(args[2]+".schem") || file.getName().equals(args[2]+".schematic")) {
                                    f = file;
                                }
                            }
                            if (f == null) {
                                if (sender instanceof Player) {
                                    Player p = (Player) sender;
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] This projection does not exist"));
                                }
                                return false;
                            }
                            // renameTo moves the file rather than copying it, so it leaves the
                            // source folder. It keeps its name and extension, which are what the
                            // existence check in load looks for.
                            f.renameTo(new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"projections"+File.separator+f.getName()));

                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Imported file from FAWE"));
                            }
                        }
                        else if (args[3].equalsIgnoreCase("we")) {
                            // Same steps as the fawe branch, using the folder of the plugin
                            // registered as WorldEdit.
                            File folder = new File(Bukkit.getPluginManager().getPlugin("WorldEdit").getDataFolder().getAbsolutePath()+File.separator+"schematics");
                            File f = null;
                            for(File file: folder.listFiles()) {
                                if(file.getName().equals(args[2]+".schem") || file.getName().equals(args[2]+".schematic")) {
                                    f = file;
                                }
                            }
                            if (f == null) {
                                if (sender instanceof Player) {
                                    Player p = (Player) sender;
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] This projection does not exist"));
                                }
                                return false;
                            }
                            f.renameTo(new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath()+File.separator+"projections"+File.separator+f.getName()));

                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Imported file from WE"));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us projections import <name> <we/fawe>"));
                            }
                        }
                    }
                    else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us projections import <name> <we/fawe>"));
                        }
                    }
                }
            } else if(args[0].equalsIgnoreCase("help")) {
                // Help text goes only to players. A console sender gets no reply and falls through
                // to the final return.
                if(sender instanceof Player) {
                    Player p = (Player) sender;
                    // The section word is matched in any letter case. Each reply is a single
                    // message with embedded line breaks that lists the syntax for that section,
                    // marking optional arguments with bars and required ones with angle brackets.
                    if(args.length == 2) {
                        if(args[1].equalsIgnoreCase("spotlights")) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Spotlights help\n" +
                                    "Tabcomplete Key:\n" +
                                    "|<argument>| = optional\n" +
                                    "<argument> = required\n" +
                                    "/us spotlight create <name> |x| |y| |z| |world|\n" +
                                    "/us spotlight start <name>\n" +
                                    "/us spotlight target <name> |x| |y| |z| |world|\n" +
                                    "/us spotlight list\n" +
                                    "/us spotlight delete <name>\n" +
                                    "/us spotlight remove <name>\n" +
                                    "/us spotlight setpos <name> <pos #> <time>\n" +
                                    "/us spotlight clear <name>\n" +
                                    "/us spotlight newpos <name> <time>\n" +
                                    "/us spotlight rempos <name>"));
                        }
                        else if (args[1].equalsIgnoreCase("shows")) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Shows help\n" +
                                    "Tabcomplete Key:\n" +
                                    "|<argument>| = optional\n" +
                                    "<argument> = required\n" +
                                    "/us show create <name> |directory|\n" +
                                    "/us show start <name> |directory|\n" +
                                    "/us show stop <name> |directory|\n" +
                                    "/us show delete <name> |directory|"));
                        }
                        else if (args[1].equalsIgnoreCase("projections")) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Projections help\n" +
                                    "Tabcomplete Key:\n" +
                                    "|<argument>| = optional\n" +
                                    "<argument> = required\n" +
                                    "/us projections load <name> <world> |x| |y| |z|\n" +
                                    "/us projections import <name> <we/fawe>\n" +
                                    "/us projections undo <name>"));
                        }
                        else if (args[1].equalsIgnoreCase("ridecounters")) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Ridecounter help\n" +
                                    "Tabcomplete Key:\n" +
                                    "|<argument>| = optional\n" +
                                    "<argument> = required\n" +
                                    "/us ridecounter create <name>\n" +
                                    "/us ridecounter remove <name>\n" +
                                    "/us ridecounter list\n" +
                                    "/us ridecounter set <ridecounter> <name of player> <amount>\n" +
                                    "/us ridecounter add <ridecounter> <name of player> <amount>"));
                        }
                        else if (args[1].equalsIgnoreCase("realfireworks")) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Realfireworks help\n" +
                                    "Tabcomplete Key:\n" +
                                    "|<argument>| = optional\n" +
                                    "<argument> = required\n" +
                                    "/us rfirework create <id> <scale> <time> <x> <y> <z> <world>\n" +
                                    "/us rfirework list\n" +
                                    "/us rfirework delete <id>"));
                        }
                        else if (args[1].equalsIgnoreCase("fireworks")) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Fireworks help\n" +
                                    "Tabcomplete Key:\n" +
                                    "|<argument>| = optional\n" +
                                    "<argument> = required\n" +
                                    "/us firework create <type> <velocity> |x| |y| |z| |world|\n" +
                                    "/us firework list"));
                        }
                        else if (args[1].equalsIgnoreCase("movingblocks")) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Movingblocks help\n" +
                                    "Tabcomplete Key:\n" +
                                    "|<argument>| = optional\n" +
                                    "<argument> = required\n" +
                                    "/us mblocks move <name> <x> <y> <z> <world> <time> <delay>\n" +
                                    "/us mblocks delete <name>\n" +
                                    "/us mblocks remove <name>"));
                        }
                        else {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Unknown argument, use /us <section> help for help, available sections: spotlights, shows, projections, ridecounter"));
                        }
                    }
                    else {
                        // Unless exactly one section word follows help, the list of sections is
                        // sent and false is returned.
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Unknown argument, use /us help <section> for help, available sections: spotlights, shows, projections, ridecounters, realfireworks, fireworks, movingblocks"));
                        return false;
                    }
                }
            } else if(args[0].equalsIgnoreCase("ridecounter")) {
                // Ridecounters are stored in <data folder>/storage/ridecounters.yml under
                // ridecounters.<name>. A data section there holds Name and Location, and a users
                // section maps player names to counts. Every action in this section decides
                // existence by the holograms map.
                if(args[1].equalsIgnoreCase("create")) {
                    // create works only for players, because both the hologram and the stored
                    // location come from the player's position.
                    if(sender instanceof Player) {
                        Player p = (Player) sender;
                        if(args.length == 3) {
                            if(holograms.get(args[2]) == null) {
                                File f = new File(UltimateShows.getInstance().getDataFolder() + File.separator + "storage" + File.separator + "ridecounters.yml");
                                // If the file is missing, the error is only printed and fc stays
                                // empty, so the save below writes a file holding only what this
                                // command set. A file that exists but cannot be read is left as it
                                // is, with the other ridecounters in it.
                                YamlConfiguration fc = new YamlConfiguration();

                                try {
                                    fc.load(f);
                                } catch (IOException | InvalidConfigurationException e) {
                                    e.printStackTrace();
                                    if (f.exists()) {
                                        return false;
                                    }
                                }

                                // Creates both ridecounters.<name>.data and
                                // ridecounters.<name>.users, so that set and add can later fetch
                                // the users section.
                                fc.createSection("ridecounters." + args[2] + ".data");
                                fc.createSection("ridecounters." + args[2] + ".users");

                                ConfigurationSection sec = fc.getConfigurationSection("ridecounters." + args[2] + ".data");
                                sec.set("Name", args[2]);
                                // Location is serializable through Bukkit's configuration API, so
                                // the whole position, including its world, is written to YAML.
                                sec.set("Location", p.getLocation());

                                try {
                                    // A failed save is only printed and the hologram is still
                                    // created, so the map and the file can then disagree.
                                    fc.save(f);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // Places the hologram 1.5 blocks above the player's location.
                                Hologram hologram = HologramsAPI.createHologram(UltimateShows.getInstance(), p.getLocation().add(0, 1.5, 0));
                                // Underscores in the name become spaces only on the title line.
                                // The map key and the YAML key keep the name as typed, so Big_Drop
                                // is displayed as Big Drop but must still be typed as Big_Drop.
                                hologram.appendTextLine(GeneralLib.t("&a" + args[2].replace("_", " ")));
                                // The five ranking lines start as placeholders, and nothing in
                                // this method fills them in.
                                hologram.appendTextLine(GeneralLib.t("&71. Null"));
                                hologram.appendTextLine(GeneralLib.t("&72. Null"));
                                hologram.appendTextLine(GeneralLib.t("&73. Null"));
                                hologram.appendTextLine(GeneralLib.t("&74. Null"));
                                hologram.appendTextLine(GeneralLib.t("&75. Null"));
                                // Putting the hologram into the map is what makes set, add, remove
                                // and list see the new ridecounter.
                                holograms.put(args[2], hologram);

                                p.sendMessage(GeneralLib.t("&7[&9»&7] Created ridecount &a" + args[2]));
                            }
                            else {
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This ridecounter already exists"));
                            }
                        }
                        else {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us ridecounter create <name>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("set")) {
                    // set replaces one player's count. args[2] is the ridecounter, args[3] is the
                    // player name as typed, and args[4] is the new value.
                    if(args.length == 5) {
                        if(holograms.get(args[2]) != null) {
                            File f = new File(UltimateShows.getInstance().getDataFolder() + File.separator + "storage" + File.separator + "ridecounters.yml");
                            YamlConfiguration fc = new YamlConfiguration();

                            try {
                                // A load failure is only printed here, unlike in create and
                                // remove, and processing goes on with whatever fc holds.
                                fc.load(f);
                            } catch (IOException | InvalidConfigurationException e) {
                                e.printStackTrace();
                            }

                            ConfigurationSection sec = fc.getConfigurationSection("ridecounters." + args[2] + ".users");

                            if(sec.get(args[3]) == null) {
                                sec.set(args[3], 0);
                            }

                            // Example: /us ridecounter set Big_Drop player1 12 stores 12 under
                            // ridecounters.Big_Drop.users.player1, whatever was stored there
                            // before.
                            fc.getConfigurationSection("ridecounters." + args[2] + ".users").set(args[3], Integer.parseInt(args[4]));

                            try {
                                fc.save(f);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Set ridecount value for &a" + args[2]));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This ridecounter does not exist"));
                            }
                        }

                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us ridecounter set <name of ridecount> <username> <number>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("remove")) {
                    // The hologram is deleted and removed from the map before the file is read. If
                    // an existing file cannot be loaded, the method returns with the hologram gone
                    // but the YAML entry still in place.
                    if(args.length == 3) {
                        if(holograms.get(args[2]) != null) {
                            holograms.get(args[2]).delete();
                            holograms.remove(args[2]);

                            File f = new File(UltimateShows.getInstance().getDataFolder() + File.separator + "storage" + File.separator + "ridecounters.yml");
                            YamlConfiguration fc = new YamlConfiguration();

                            try {
                                fc.load(f);
                            } catch (IOException | InvalidConfigurationException e) {
                                e.printStackTrace();
                                if (f.exists()) {
                                    return false;
                                }
                            }

                            // Setting a path to null in Bukkit's configuration API removes the key
                            // and everything below it, so the data and users sections go together.
                            fc.set("ridecounters." + args[2], null);

                            try {
                                fc.save(f);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Removed ridecount &a" + args[2]));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This ridecounter does not exist"));
                            }
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us ridecounter remove <name>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("add")) {
                    // add increases a player's count instead of replacing it. It takes the same
                    // arguments as set.
                    if(args.length == 5) {
                        if(holograms.get(args[2]) != null) {
                            File f = new File(UltimateShows.getInstance().getDataFolder() + File.separator + "storage" + File.separator + "ridecounters.yml");
                            YamlConfiguration fc = new YamlConfiguration();

                            try {
                                fc.load(f);
                            } catch (IOException | InvalidConfigurationException e) {
                                e.printStackTrace();
                            }

                            // A player with no entry starts from 0.
                            if(fc.getConfigurationSection("ridecounters." + args[2] + ".users").get(args[3]) == null) {
                                fc.getConfigurationSection("ridecounters." + args[2] + ".users").set(args[3], 0);
                            }

                            int count = fc.getConfigurationSection("ridecounters." + args[2] + ".users").getInt(args[3]);
                            // Example: a stored 4 and an amount of 3 give 7, and a negative amount
                            // lowers the count. The sum uses int arithmetic, so going past
                            // 2147483647 wraps to a negative number, while an amount that does not
                            // fit in an int makes parseInt throw.
                            fc.getConfigurationSection("ridecounters." + args[2] + ".users").set(args[3], count + Integer.parseInt(args[4]));

                            try {
                                fc.save(f);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Added to ridecount &a" + args[2]));
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This ridecounter does not exist"));
                            }
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us ridecounter add <name of ridecount> <username> <number>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("list")) {
                    // list works only for players and prints the names in holograms in HashMap
                    // iteration order, which is not the order of creation.
                    if(sender instanceof Player) {
                        Player p = (Player) sender;
                        if(args.length == 2) {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] List of ridecounters:"));
                            for (String name : holograms.keySet()) {
                                p.sendMessage(GeneralLib.t("&a" + name));
                            }
                        } else  {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us ridecounter list"));
                        }
                    }
                }
            }
            else if (args[0].equalsIgnoreCase("firework")) {
                // firework create takes a type and a velocity, then uses either the player's
                // position (four arguments) or x, y, z and world (eight arguments).
                if(args[1].equalsIgnoreCase("create")) {
                    if(args.length == 4) {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            try {
                                // The player is also passed to FireworksLib, and this branch sends
                                // no reply of its own.
                                FireworksLib.createFireworkPlayer(p.getLocation(), args[2], Double.parseDouble(args[3]), p);
                            } catch (IOException | InvalidConfigurationException e) {
                                // IO and format failures from FireworksLib are rethrown unchecked,
                                // so they leave onCommand and Bukkit reports that the command
                                // threw an exception.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    else if(args.length == 8) {

                        try {
                            // Example: /us firework create big 1.5 0 80 0 world launches type big
                            // with velocity 1.5 at (0, 80, 0). The velocity is args[3] in both
                            // forms.
                            FireworksLib.createFireworkLocation(new Location(Bukkit.getWorld(args[7]), Double.parseDouble(args[4]), Double.parseDouble(args[5]), Double.parseDouble(args[6])), args[2], Double.parseDouble(args[3]));
                        } catch (IOException | InvalidConfigurationException e) {
                            throw new RuntimeException(e);
                        }
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Firework created"));
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us firework create <type> <velocity y>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("list")) {
                    if(args.length == 2) {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            try {
                                // Listing reads its configuration inside FireworksLib, and IO and
                                // format errors propagate the same way as in create.
                                FireworksLib.listFireworks(p);
                            } catch (IOException | InvalidConfigurationException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us firework list"));
                        }
                    }

                }
            }
            else if(args[0].equalsIgnoreCase("rfirework")) {
                // Real fireworks are defined in <data folder>/realfireworks.yml under a fireworks
                // section, keyed by id. This section reads that file directly for create, delete
                // and list.
                if(args[1].equalsIgnoreCase("create")) {
                    if(args.length == 9) {
                        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "realfireworks.yml");
                        YamlConfiguration fc = new YamlConfiguration();

                        try {
                            // A missing or malformed file is not skipped here but rethrown, which
                            // ends the command with an exception.
                            fc.load(f);
                        } catch (IOException | InvalidConfigurationException e) {
                            throw new RuntimeException(e);
                        }
                        // The id must be a key under fireworks. The result of
                        // getConfigurationSection is used directly, so the file must contain that
                        // section.
                        if (fc.getConfigurationSection("fireworks").get(args[2]) != null) {
                            // The argument order is id, scale, time, x, y, z, world. Example: /us
                            // rfirework create burst 2.0 60 0 90 0 world summons burst at (0, 90,
                            // 0) with time 60 and scale 2.0. summonId receives time before scale,
                            // the reverse of the command order.
                            Location loc = new Location(Bukkit.getWorld(args[8]), Double.parseDouble(args[5]), Double.parseDouble(args[6]), Double.parseDouble(args[7]));
                            EntityLib.summonId(args[2], loc, Integer.parseInt(args[4]), Double.parseDouble(args[3]));

                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Summoning firework"));
                            }
                        } else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This firework does not exist"));
                            }
                        }
                    }
                    else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us rfirework create <id> <scale> <time> <x> <y> <z> <world>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("delete")) {
                    // delete removes the id from the fireworks section and saves the file. A
                    // failed save is rethrown unchecked.
                    if(args.length == 3) {
                        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "realfireworks.yml");
                        YamlConfiguration fc = new YamlConfiguration();

                        try {
                            fc.load(f);
                        } catch (IOException | InvalidConfigurationException e) {
                            throw new RuntimeException(e);
                        }
                        if (fc.getConfigurationSection("fireworks").get(args[2]) != null) {
                            fc.getConfigurationSection("fireworks").set(args[2], null);

                            try {
                                fc.save(f);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }

                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Deleted firework"));
                            }
                        } else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This firework does not exist"));
                            }
                        }
                    }
                    else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us rfirework delete <name>"));
                        }
                    }
                }
                else if(args[1].equalsIgnoreCase("list")) {
                    if (args.length == 2) {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "realfireworks.yml");
                            YamlConfiguration fc = new YamlConfiguration();

                            try {
                                fc.load(f);
                            } catch (IOException | InvalidConfigurationException e) {
                                throw new RuntimeException(e);
                            }

                            ConfigurationSection sec = fc.getConfigurationSection("fireworks");
                            // The assert is checked only when the JVM runs with assertions
                            // enabled.
                            assert sec != null;
                            // getKeys(false) returns only the direct children of fireworks, which
                            // are the ids. Settings nested under each id are not listed.
                            ArrayList<String> names = new ArrayList<>(sec.getKeys(false));
                            if(names.isEmpty()) {
                                p.sendMessage(GeneralLib.t("&7[&9»&7] There are no fireworks"));
                            }
                            else {
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Fireworks:"));
                                for(String name: names) {
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] " + name));
                                }
                            }
                        } else {
                            // Console senders get a plain-text reply here, one of the few places
                            // where a non-player is answered.
                            sender.sendMessage("Only players can use this command");
                        }
                    } else {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us rfirework list"));
                        }
                    }
                } else {
                    if(sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Unknown argument, use /us help <section> for help"));
                    }
                }
            } else if(args[0].equalsIgnoreCase("mblocks")) {
                // Moving-block groups are stored as top-level sections of <data
                // folder>/storage/movingblocks.yml, one per name. BlocksLib.armorStands records
                // which groups are currently spawned.
                if(args[1].equalsIgnoreCase("create")) {
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "storage" + File.separator + "movingblocks.yml");
                        YamlConfiguration fc = new YamlConfiguration();

                        try {
                            // The file is loaded before the argument count is checked, so even a
                            // usage error ends in an exception when the file is missing or
                            // malformed.
                            fc.load(f);
                        } catch (IOException | InvalidConfigurationException e) {
                            throw new RuntimeException(e);
                        }
                        if(args.length == 3) {
                            // A top-level section with this name in movingblocks.yml means the
                            // group already exists.
                            if(fc.getConfigurationSection(args[2]) == null) {
                                // Creating a group needs a current selection for the player, and
                                // BlocksLib.getSelection returning null is treated as no
                                // selection.
                                if (BlocksLib.getSelection(p) != null) {
                                    BlocksLib.createBlocks(p, args[2]);
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] Created"));
                                }
                                else {
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] You have not made a WE selection"));
                                }
                            }
                            else {
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This is already exists"));
                            }
                        }
                        else {
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us mblocks create <name>"));
                        }
                    } else {
                        sender.sendMessage("Only players can use this command");
                    }
                }
                else if(args[1].equalsIgnoreCase("spawn")) {
                    // spawn needs two things: no live entry in BlocksLib.armorStands, so a group
                    // cannot be spawned twice, and a stored section with that name in
                    // movingblocks.yml.
                    if (args.length == 3) {
                        if(BlocksLib.armorStands.get(args[2]) == null) {
                            File f = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "storage" + File.separator + "movingblocks.yml");
                            YamlConfiguration fc = new YamlConfiguration();

                            try {
                                fc.load(f);
                            } catch (IOException | InvalidConfigurationException e) {
                                throw new RuntimeException(e);
                            }

                            // BlocksLib.spawnBlocks is called only when the stored definition
                            // exists, so a spawn never starts from a bare name.
                            if (fc.getConfigurationSection(args[2]) != null) {
                                BlocksLib.spawnBlocks(args[2]);
                                if(sender instanceof Player) {
                                    Player p = (Player) sender;
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] Spawned "));
                                }
                            } else {
                                if(sender instanceof Player) {
                                    Player p = (Player) sender;
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] This does not exist"));
                                }
                            }
                        }
                        else {
                            if (sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This is already alive"));
                            }
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us mblocks spawn <name>"));
                        }
                    }
                }
                else if (args[1].equalsIgnoreCase("move")) {
                    // The move arguments are name, x, y, z, world, time and delay. The group must
                    // be spawned. BlocksLib.isMoving is checked for null before it is unboxed, so
                    // a group that has never moved counts as idle.
                    if(args.length == 9) {
                        if(BlocksLib.armorStands.get(args[2]) != null) {
                            if(BlocksLib.isMoving.get(args[2]) != null && BlocksLib.isMoving.get(args[2])) {
                                if(sender instanceof Player) {
                                    Player p = (Player) sender;
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] This is already moving"));
                                }
                                }
                            else {
                                // Example: /us mblocks move gate 5 70 5 world 40 10 sends gate
                                // toward (5, 70, 5) with time 40 and delay 10, both parsed as
                                // doubles.
                                BlocksLib.moveBlocks(args[2], new Location(Bukkit.getWorld(args[6]), Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5])), Double.parseDouble(args[7]), Double.parseDouble(args[8]));
                                if(sender instanceof Player) {
                                    Player p = (Player) sender;
                                    p.sendMessage(GeneralLib.t("&7[&9»&7] Movement started"));
                                }
                            }
                        } else {
                            if(sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This does not exist"));
                            }
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us mblocks move <name> <x> <y> <z> <world> <time> <delay>"));
                        }
                    }
                }
                else if (args[1].equalsIgnoreCase("remove")) {
                    // remove and delete both need a spawned group in BlocksLib.armorStands and
                    // differ only in which BlocksLib method runs. A group that is stored but not
                    // spawned is reported as not existing.
                    if (args.length == 3) {
                        if (BlocksLib.armorStands.get(args[2]) != null) {
                            BlocksLib.removeBlocks(args[2]);
                            if(sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Removed"));
                            }
                        } else {
                            if(sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This does not exist"));
                            }
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us mblocks remove <name>"));
                        }
                    }
                }
                else if (args[1].equalsIgnoreCase("delete")) {
                    if (args.length == 3) {
                        if(BlocksLib.armorStands.get(args[2]) != null) {
                            BlocksLib.deleteBlocks(args[2]);
                            if(sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] Deleted"));
                            }
                        } else {
                            if(sender instanceof Player) {
                                Player p = (Player) sender;
                                p.sendMessage(GeneralLib.t("&7[&9»&7] This does not exist"));
                            }
                        }
                    }
                    else {
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            p.sendMessage(GeneralLib.t("&7[&9»&7] Usage: /us mblocks delete <name>"));
                        }
                    }
                } else {
                    if(sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(GeneralLib.t("&7[&9»&7] Unknown argument, use /us help <section> for help"));
                    }
                }
            } else {
                // An unrecognised section word ends here, and players are pointed to the help
                // command.
                if(sender instanceof Player) {
                    Player p = (Player) sender;
                    p.sendMessage(GeneralLib.t("&7[&9»&7] Unknown argument, use /us help <section> for help "));
                }
            }
        }
        // The shared exit: every branch that does not return earlier ends here, so the result is
        // false whether the action succeeded or not.
        return false;
    }
}
