// Stand-in for the Vault plug-in (its main class, with an in-memory economy and permission provider), written for
// BitBase's build and tests; not the real plug-in.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Registers {@link #economy} and {@link #permission} as Bukkit services at enable. Nothing is saved. */
public class Vault extends JavaPlugin {
    public final StandInEconomy economy = new StandInEconomy();
    public final StandInPermission permission = new StandInPermission();

    @Override
    public void onEnable() {
        // Unlike the real Vault, which keeps no balances or grants of its own and only passes on
        // the economy and permission providers of other plug-ins, this stub registers its own
        // in-memory economy and permission objects, so nothing persists past the run.
        getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
        getServer().getServicesManager().register(Permission.class, permission, this, ServicePriority.Normal);
    }

    /** Balances per player UUID, in memory; a new player has 0. */
    public class StandInEconomy implements Economy {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        /** For tests: sets a player's balance. */
        public void setBalance(OfflinePlayer player, double balance) { balances.put(player.getUniqueId(), balance); }

        @Override public boolean isEnabled() { return Vault.this.isEnabled(); }

        @Override public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

        @Override public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

        @Override
        public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player);
            if (amount < 0) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw negative funds");
            if (balance < amount) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
            balances.put(player.getUniqueId(), balance - amount);
            return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
        }

        @Override
        public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player);
            if (amount < 0) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot deposit negative funds");
            balances.put(player.getUniqueId(), balance + amount);
            return new EconomyResponse(amount, balance + amount, ResponseType.SUCCESS, null);
        }

        /** "1.00 coin", "12.50 coins". */
        @Override
        public String format(double amount) {
            return String.format(Locale.ROOT, "%.2f %s", amount, amount == 1.0 ? "coin" : "coins");
        }
    }

    /** Grants per player and world ("*" for null), in memory; an online player also gets them through a
     *  PermissionAttachment of this plug-in, whatever the world. */
    public class StandInPermission extends Permission {
        private final Map<UUID, Map<String, Set<String>>> grants = new ConcurrentHashMap<>();
        private final Map<UUID, PermissionAttachment> attachments = new ConcurrentHashMap<>();

        private Set<String> of(String world, OfflinePlayer player) {
            return grants.computeIfAbsent(player.getUniqueId(), u -> new ConcurrentHashMap<>())
                    .computeIfAbsent(world == null ? "*" : world, w -> ConcurrentHashMap.newKeySet());
        }

        @Override public boolean isEnabled() { return Vault.this.isEnabled(); }

        @Override
        public boolean playerHas(String world, OfflinePlayer player, String permission) {
            return of(null, player).contains(permission) || of(world, player).contains(permission);
        }

        @Override
        public boolean playerAdd(String world, OfflinePlayer player, String permission) {
            Player online = player.getPlayer();
            if (online != null) attachments.compute(player.getUniqueId(), // a new one after a rejoin
                    (u, old) -> old != null && old.getPermissible() == online ? old : online.addAttachment(Vault.this))
                    .setPermission(permission, true);
            return of(world, player).add(permission);
        }

        @Override
        public boolean playerRemove(String world, OfflinePlayer player, String permission) {
            boolean removed = of(world, player).remove(permission);
            PermissionAttachment attachment = attachments.get(player.getUniqueId());
            if (attachment != null && !playerHas(world, player, permission)) attachment.unsetPermission(permission);
            return removed;
        }
    }
}
