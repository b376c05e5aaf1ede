// Stand-in for PlaceholderAPI's PlaceholderExpansion, written for BitBase's build and tests; not the real plug-in.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Answers %identifier_params%; by default asks onPlaceholderRequest with the online player (or null). */
    public String onRequest(OfflinePlayer player, String params) {
        Player online = player instanceof Player p ? p : player == null ? null : player.getPlayer();
        return onPlaceholderRequest(online, params);
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Puts this expansion in the registry under its lower-case identifier (replacing one of the same identifier);
     *  false when PlaceholderAPI is not enabled. */
    public boolean register() {
        // Unlike PlaceholderAPI, no canRegister check or cancellable ExpansionRegisterEvent.
        PlaceholderAPIPlugin papi = PlaceholderAPIPlugin.getInstance();
        String id = getIdentifier();
        if (papi == null || id == null || id.isEmpty()) return false;
        papi.getExpansions().put(id.toLowerCase(), this);
        return true;
    }
}
