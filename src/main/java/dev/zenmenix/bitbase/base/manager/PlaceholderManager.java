package dev.zenmenix.bitbase.base.manager;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.common.TriFunction;
import dev.zenmenix.bitbase.base.placeholder.PlaceholderData;
import dev.zenmenix.bitbase.base.placeholder.PlaceholderDataDirect;
import dev.zenmenix.bitbase.base.placeholder.PlaceholderDataRelational;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * BitBase PlaceholderAPI manager.
 *
 * <p>To add a PlaceholderAPI placeholder via BitBase, refer to the register()
 * method.</p>
 */
public class PlaceholderManager<P extends BasePlugin<P>> extends BaseObject<P> {
	public PlaceholderManager(P plugin) {
		super(plugin);
	}

	/**
	 * Static, so every PlaceholderManager instance shares one registry and identifiers must be
	 * unique across them. HashMap gives no thread safety.
	 */
	private static final Map<String, PlaceholderData<?, ?>> registeredPlaceholders = new HashMap<>();

	/**
	 * Registers a PlaceholderAPI placeholder defined by the BitBase abstraction layer.
	 * <br/>
	 * The function provided will have a Player and its String argument.
	 *
	 * @param identifier The name of the placeholder.
	 * @param function   The function to process with, given a player and a string.
	 * @return Whether registration was successful.
	 */
	public boolean register(@NotNull String identifier, @NotNull BiFunction<Player, String, String> function) {
		// Lowercased so lookups ignore case. An identifier already taken by either kind returns
		// false and leaves the existing entry in place.
		identifier = identifier.toLowerCase();
		if (registeredPlaceholders.containsKey(identifier)) {
			return false;
		}
		return registerInternal(identifier, new PlaceholderDataDirect<>(this.plugin, identifier, function));
	}


	/**
	 * Registers a relational PlaceholderAPI placeholder defined by the BitBase abstraction layer.
	 * <p>
	 * The function provided will have two players and its String argument.
	 *
	 * @param identifier The name of the placeholder.
	 * @param function   The function to process with, given two players and a string.
	 * @return Whether registration was successful.
	 */
	public boolean register(@NotNull String identifier, @NotNull TriFunction<Player, Player, String, String> function) {
		identifier = identifier.toLowerCase();
		if (registeredPlaceholders.containsKey(identifier)) {
			return false;
		}
		return registerInternal(identifier, new PlaceholderDataRelational<>(this.plugin, identifier, function));
	}

	// Generic Types for all instances of PlaceholderData.
	private <T extends PlaceholderData<?, ?>> boolean registerInternal(@NotNull String identifier, @NotNull T placeholderData) {
		registeredPlaceholders.put(identifier, placeholderData);
		info("The {} placeholder '&z{}&r' is now registered on BitBase.", placeholderData.type, identifier);
		// If PlaceholderAPI is already enabled, activate the placeholder now.
		if (isPlaceholderPluginEnabled()) {
			placeholderData.activate();
		}
		return true;
	}

	/**
	 * Unregisters the placeholder with the specified identifier.
	 *
	 * @param identifier The specified identifier.
	 * @return Whether the operation was successful.
	 */
	public boolean unregister(@NotNull String identifier) {
		// Only removes the entry from the registry; activate has already run for placeholders
		// registered while PlaceholderAPI was enabled, and nothing here undoes it.
		identifier = identifier.toLowerCase();
		if (!registeredPlaceholders.containsKey(identifier)) {
			return false;
		}
		registeredPlaceholders.remove(identifier);
		return true;
	}

	/**
	 * Tests if a specified placeholder has been registered.
	 */
	public boolean isRegistered(@NotNull String identifier) {
		return registeredPlaceholders.containsKey(identifier.toLowerCase());
	}

	/**
	 * Activates all registered placeholders if PlaceholderAPI is enabled.
	 */

	public static void activatePlaceholders() {
		if (isPlaceholderPluginEnabled()) {
			for (PlaceholderData<?, ?> placeholderData : registeredPlaceholders.values()) {
				placeholderData.activate();
			}
		}
	}

	/**
	 * Checks if the placeholder plugin is enabled in the plugin manager.
	 *
	 * @return Whether the placeholder plugin is enabled or not.
	 */
	public static boolean isPlaceholderPluginEnabled() {
		return Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI");
	}
}
