// The stand-in server: not a Minecraft server. It loads plug-in jars as a server does, has one
// world and one online op player, ticks its scheduler and entities, reads the player's typed
// commands from standard input, and prints one line for everything that the player would see.
package standin;

import com.bergerkiller.bukkit.common.entity.type.CommonMinecart;
import com.bergerkiller.bukkit.tc.controller.MinecartGroup;
import com.bergerkiller.bukkit.tc.controller.MinecartMember;
import com.bergerkiller.bukkit.tc.events.SignActionEvent;
import com.bergerkiller.bukkit.tc.events.SignChangeActionEvent;
import com.bergerkiller.bukkit.tc.signactions.SignAction;
import com.bergerkiller.bukkit.tc.signactions.SignActionType;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager, BukkitScheduler {
    /** The bare host plug-ins registered unless left out; FastAsyncWorldEdit can be added. */
    public static final List<String> HOST_PLUGINS = List.of("WorldEdit", "HolographicDisplays", "Train_Carts", "BKCommonLib");
    private static final DecimalFormat NUMBER = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
    private static StandInServer current;

    private final File root;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInWorld world = new StandInWorld();
    private final StandInEntity.StandInPlayer player;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            show("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<StandInEntity> entities = new ArrayList<>();
    private long currentTick;
    private int lastId;
    private int lastTaskId;

    /** A server in root (its plugins/ folder) that prints to out, with these bare host plug-ins. */
    public StandInServer(File root, PrintStream out, Collection<String> hostPlugins) {
        this.root = root;
        this.out = out;
        current = this;
        Bukkit.setServer(this);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                show("[log " + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        for (String name : hostPlugins) {
            File folder = new File(root, "plugins" + File.separator + name);
            new File(folder, name.contains("WorldEdit") ? "schematics" : "").mkdirs();
            plugins.put(name, new StandInPlugin(name, folder));
        }
        player = spawn(new StandInEntity.StandInPlayer(nextId(), new Location(world, 0.5, 64, 0.5)));
    }

    /** Prints a line of what the player would see, without colour codes. */
    public static void show(String line) {
        current.out.println(line.replaceAll("§[0-9a-fk-orA-FK-OR]", ""));
    }

    /** A location as "world x y z". */
    public static String where(Location location) {
        return (location.getWorld() == null ? "null" : location.getWorld().getName()) + " " + NUMBER.format(location.getX()) + " " + NUMBER.format(location.getY()) + " " + NUMBER.format(location.getZ());
    }

    public static void main(String[] argv) throws Exception {
        Set<String> hosts = new LinkedHashSet<>(HOST_PLUGINS);
        List<File> jars = new ArrayList<>();
        for (int i = 0; i < argv.length; i++) {
            if (argv[i].equals("--without")) {
                hosts.remove(argv[++i]);
            } else if (argv[i].equals("--with")) {
                hosts.add(argv[++i]);
            } else {
                jars.add(new File(argv[i]));
            }
        }
        StandInServer server = new StandInServer(new File("").getAbsoluteFile(), System.out, hosts);
        server.startPlugins(jars);
        LinkedBlockingQueue<List<String>> typed = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    typed.add(List.of(line));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            typed.add(List.of());
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            for (List<String> line = typed.poll(); line != null; line = typed.poll()) {
                if (line.isEmpty()) {
                    server.stop();
                    return;
                }
                server.type(line.get(0));
            }
            server.tick();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            }
        }
    }

    /** Loads each plug-in jar (or classes folder), then enables them in that order. */
    public void startPlugins(List<File> files) throws Exception {
        for (File file : files) {
            Map<String, Object> description;
            try (URLClassLoader probe = new URLClassLoader(new URL[] {file.toURI().toURL()}, null);
                 InputStream in = probe.getResourceAsStream("plugin.yml")) {
                if (in == null) {
                    throw new IllegalArgumentException(file + " holds no plugin.yml");
                }
                description = new Yaml().load(in);
            }
            String name = description.get("name").toString();
            Map<String, PluginCommand> own = new HashMap<>();
            PluginClassLoader loader = new PluginClassLoader(file, getClass().getClassLoader(), this, name, new File(root, "plugins" + File.separator + name), own);
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
            Object declared = description.get("commands");
            if (declared instanceof Map<?, ?> map) {
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    Map<?, ?> props = entry.getValue() instanceof Map<?, ?> p ? p : Map.of();
                    Object aliases = props.get("aliases");
                    List<String> aliasList = new ArrayList<>();
                    if (aliases instanceof List<?> list) {
                        list.forEach(alias -> aliasList.add(alias.toString()));
                    } else if (aliases != null) {
                        aliasList.add(aliases.toString());
                    }
                    String commandName = entry.getKey().toString();
                    PluginCommand command = new PluginCommand(commandName, props.get("usage") == null ? "" : props.get("usage").toString(), plugin);
                    own.put(commandName, command);
                    // No plugin:command label is registered, and a later plug-in's command or
                    // alias overwrites an earlier one here; Bukkit keeps the first and adds the
                    // prefixed label.
                    commands.put(commandName.toLowerCase(Locale.ROOT), command);
                    aliasList.forEach(alias -> commands.put(alias.toLowerCase(Locale.ROOT), command));
                }
            }
            plugins.put(name, plugin);
            loaded.add(plugin);
        }
        // Plug-ins are enabled in argument order; depend, softdepend and loadbefore in plugin.yml
        // are not read, though Bukkit orders loading by them.
        for (JavaPlugin plugin : loaded) {
            logger.info("Enabling " + plugin.getName());
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            }
        }
    }

    /** Disables the plug-ins in reverse order, as the end of input does. */
    public void stop() {
        // Unlike Bukkit, disabling does not cancel the plug-in's scheduled tasks, so a later tick
        // still runs them.
        for (int i = loaded.size() - 1; i >= 0; i--) {
            logger.info("Disabling " + loaded.get(i).getName());
            try {
                loaded.get(i).onDisable();
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while disabling " + loaded.get(i).getName(), e);
            }
        }
        loaded.clear();
    }

    /** One line typed by the player. */
    public void type(String line) {
        if (line.isBlank()) {
            return;
        }
        if (line.startsWith("console ")) {
            dispatchCommand(console, line.substring("console ".length()));
        } else if (line.startsWith("tab ")) {
            complete(line.substring("tab ".length()).split(" ", -1));
        } else if (line.startsWith("sign ")) {
            rideOverSign(line.substring("sign ".length()).split("\\|", -1));
        } else if ((line.equals("//pos1") || line.equals("//pos2")) && (plugins.containsKey("WorldEdit") || plugins.containsKey("FastAsyncWorldEdit"))) {
            Location at = player.getLocation();
            BlockVector3 position = BlockVector3.at(at.getBlockX(), at.getBlockY(), at.getBlockZ());
            boolean first = line.equals("//pos1");
            WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player)).select(first, position);
            player.sendMessage((first ? "First" : "Second") + " position set to (" + position.getX() + ", " + position.getY() + ", " + position.getZ() + ").");
        } else {
            dispatchCommand(player, line.startsWith("/") ? line.substring(1) : line);
        }
    }

    /** Pressing Tab after the words typed so far: prints what the command's completer offers. */
    private void complete(String[] words) {
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        List<String> offered = command == null || command.getTabCompleter() == null || words.length < 2 ? List.of()
                : command.getTabCompleter().onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        show("[tab] " + String.join(", ", offered));
    }

    /** The player places a Train_Carts sign with these lines, then a powered train carrying the player enters it. */
    private void rideOverSign(String[] lines) {
        String[] sign = Arrays.copyOf(lines, 4);
        for (int i = 0; i < sign.length; i++) {
            sign[i] = sign[i] == null ? "" : sign[i];
        }
        show("[sign] placed: " + String.join(" | ", sign));
        SignChangeActionEvent placed = new SignChangeActionEvent(player, sign);
        for (SignAction action : SignAction.getAll()) {
            if (action.match(placed) && !action.build(placed)) {
                show("[sign] building it is refused, so it stays blank");
                return;
            }
        }
        MinecartGroup group = new MinecartGroup();
        group.add(new MinecartMember<>(new CommonMinecart<>(List.of(player))));
        show("[sign] a train carrying " + player.getName() + " enters it");
        SignActionEvent entered = new SignActionEvent(sign, SignActionType.GROUP_ENTER, true, group);
        for (SignAction action : SignAction.getAll()) {
            if (action.match(entered)) {
                action.execute(entered);
            }
        }
    }

    /** Advances the server by one tick: due tasks run, then entities move by their velocity. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due <= currentTick)
                .sorted(Comparator.comparingLong((Task task) -> task.due).thenComparingInt(task -> task.id)).toList();
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task #" + task.id + " generated an exception", e);
            }
            if (task.period > 0) {
                task.due = currentTick + task.period;
            } else {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
        for (StandInEntity entity : new ArrayList<>(entities)) {
            entity.move();
        }
        entities.removeIf(StandInEntity::isDead);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    int nextId() {
        return ++lastId;
    }

    <T extends StandInEntity> T spawn(T entity) {
        entities.add(entity);
        show("[entity] #" + entity.id + " " + entity.kind + " spawned at " + where(entity.getLocation()));
        return entity;
    }

    static StandInServer current() {
        return current;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label);
        if (command == null) {
            return vanilla(sender, label, args);
        }
        try {
            // The executor is called straight away: Bukkit's PluginCommand first checks that the
            // plug-in is enabled and that the sender has the command's permission, and this stub
            // checks neither.
            if (!command.getExecutor().onCommand(sender, command, label, args) && !command.getUsage().isEmpty()) {
                for (String usage : command.getUsage().replace("<command>", label).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
        } catch (Throwable e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), e);
        }
        return true;
    }

    private boolean vanilla(CommandSender sender, String label, String[] args) {
        try {
            switch (label) {
                case "say" -> player.sendMessage("[" + (sender == console ? "Server" : sender.getName()) + "] " + String.join(" ", args));
                // op and deop ignore their arguments, need no permission here and always change
                // the one player; vanilla takes a target and needs operator rights.
                case "op", "deop" -> {
                    player.op = label.equals("op");
                    sender.sendMessage(player.getName() + (player.op ? " is now" : " is no longer") + " a server operator");
                }
                // Any sender may run this, and the player faces yaw 0 and pitch 0 afterwards,
                // whereas vanilla /tp to coordinates keeps the rotation.
                case "tp" -> player.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2])));
                case "setblock" -> {
                    Material material = Material.matchMaterial(args[3]);
                    if (material == null) {
                        throw new IllegalArgumentException("Unknown block " + args[3]);
                    }
                    world.getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])).setType(material);
                }
                default -> {
                    sender.sendMessage("Unknown command. Type \"/help\" for help.");
                    return false;
                }
            }
        } catch (RuntimeException e) {
            sender.sendMessage("§cUsage: /say <message>, /tp <x> <y> <z>, /setblock <x> <y> <z> <material>");
        }
        return true;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PlayerProfile createPlayerProfile(UUID uniqueId) {
        // The unique id is dropped: the profile carries no id, where Bukkit's profile holds the
        // given one.
        return new StandInMeta.Profile();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public List<BukkitTask> getPendingTasks() {
        return tasks.stream().filter(task -> !task.cancelled).map(BukkitTask.class::cast).toList();
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored: Bukkit rejects a null plugin or one that is not enabled,
        // and this stub schedules the task anyway.
        return schedule(task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period below 1 becomes 1, so the task repeats every tick; Bukkit does this for 0 but
        // runs a task with a negative period only once.
        return schedule(task, delay, Math.max(1, period));
    }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period, ++lastTaskId);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        final int id;
        long due;
        boolean cancelled;

        Task(Runnable runnable, long due, long period, int id) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.id = id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private record StandInPlugin(String getName, File getDataFolder) implements Plugin {
    }
}
