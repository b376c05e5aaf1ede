/*
 * Wraps PlaceholderAPI text substitution so that callers work whether or not it is available. Each
 * overload substitutes only when isHooked() is true, and it returns its input unchanged when not
 * hooked or when the library throws an Exception. String and list forms exist for no player, an
 * online Player and an OfflinePlayer.
 */
package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.List;
import java.util.function.Supplier;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class BasePlaceholderHook<P extends BasePlugin<P>> extends BaseHook<P> {

    public BasePlaceholderHook(P plugin) {
        super(plugin, "PlaceholderAPI");
    }

    public BasePlaceholderHook(P plugin, Supplier<BaseListener<P>> listenerSupplier) {
        super(plugin, "PlaceholderAPI", listenerSupplier);
    }

    /**
     * PlaceholderAPI has overloads for both Player and OfflinePlayer, so the cast tells the
     * compiler which one a null argument should use. With no player given, placeholders are
     * resolved without player context.
     */
    public String applyPlaceholders(String text) {
        if (isHooked()) {
            try {
                return PlaceholderAPI.setPlaceholders((Player) null, text);
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    /**
     * On success the list is the one PlaceholderAPI returns; on failure the caller gets back its
     * own list unchanged.
     */
    public List<String> applyPlaceholders(List<String> textList) {
        if (isHooked()) {
            try {
                return PlaceholderAPI.setPlaceholders((Player) null, textList);
            } catch (Exception ignored) {
            }
        }
        return textList;
    }

    public String applyPlaceholders(Player player, String text) {
        if (isHooked()) {
            try {
                return PlaceholderAPI.setPlaceholders(player, text);
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    public List<String> applyPlaceholders(Player player, List<String> textList) {
        if (isHooked()) {
            try {
                return PlaceholderAPI.setPlaceholders(player, textList);
            } catch (Exception ignored) {
            }
        }
        return textList;
    }

    /**
     * Accepts players who are offline, while a static Player argument binds to the Player overload
     * above at compile time.
     */
    public String applyPlaceholders(OfflinePlayer player, String text) {
        if (isHooked()) {
            try {
                return PlaceholderAPI.setPlaceholders(player, text);
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    public List<String> applyPlaceholders(OfflinePlayer player, List<String> textList) {
        if (isHooked()) {
            try {
                return PlaceholderAPI.setPlaceholders(player, textList);
            } catch (Exception ignored) {
            }
        }
        return textList;
    }

}
