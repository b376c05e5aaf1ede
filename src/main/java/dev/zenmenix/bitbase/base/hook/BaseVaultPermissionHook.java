/*
 * Wraps Vault's Permission service to grant or revoke a player's permission in a world. getHook
 * returns null when Vault is off or construction throws. Both operations hand the Vault call to an
 * async task and return immediately. Errors surface only as warnings logged from inside that task.
 */
package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.function.Supplier;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;

public class BaseVaultPermissionHook<P extends BasePlugin<P>> extends BaseHookBridge<P, Permission> {
	private BaseVaultPermissionHook(P plugin) {
		super(plugin, "Vault", Permission.class, "Permission");
	}

	private BaseVaultPermissionHook(P plugin, Supplier<BaseListener<P>> listenerSupplier) {
		super(plugin, "Vault", Permission.class, "Permission", listenerSupplier);
	}

	public static <P extends BasePlugin<P>> BaseVaultPermissionHook<P> getHook(P plugin) {
		return getHook(plugin, null);
	}

	public static <P extends BasePlugin<P>> BaseVaultPermissionHook<P> getHook(P plugin, BaseListener<P> listener) {
		if (plugin.isPluginEnabled("Vault")) {
			try {
				return listener == null ? new BaseVaultPermissionHook<>(plugin) : new BaseVaultPermissionHook<>(plugin, () -> listener);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public boolean addPermission(String world, OfflinePlayer player, String permission) {
		// The Vault call runs later on an async task, so the player, world and permission values
		// are captured as they are now.
		scheduleAsyncTask(() -> {
			try {
				bridge.playerAdd(world, player, permission);
			} catch (Exception ex) {
				ex.printStackTrace();
				warn("VaultHook:addPermission() Failed to add permission {} from player {} in world {}.", permission, player.getName(), world);
			}
		});
		// Always true: it only means the task was scheduled, not that the permission was granted.
		return true;
	}

	public boolean removePermission(String world, OfflinePlayer player, String permission) {
		scheduleAsyncTask(() -> {
			try {
				bridge.playerRemove(world, player, permission);
			} catch (Exception ex) {
				ex.printStackTrace();
				warn("VaultHook:removePermission() Failed to remove permission {} from player {} in world {}.", permission, player.getName(), world);
			}
		});
		// Always true for the same reason; a failed removal is only visible in the log.
		return true;
	}
}
