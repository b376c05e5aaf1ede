/*
 * Bridges a Bukkit plugin to the LuckPerms permission service. hookCustom looks the service up
 * through Bukkit's services manager and keeps it in an untyped field, and pluginDisabled clears
 * that field. Each read first checks isHooked(), then fetches the loaded LuckPerms User by UUID
 * and reads that user's own nodes of one type (permission, regex permission or inheritance). It
 * maps those nodes to strings and may filter them by prefix, suffix or substring. The
 * OfflinePlayer overloads pass the player's UUID on. Writes go through the user manager's
 * asynchronous modifyUser, so they return at once and report the real outcome only in debug
 * output.
 */
package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.luckperms.api.model.user.User;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.node.types.RegexPermissionNode;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Generic over the concrete plugin type, so the inherited plugin reference keeps calls such as
 * isDebugging() and getPlayerManager() typed without casts.
 */
public class BaseLuckPermsHook<P extends BasePlugin<P>> extends BaseHook<P> {

    /**
     * Declared as Object and cast to the LuckPerms API interface at every use. It stays null until
     * hookCustom finds a provider, and becomes null again after pluginDisabled.
     */
    private Object luckPerms = null;

    /**
     * Registers the hook under the name "LuckPerms" with no listener.
     */
    public BaseLuckPermsHook(P plugin) {
        super(plugin, "LuckPerms");
    }

    /**
     * Same name, plus a supplier that BaseHook uses to obtain a listener for this hook.
     */
    public BaseLuckPermsHook(P plugin, Supplier<BaseListener<P>> listenerSupplier) {
        super(plugin, "LuckPerms", listenerSupplier);
    }

    /**
     * Resolves the LuckPerms API from the Bukkit service registry and returns whether a provider
     * was found. Only the true path sets the field.
     */
    @Override
    public boolean hookCustom() {
        try {
            RegisteredServiceProvider<net.luckperms.api.LuckPerms> provider = Bukkit.getServicesManager().getRegistration(net.luckperms.api.LuckPerms.class);

            // getRegistration returns null when nothing has registered the LuckPerms service; this
            // is the one failure that gets logged.
            if (provider == null) {
                logError("BaseLuckPermsHook:hookCustom() Failed to load LuckPerms provider.");
                return false;
            }

            luckPerms = provider.getProvider();
            return true;
        } catch (Exception ignored) {
        }

        // Reached only when the lookup threw an Exception, which is swallowed with no log, unlike
        // the null-provider case above.
        return false;
    }

    /**
     * Drops the API reference so no later cast works on a stale provider.
     */
    @Override
    public void pluginDisabled() {
        luckPerms = null;
    }

