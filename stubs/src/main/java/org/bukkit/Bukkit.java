// Stand-in for the Spigot/Bukkit API (org.bukkit.Bukkit), written for BitBase's build and tests; not the real server.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/** Static access to the running server; each stand-in server installs itself here when created. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }

    /** Replaces the server (the stand-in allows it, so that tests can start one server after another). */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static Logger getLogger() { return server.getLogger(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static ServicesManager getServicesManager() { return server.getServicesManager(); }

    public static ItemFactory getItemFactory() { return server.getItemFactory(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
}
