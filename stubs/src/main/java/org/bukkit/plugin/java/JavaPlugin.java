// Stand-in for the Spigot/Bukkit API (org.bukkit.plugin.java.JavaPlugin), written for BitBase's build and tests; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;
import org.bukkit.standin.StandInServer;

/**
 * Base class of plug-ins. As with Bukkit, the server creates it: the no-arg constructor takes its description, server,
 * data folder, file and class loader from what the stand-in server set for this thread just before instantiating it.
 */
public abstract class JavaPlugin implements org.bukkit.plugin.Plugin {
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File file;
    private final ClassLoader classLoader;
    private final Logger logger;
    private boolean enabled;

    public JavaPlugin() {
        StandInServer.PluginInit init = StandInServer.pendingInit();
        if (init == null) throw new IllegalStateException("JavaPlugin requires the server to create it");
        this.server = init.server();
        this.description = init.description();
        this.dataFolder = init.dataFolder();
        this.file = init.file();
        this.classLoader = init.classLoader();
        this.logger = new PluginLogger(this);
    }

    @Override
    public final Server getServer() { return server; }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public final boolean isEnabled() { return enabled; }

    /** Enables (onEnable) or disables (onDisable); public here so that the stand-in server can call it. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) onEnable();
            else onDisable();
        }
    }

    protected final ClassLoader getClassLoader() { return classLoader; }

    /** A resource of the plug-in's own jar (or folder), else null. */
    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.getResource(filename);
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the resource into the data folder (same relative path), unless there already and not replacing. */
    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
            if (outFile.exists() && !replace) {
                logger.warning("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
                return;
            }
            outFile.getParentFile().mkdirs();
            Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            logger.severe("Could not save " + outFile.getName() + " to " + outFile + ": " + ex);
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) { return null; }

    @Override
    public String toString() { return description.getFullName(); }
}