    /**
     * Fails open and fails closed in different cases: it returns true when LuckPerms is not
     * hooked, but false when the hook is up and LuckPerms has no loaded User for this UUID. It
     * uses the cached, resolved permission data, so permissions granted through groups count here,
     * unlike the getNodes-based lists below. asBoolean maps an undefined Tristate to false, so a
     * node that was never set reads as denied.
     */
    public boolean checkPermission(Player player, String permission) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(player.getUniqueId());
            if (user == null) {
                return false;
            }
            return user.getCachedData().getPermissionData().checkPermission(permission).asBoolean();
        }
        return true;
    }

    /**
     * Same logic as the Player form, keyed directly by UUID; a player who is not loaded gives
     * false, while an unhooked state gives true.
     */
    @Override
    public boolean checkPermission(UUID uuid, String permission) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user == null) {
                return false;
            }
            return user.getCachedData().getPermissionData().checkPermission(permission).asBoolean();
        }
        return true;
    }

    /**
     * Delegates to the UUID form using the player's unique id.
     */
    public Collection<String> getPlayerRegexPermissions(OfflinePlayer player) {
        return getPlayerRegexPermissions(player.getUniqueId());
    }

    /**
     * Returns the pattern strings of the user's own regex permission nodes, not the nodes
     * inherited from groups. The list is empty when LuckPerms is not hooked or the user is not
     * loaded, so an empty result does not prove the player has no such nodes.
     */
    public Collection<String> getPlayerRegexPermissions(UUID uuid) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.REGEX_PERMISSION).stream().map(RegexPermissionNode::getPatternString).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerPermissions(OfflinePlayer player) {
        return getPlayerPermissions(player.getUniqueId());
    }

    /**
     * Lists the plain permission strings set directly on the user. Permissions that only come from
     * groups are left out, so this can be empty while checkPermission still returns true.
     */
    public Collection<String> getPlayerPermissions(UUID uuid) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.PERMISSION).stream().map(PermissionNode::getPermission).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerPermissionsStartingWith(OfflinePlayer player, String text) {
        return getPlayerPermissionsStartingWith(player.getUniqueId(), text);
    }

    /**
     * Case-sensitive prefix filter over the user's own permission nodes. For example, with nodes
     * "shop.buy", "Shop.sell" and "chat", the text "shop." gives ["shop.buy"].
     */
    public Collection<String> getPlayerPermissionsStartingWith(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.PERMISSION).stream().map(PermissionNode::getPermission).filter(s -> s.startsWith(text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerPermissionsStartingWithIgnoreCase(OfflinePlayer player, String text) {
        return getPlayerPermissionsStartingWithIgnoreCase(player.getUniqueId(), text);
    }

    /**
     * Prefix filter through StringUtils.startsWithIgnoreCase. With the nodes "shop.buy",
     * "Shop.sell" and "chat", the text "shop." gives ["shop.buy", "Shop.sell"].
     */
    public Collection<String> getPlayerPermissionsStartingWithIgnoreCase(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.PERMISSION).stream().map(PermissionNode::getPermission).filter(s -> StringUtils.startsWithIgnoreCase(s, text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerPermissionsEndingWith(OfflinePlayer player, String text) {
        return getPlayerPermissionsEndingWith(player.getUniqueId(), text);
    }

    /**
     * Case-sensitive suffix filter. For example, "kit.daily" and "kit.DAILY" with the text
     * ".daily" give only "kit.daily".
     */
    public Collection<String> getPlayerPermissionsEndingWith(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.PERMISSION).stream().map(PermissionNode::getPermission).filter(s -> s.endsWith(text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerPermissionsEndingWithIgnoreCase(OfflinePlayer player, String text) {
        return getPlayerPermissionsEndingWithIgnoreCase(player.getUniqueId(), text);
    }

    /**
     * Suffix filter that ignores case, via StringUtils.endsWithIgnoreCase.
     */
    public Collection<String> getPlayerPermissionsEndingWithIgnoreCase(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.PERMISSION).stream().map(PermissionNode::getPermission).filter(s -> StringUtils.endsWithIgnoreCase(s, text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerPermissionsContaining(OfflinePlayer player, String text) {
        return getPlayerPermissionsContaining(player.getUniqueId(), text);
    }

    /**
     * Keeps permissions that contain the text anywhere, matching case exactly.
     */
    public Collection<String> getPlayerPermissionsContaining(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.PERMISSION).stream().map(PermissionNode::getPermission).filter(s -> s.contains(text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerPermissionsContainingIgnoreCase(OfflinePlayer player, String text) {
        return getPlayerPermissionsContainingIgnoreCase(player.getUniqueId(), text);
    }

    /**
     * Substring filter that ignores case, via StringUtils.containsIgnoreCase. The text "VIP"
     * matches "perk.vip.fly".
     */
    public Collection<String> getPlayerPermissionsContainingIgnoreCase(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.PERMISSION).stream().map(PermissionNode::getPermission).filter(s -> StringUtils.containsIgnoreCase(s, text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    /**
     * The two-argument overloads grant the node with value true.
     */
    public boolean addPlayerPermission(OfflinePlayer player, String permission) {
        return addPlayerPermission(player.getUniqueId(), permission, true);
    }

    public boolean addPlayerPermission(UUID uuid, String permission) {
        return addPlayerPermission(uuid, permission, true);
    }

    public boolean addPlayerPermission(OfflinePlayer player, String permission, boolean value) {
        return addPlayerPermission(player.getUniqueId(), permission, value);
    }

    /**
     * Queues a permission node with the given value onto the user. A value of false stores a
     * negated node rather than no node. The method returns false only when the hook is down.
     * Otherwise it returns true as soon as modifyUser is called, before LuckPerms has loaded,
     * changed or saved the user, so callers cannot learn from the return value whether the node
     * was added.
     */
    public boolean addPlayerPermission(UUID uuid, String permission, boolean value) {
        if (!isHooked()) {
            debug("LuckPerms is not hooked.");
            return false;
        }

        // The modifyUser consumer runs inside LuckPerms' own future, and a lambda can only capture
        // effectively final locals. A mutable holder carries the add result from the consumer to
        // the completion callback.
        AtomicBoolean result = new AtomicBoolean(false);
        ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().modifyUser(uuid, user -> result.set(user.data().add(PermissionNode.builder(permission).value(value).build()).wasSuccessful())).thenApply(ignored -> {
            // Runs only after modifyUser's future completes. The name lookup happens only while
            // debugging, so the extra work is skipped in normal operation.
            if (plugin.isDebugging()) {
                String playerName = plugin.getPlayerManager().getPlayerName(uuid, "BaseLuckPermsHook:addPlayerPermission");
                if (result.get()) {
                    debug("Added the node \"&z{}&r\" to player &z{}&r.", permission, playerName);
                } else {
                    debug("Failed to add the node \"&z{}&r\" to player &z{}&r.", permission, playerName);
                }
            }
            // The callback's return value is discarded, since the future built by thenApply is
            // never kept.
            return true;
        });

        // Signals that the change was submitted, not that it succeeded.
        return true;
    }

    /**
     * The OfflinePlayer form routes through the three-argument OfflinePlayer overload, and the
     * UUID form goes straight to the UUID overload; both default the value to true.
     */
    public boolean removePlayerPermission(OfflinePlayer player, String permission) {
        return removePlayerPermission(player, permission, true);
    }

    public boolean removePlayerPermission(UUID uuid, String permission) {
        return removePlayerPermission(uuid, permission, true);
    }

    public boolean removePlayerPermission(OfflinePlayer player, String permission, boolean value) {
        return removePlayerPermission(player.getUniqueId(), permission, value);
    }

    /**
     * Mirrors addPlayerPermission but calls data().remove with a node built from the same
     * permission and value. The outcome likewise appears only in debug output once the future
     * completes, and the method returns true right away whenever hooked.
     */
    public boolean removePlayerPermission(UUID uuid, String permission, boolean value) {
        if (!isHooked()) {
            debug("LuckPerms is not hooked.");
            return false;
        }

        // Holds the remove result for the completion callback, for the same capture reason as in
        // addPlayerPermission.
        AtomicBoolean result = new AtomicBoolean(false);
        ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().modifyUser(uuid, user -> result.set(user.data().remove(PermissionNode.builder(permission).value(value).build()).wasSuccessful())).thenApply(ignored -> {
            if (plugin.isDebugging()) {
                String playerName = plugin.getPlayerManager().getPlayerName(uuid, "BaseLuckPermsHook:removePlayerPermission");
                // A failed result means LuckPerms reported the removal as unsuccessful, for
                // example because the user had no matching node.
                if (result.get()) {
                    debug("Removed the node \"&z{}&r\" from player &z{}&r.", permission, playerName);
                } else {
                    debug("Failed to remove the node \"&z{}&r\" from player &z{}&r.", permission, playerName);
                }
            }
            return true;
        });

        return true;
    }

    /**
     * Group names come from the user's own inheritance nodes.
     */
    public Collection<String> getPlayerGroups(OfflinePlayer player) {
        return getPlayerGroups(player.getUniqueId());
    }

    /**
     * Returns the names of groups the user inherits directly, taken from inheritance nodes. Groups
     * reached through other groups are not listed, and the list is empty when unhooked or the user
     * is not loaded.
     */
    public Collection<String> getPlayerGroups(UUID uuid) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.INHERITANCE).stream().map(InheritanceNode::getGroupName).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerGroupsStartingWith(OfflinePlayer player, String text) {
        return getPlayerGroupsStartingWith(player.getUniqueId(), text);
    }

    /**
     * Case-sensitive prefix filter over group names. For example, "staff_mod" and "Staff_admin"
     * with "staff_" give only "staff_mod".
     */
    public Collection<String> getPlayerGroupsStartingWith(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.INHERITANCE).stream().map(InheritanceNode::getGroupName).filter(s -> s.startsWith(text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerGroupsStartingWithIgnoreCase(OfflinePlayer player, String text) {
        return getPlayerGroupsStartingWithIgnoreCase(player.getUniqueId(), text);
    }

    /**
     * Prefix filter over group names that ignores case, so "staff_" matches both "staff_mod" and
     * "Staff_admin".
     */
    public Collection<String> getPlayerGroupsStartingWithIgnoreCase(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.INHERITANCE).stream().map(InheritanceNode::getGroupName).filter(s -> StringUtils.startsWithIgnoreCase(s, text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerGroupsContaining(OfflinePlayer player, String text) {
        return getPlayerGroupsContaining(player.getUniqueId(), text);
    }

    /**
     * Keeps group names containing the text with exact case. With the groups "vip" and
     * "svip_gold", the text "vip" keeps both.
     */
    public Collection<String> getPlayerGroupsContaining(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.INHERITANCE).stream().map(InheritanceNode::getGroupName).filter(s -> s.contains(text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerGroupsContainingIgnoreCase(OfflinePlayer player, String text) {
        return getPlayerGroupsContainingIgnoreCase(player.getUniqueId(), text);
    }

    /**
     * Substring filter over group names that ignores case.
     */
    public Collection<String> getPlayerGroupsContainingIgnoreCase(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.INHERITANCE).stream().map(InheritanceNode::getGroupName).filter(s -> StringUtils.containsIgnoreCase(s, text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    public Collection<String> getPlayerGroupsEndingWith(OfflinePlayer player, String text) {
        return getPlayerGroupsEndingWith(player.getUniqueId(), text);
    }

    /**
     * Case-sensitive suffix filter over group names.
     */
    public Collection<String> getPlayerGroupsEndingWith(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.INHERITANCE).stream().map(InheritanceNode::getGroupName).filter(s -> s.endsWith(text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    /**
     * Suffix filter that ignores case, over group names rather than permissions, despite the
     * method name lacking "Player".
     */
    public Collection<String> getGroupsEndingWithIgnoreCase(OfflinePlayer player, String text) {
        return getGroupsEndingWithIgnoreCase(player.getUniqueId(), text);
    }

    /**
     * Uses StringUtils.endsWithIgnoreCase, so "_GOLD" matches "svip_gold".
     */
    public Collection<String> getGroupsEndingWithIgnoreCase(UUID uuid, String text) {
        if (isHooked()) {
            User user = ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().getUser(uuid);
            if (user != null) {
                return user.getNodes(NodeType.INHERITANCE).stream().map(InheritanceNode::getGroupName).filter(s -> StringUtils.endsWithIgnoreCase(s, text)).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    /**
     * These overloads add the group with value true.
     */
    public boolean addPlayerGroup(OfflinePlayer player, String group) {
        return addPlayerGroup(player.getUniqueId(), group, true);
    }

    public boolean addPlayerGroup(UUID uuid, String group) {
        return addPlayerGroup(uuid, group, true);
    }

    public boolean addPlayerGroup(OfflinePlayer player, String group, boolean value) {
        return addPlayerGroup(player.getUniqueId(), group, value);
    }

    /**
     * Queues an inheritance node for the named group onto the user. The returned true means only
     * that modifyUser was called, and a value of false stores a negated inheritance node. The add
     * result is recorded inside the consumer and logged after the future completes, when
     * debugging.
     */
    public boolean addPlayerGroup(UUID uuid, String group, boolean value) {
        if (!isHooked()) {
            debug("LuckPerms is not hooked.");
            return false;
        }

        AtomicBoolean result = new AtomicBoolean(false);
        ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().modifyUser(uuid, user -> result.set(user.data().add(InheritanceNode.builder(group).value(value).build()).wasSuccessful())).thenApply(ignored -> {
            if (plugin.isDebugging()) {
                String playerName = plugin.getPlayerManager().getPlayerName(uuid, "BaseLuckPermsHook:addPlayerGroup");
                if (result.get()) {
                    debug("Added the group \"&z{}&r\" to player &z{}&r.", group, playerName);
                } else {
                    debug("Failed to add the group \"&z{}&r\" to player &z{}&r.", group, playerName);
                }
            }
            return true;
        });

        return true;
    }

    public boolean removePlayerGroup(OfflinePlayer player, String group) {
        return removePlayerGroup(player.getUniqueId(), group, true);
    }

    public boolean removePlayerGroup(UUID uuid, String group) {
        return removePlayerGroup(uuid, group, true);
    }

    public boolean removePlayerGroup(OfflinePlayer player, String group, boolean value) {
        return removePlayerGroup(player.getUniqueId(), group, value);
    }

    /**
     * Removes an inheritance node built from the group name and value, asynchronously through
     * modifyUser. It returns false only when not hooked; otherwise it returns true before the
     * change happens.
     */
    public boolean removePlayerGroup(UUID uuid, String group, boolean value) {
        if (!isHooked()) {
            debug("LuckPerms is not hooked.");
            return false;
        }

        AtomicBoolean result = new AtomicBoolean(false);
        ((net.luckperms.api.LuckPerms) luckPerms).getUserManager().modifyUser(uuid, user -> result.set(user.data().remove(InheritanceNode.builder(group).value(value).build()).wasSuccessful())).thenApply(ignored -> {
            if (plugin.isDebugging()) {
                String playerName = plugin.getPlayerManager().getPlayerName(uuid, "BaseLuckPermsHook:removePlayerGroup");
                if (result.get()) {
                    debug("Removed the group \"&z{}&r\" from player &z{}&r.", group, playerName);
                } else {
                    debug("Failed to remove the group \"&z{}&r\" from player &z{}&r.", group, playerName);
                }
            }
            return true;
        });

        return true;
    }

    /**
     * Returns the raw provider object, or null before hooking and after disable. Callers must cast
     * it to the LuckPerms API type themselves.
     */
    public Object getLuckPerms() {
        return luckPerms;
    }
}
