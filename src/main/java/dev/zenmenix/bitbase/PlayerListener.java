/*
 * Passes Bukkit player events on to the plugin's player manager: join and quit are forwarded, and
 * a move is cancelled when playerMove returns true. A world change clears the player's permission
 * cache in a scheduled task. Command preprocessing catches the aliases in customCommands for
 * players with the plugins permission, answers with the plugin's own plugins text and cancels the
 * original command.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.BaseListener;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PlayerListener extends BaseListener<BitBase> {

    PlayerListener(BitBase plugin) {
        super(plugin);

        // Keys must be lowercase, because onCommand lowercases the typed command before the
        // lookup.
        customCommands.put("plugins",this::plugins);
        customCommands.put("pl",this::plugins);
        customCommands.put("ver",this::ver);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        plugin.getPlayerManager().playerJoined(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        plugin.getPlayerManager().playerQuit(event.getPlayer());
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (plugin.getPlayerManager().playerMove(event.getPlayer(), event.getFrom(), event.getTo())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onChangeWorld(PlayerChangedWorldEvent event) {
        // Runs at MONITOR priority, and the cache is cleared in a scheduled task rather than
        // during the event.
        scheduleTask(()-> clearPermissionCache(event.getPlayer().getUniqueId()));
    }





    Map<String, BiConsumer<Player,String>> customCommands = new HashMap<>();

    @EventHandler(priority= EventPriority.HIGHEST, ignoreCancelled=true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Players without this permission get normal command handling.
        if(!event.getPlayer().hasPermission("bukkit.command.plugins"))
            return;

        // Skips leading spaces and slashes: "/ pl  foo" gives commandPos 2, spacePos 4, command
        // "pl" and args "foo" after the trim.
        int commandPos = StringUtils.indexOfAnyBut(event.getMessage()," /");
        // A negative position means the message has only spaces and slashes.
        if(commandPos < 0) return;
        int spacePos = StringUtils.indexOf(event.getMessage(),' ',commandPos);
        String command, args;
        if(spacePos>0) {
            command = event.getMessage().substring(commandPos,spacePos);
            args = event.getMessage().substring(spacePos).trim();
        }
        else {
            command = event.getMessage().substring(commandPos);
            // With no space there are no arguments, so args is null.
            args = null;
        }
        if(command.isEmpty()) return;

        BiConsumer<Player,String> consumer = customCommands.get(command.toLowerCase());
        if(consumer != null) {
            consumer.accept(event.getPlayer(), args);
            // Cancelling stops the server from running its own command of the same name.
            event.setCancelled(true);
        }
    }

    public void plugins(Player player, String args) {
        msg(player, plugin.getPluginsText(player));
    }

    /**
     * Shows the same plugins text as the plugins handler, ignoring args.
     */
    public void ver(Player player, String args) {
        msg(player, plugin.getPluginsText(player));
    }
}
