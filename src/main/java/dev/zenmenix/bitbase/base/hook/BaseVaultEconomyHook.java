/*
 * Wraps Vault's Economy service so callers get plain booleans, doubles and strings instead of
 * exceptions. getHook builds the hook only when Vault is enabled, and returns null if Vault is off
 * or construction throws. The has, balance, withdraw and deposit calls reject a null player or a
 * negative amount before reaching Vault. They turn any exception into a warning plus a neutral
 * result. applyCost sits on top of them: the sign of the cost picks withdraw or deposit, and the
 * sender is told what happened.
 */
package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.UUID;
import java.util.function.Supplier;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BaseVaultEconomyHook<P extends BasePlugin<P>> extends BaseHookBridge<P, Economy> {
	private BaseVaultEconomyHook(P plugin) {
		super(plugin, "Vault", Economy.class, "Economy");
	}

	private BaseVaultEconomyHook(P plugin, Supplier<BaseListener<P>> listenerSupplier) {
		super(plugin, "Vault", Economy.class, "Economy", listenerSupplier);
	}

	public static <P extends BasePlugin<P>> BaseVaultEconomyHook<P> getHook(P plugin) {
		return getHook(plugin, null);
	}

	public static <P extends BasePlugin<P>> BaseVaultEconomyHook<P> getHook(P plugin, BaseListener<P> listener) {
		if (plugin.isPluginEnabled("Vault")) {
			try {
				// The listener is wrapped in a supplier that always returns the same instance; a
				// constructor exception yields null, so callers must null-check the result.
				return listener == null ? new BaseVaultEconomyHook<>(plugin) : new BaseVaultEconomyHook<>(plugin, () -> listener);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public boolean has(OfflinePlayer offlinePlayer, double amount) {
		// A null player or a negative amount returns false without touching Vault; zero is passed
		// through.
		if (offlinePlayer == null) return false;
		else if (amount < 0.0) return false;
		try {
			return bridge.has(offlinePlayer, amount);
		} catch (Exception ex) {
			// After a failure the result is false, the same as insufficient funds, so only the log
			// tells the two apart.
			ex.printStackTrace();
			warn("VaultHook:has() Failed to access &z{}&r's data.", offlinePlayer.getName());
			return false;
		}
	}

	public double balance(OfflinePlayer offlinePlayer) {
		// A null player and a failed lookup both return 0.0, indistinguishable from an empty
		// account.
		if (offlinePlayer == null) return 0.0;
		try {
			return bridge.getBalance(offlinePlayer);
		} catch (Exception ex) {
			ex.printStackTrace();
			warn("VaultHook:balance() Failed to access &z{}&r's data.", offlinePlayer.getName());
			return 0.0;
		}
	}

	public boolean withdraw(OfflinePlayer offlinePlayer, double amount) {
		if (offlinePlayer == null) return false;
		else if (amount < 0.0) return false;
		try {
			EconomyResponse response = bridge.withdrawPlayer(offlinePlayer, amount);
			// Success is read from the EconomyResponse, so a declined withdrawal returns false
			// without any warning.
			return response.transactionSuccess();
		} catch (Exception ex) {
			ex.printStackTrace();
			warn("VaultHook:withdraw() Failed to access &z{}&r's data.", offlinePlayer.getName());
			// Unlike the other operations, a failed withdrawal is also sent to monitor.
			monitor("VaultHook:withdraw() Failed to access &z{}&r's data.", offlinePlayer.getName());
			return false;
		}
	}

	public boolean deposit(OfflinePlayer offlinePlayer, double amount) {
		if (offlinePlayer == null) return false;
		else if (amount < 0.0) return false;
		try {
			EconomyResponse response = bridge.depositPlayer(offlinePlayer, amount);
			return response.transactionSuccess();
		} catch (Exception ex) {
			ex.printStackTrace();
			warn("VaultHook:deposit() Failed to access &z{}&r's data.", offlinePlayer.getName());
			return false;
		}
	}

	public String format(double value) {
		try {
			return bridge.format(value);
		} catch (Exception ex) {
			ex.printStackTrace();
			warn("VaultHook:deposit() Failed to format a value.");
			// Without Vault formatting the raw number is shown, e.g. 12.5 becomes "12.5".
			return String.valueOf(value);
		}
	}

	/**
	 * A positive cost charges the subject, a negative cost reimburses them, and zero is a no-op;
	 * true also covers the waived case when no economy is connected.
	 */
	public boolean applyCost(CommandSender sender, UUID uuidSubject, double cost) {
		if (cost == 0.0D) return true; // Nothing to do.
		if (!isEnabled()) {
			warn("Cost can not be applied to {}: not connected to economy.", sender.getName());
			// Without an economy the cost is waived.
			return true;
		}
		// The name is resolved first so that every failure message below can name the subject.
		String playerName = plugin.getPlayerManager().getPlayerName(uuidSubject, "EconomyManager:applyCost()", uuidSubject.toString());
		OfflinePlayer offlinePlayer;
		try {
			offlinePlayer = plugin.getServer().getOfflinePlayer(uuidSubject);
		} catch (Exception e) {
			if (cost < 0.0D) {
				plugin.error("Failed to reimburse {} to {}: Offline player not found.", cost, playerName);
				monitor("Failed to reimburse {} to {}: Offline player not found.", cost, playerName);
			} else {
				plugin.error("Failed to charge {} from {}: Offline player not found.", cost, playerName);
				monitor("Failed to charge {} from {}: Offline player not found.", cost, playerName);
			}
			return false;
		}
		// "your" only when the sender is the subject player; console and other players see the
		// name form, e.g. "Steve's".
		String balanceRef = ((sender instanceof Player) && (((Player) sender).getUniqueId().equals(uuidSubject))) ? "your" : playerName + "'s";
		if (cost > 0.0D) {
			if (!withdraw(offlinePlayer, cost)) {
				plugin.error("Failed to charge {} from {}.", cost, playerName);
				monitor("Failed to charge {} from {}.", cost, playerName);
				return false;
			} else {
				msg(sender, "&eWithdrawing &6{}&e from {} balance...", format(cost), balanceRef);
			}
		} else {
			// Negated because deposit rejects negative amounts, e.g. cost -5.0 deposits 5.0.
			cost = -cost;
			if (!deposit(offlinePlayer, cost)) {
				plugin.error("Failed to reimburse {} to {}.", cost, playerName);
				monitor("Failed to reimburse {} to {}.", cost, playerName);
				return false;
			} else {
				msg(sender, "&eDepositing &6{}&e to {} balance...", format(cost), balanceRef);
				// Only successful deposits are logged to monitor; successful withdrawals only
				// message the sender.
				monitor("Deposited {} to {}'s balance.", format(cost), offlinePlayer.getName());
			}
		}
		return true;
	}
}
