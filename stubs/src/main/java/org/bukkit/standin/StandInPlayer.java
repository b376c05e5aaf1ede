// Stand-in for the Spigot/Bukkit API (the server's online player behind org.bukkit.entity.Player), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/**
 * One session of a player (a new object at each join). Messages to it are printed as "[to name] text".
 * Permissions: the attachments' values (the last attachment setting a name wins), else true for
 * "bukkit.command.plugins", else op status.
 */
public class StandInPlayer implements Player {
    private final StandInServer server;
    final StandInOfflinePlayer record;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent... components) {
            server.printTo(StandInPlayer.this, StandInServer.componentText(components));
        }
    };

    StandInPlayer(StandInServer server, StandInOfflinePlayer record, Location location) {
        this.server = server;
        this.record = record;
        setLocation(location);
    }

    void setLocation(Location location) {
        this.location = location.clone();
        location.getWorld().loadChunk(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    @Override
    public void sendMessage(String message) {
        if (message != null) server.printTo(this, message);
    }

    @Override
    public Spigot spigot() { return spigot; }

    @Override
    public Server getServer() { return server; }

    @Override
    public String getName() { return record.name; }

    @Override
    public UUID getUniqueId() { return record.uuid; }

    @Override
    public boolean isOnline() { return record.session == this; }

    @Override
    public Player getPlayer() { return isOnline() ? this : null; }

    @Override
    public boolean isOp() { return record.op; }

    @Override
    public void setOp(boolean value) { record.op = value; }

    @Override
    public synchronized boolean hasPermission(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        Boolean value = null;
        for (PermissionAttachment a : attachments) {
            Map<String, Boolean> permissions = a.getPermissions();
            if (permissions.containsKey(key)) value = permissions.get(key);
        }
        return value != null ? value : server.permissionDefault(key, isOp());
    }

    @Override
    public synchronized PermissionAttachment addAttachment(Plugin plugin) {
        // The plugin is not checked here, whereas Bukkit throws IllegalArgumentException for a
        // null or disabled plugin.
        PermissionAttachment attachment = new PermissionAttachment(plugin, this);
        attachments.add(attachment);
        return attachment;
    }

    @Override
    public synchronized void removeAttachment(PermissionAttachment attachment) { attachments.remove(attachment); }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    /** Fires PlayerTeleportEvent, moves the player unless cancelled, then fires PlayerChangedWorldEvent if the world changed. */
    @Override
    public boolean teleport(Location target) {
        if (target.getWorld() == null) throw new IllegalArgumentException("location.world");
        if (!isOnline()) return false;
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), target.clone(), PlayerTeleportEvent.TeleportCause.PLUGIN);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || event.getTo() == null) return false;
        World from = getWorld();
        setLocation(event.getTo());
        if (from != getWorld()) server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        return true;
    }

    /**
     * Width and height stay fixed at standing size here, whereas on a server the height follows
     * the pose, for example lower while sneaking.
     */
    @Override
    public double getWidth() { return 0.6; }

    @Override
    public double getHeight() { return 1.8; }

    @Override
    public GameMode getGameMode() { return gameMode; }

    /**
     * No PlayerGameModeChangeEvent is fired and a null mode is accepted, whereas Bukkit rejects
     * null and lets listeners cancel the change.
     */
    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }

    /**
     * Always true in this stub, even for players hidden with hidePlayer, which Bukkit reports as
     * not visible.
     */
    @Override
    public boolean canSee(Player player) { return true; }

    @Override
    public String toString() { return "StandInPlayer{name=" + getName() + "}"; }
}
