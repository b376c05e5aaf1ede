// Stand-in for the PlaceholderAPI plug-in (its main class), written for BitBase's build and tests; not the real plug-in.
package me.clip.placeholderapi;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the registered expansions, keyed by lower-case identifier, while the plug-in is enabled. */
public class PlaceholderAPIPlugin extends JavaPlugin {
    private static volatile PlaceholderAPIPlugin instance;
    private final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    /** The enabled plug-in, or null while PlaceholderAPI is not enabled. */
    public static PlaceholderAPIPlugin getInstance() { return instance; }

    /** Registered expansions by lower-case identifier (live view). */
    public Map<String, PlaceholderExpansion> getExpansions() { return expansions; }

    @Override
    public void onEnable() { instance = this; }

    @Override
    public void onDisable() {
        expansions.clear();
        instance = null;
    }
}
