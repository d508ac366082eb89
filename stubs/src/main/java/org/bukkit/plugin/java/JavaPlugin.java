// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): a plug-in's main class, given
// its name, data folder and commands by the PluginClassLoader that loaded it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final PluginClassLoader loader;

    public JavaPlugin() {
        if (!(getClass().getClassLoader() instanceof PluginClassLoader pluginLoader)) {
            throw new IllegalStateException("JavaPlugin requires a PluginClassLoader");
        }
        loader = pluginLoader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return loader.name;
    }

    @Override
    public File getDataFolder() {
        return loader.dataFolder;
    }

    public Server getServer() {
        return loader.server;
    }

    /**
     * Exact, case-sensitive lookup of this plug-in's declared names only; Bukkit lowercases the
     * name and also finds aliases and the plugin:command label.
     */
    public PluginCommand getCommand(String name) {
        return loader.commands.get(name);
    }

    public void saveDefaultConfig() {
        if (!new File(getDataFolder(), "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /**
     * No check for an empty path here, unlike Bukkit, which rejects it.
     */
    public void saveResource(String resourcePath, boolean replace) {
        resourcePath = resourcePath.replace('\\', '/');
        File out = new File(getDataFolder(), resourcePath);
        if (out.exists() && !replace) {
            getServer().getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
            return;
        }
        URL resource = loader.findResource(resourcePath);
        if (resource == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        try (InputStream in = resource.openStream()) {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getServer().getLogger().log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }
}
