// Stand-in for the Vault API (net.milkbowl.vault.permission.Permission), written for BitBase's build and tests; not the real plug-in.
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;

/** world: a world name, or null for every world. */
public abstract class Permission {
    /**
     * Real Vault declares more members.
     */
    public abstract boolean isEnabled();

    public abstract boolean playerHas(String world, OfflinePlayer player, String permission);

    public abstract boolean playerAdd(String world, OfflinePlayer player, String permission);

    public abstract boolean playerRemove(String world, OfflinePlayer player, String permission);
}
