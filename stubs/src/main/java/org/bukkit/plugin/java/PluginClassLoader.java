// Stand-in for the Bukkit API's plug-in class loader: loads one plug-in jar (or classes folder),
// its own classes first, and hands the new JavaPlugin its name, server, data folder and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public final class PluginClassLoader extends URLClassLoader {
    final Server server;
    final String name;
    final File dataFolder;
    final Map<String, PluginCommand> commands;

    public PluginClassLoader(File file, ClassLoader parent, Server server, String name, File dataFolder, Map<String, PluginCommand> commands) throws MalformedURLException {
        super(new URL[] {file.toURI().toURL()}, parent);
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(className)) {
            Class<?> found = findLoadedClass(className);
            if (found == null && findResource(className.replace('.', '/') + ".class") != null) {
                found = findClass(className);
            }
            return found != null ? found : super.loadClass(className, resolve);
        }
    }
}
