/*
 * Offers tab completions for /us from a fixed table of usage lines: the first argument completes
 * to a section name, the second to one of that section's actions, and each later argument to the
 * single placeholder at that position of the action's usage. The static block fills the table once
 * through section, and onTabComplete only reads it. In every case the offers are finally kept only
 * if they start with the last typed argument, ignoring case.
 */
package com.tordarex.ultimateshows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Tab completion for /us, following the help texts in UltimateCommand: the sections first, then a
 * section's actions, then the placeholder at each later position of the action's usage line
 * (|argument| = optional, <argument> = required).
 */
public class UltimateCompleter implements TabCompleter {
    /**
     * Maps each section name to its actions, and each action to its placeholders in order.
     * LinkedHashMap keeps insertion order, so suggestions come out in the order the usages are
     * listed below, as the tests expect.
     */
    private static final Map<String, Map<String, String[]>> sections = new LinkedHashMap<>();

    static {
        // Each usage must start with the action word, since everything before the first " <" or "
        // |" becomes the action name.
        section("spotlight", "create <name> |x| |y| |z| |world|", "start <name>", "target <name> |x| |y| |z| |world|",
                "list", "delete <name>", "remove <name>", "setpos <name> <pos #> <time>", "clear <name>", "newpos <name> <time>", "rempos <name>");
        section("show", "create <name> |directory|", "start <name> |directory|", "stop <name> |directory|", "delete <name> |directory|");
        section("projections", "load <name> <world> |x| |y| |z|", "import <name> <we/fawe>", "undo <name>");
        // Help topics have no placeholders, so each becomes an action with an empty placeholder
        // array and nothing is offered after it.
        section("help", "spotlights", "shows", "projections", "ridecounters", "realfireworks", "fireworks", "movingblocks");
        section("ridecounter", "create <name>", "remove <name>", "list", "set <ridecounter> <name of player> <amount>", "add <ridecounter> <name of player> <amount>");
        section("firework", "create <type> <velocity> |x| |y| |z| |world|", "list");
        section("rfirework", "create <id> <scale> <time> <x> <y> <z> <world>", "list", "delete <id>");
        section("mblocks", "create <name>", "spawn <name>", "move <name> <x> <y> <z> <world> <time> <delay>", "delete <name>", "remove <name>");
    }

    /**
     * Each usage is an action followed by its placeholders. A placeholder starts with < or |, so
     * "<name of player>" stays one placeholder.
     */
    private static void section(String name, String... usages) {
        Map<String, String[]> actions = new LinkedHashMap<>();
        for (String usage : usages) {
            // A split happens only at a space followed by < or |. Example: "set <ridecounter>
            // <name of player> <amount>" gives set, <ridecounter>, <name of player>, <amount>.
            // "list" gives the single word list.
            String[] words = usage.split(" (?=[<|])");
            // A repeated action in one section replaces the earlier entry, and a repeated section
            // name replaces the whole action map.
            actions.put(words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        sections.put(name, actions);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        // Bukkit passes an empty last element when the cursor follows a space, so a length of 1
        // means the first word is still being typed.
        if (args.length == 1) {
            options.addAll(sections.keySet());
        } else if (sections.containsKey(args[0].toLowerCase(Locale.ROOT))) {
            Map<String, String[]> actions = sections.get(args[0].toLowerCase(Locale.ROOT));
            // This is looked up before the length check. With two arguments it is the partly typed
            // action and goes unused. For an unknown action it is null, so nothing is offered
            // after it.
            String[] placeholders = actions.get(args[1].toLowerCase(Locale.ROOT));
            if (args.length == 2) {
                options.addAll(actions.keySet());
            } else if (placeholders != null && args.length - 3 < placeholders.length) {
                options.add(placeholders[args.length - 3]);
            }
        }
        // Both sides are lowercased, so "M" matches movingblocks. An empty last argument matches
        // every option.
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        options.removeIf(option -> !option.toLowerCase(Locale.ROOT).startsWith(typed));
        return options;
    }
}
