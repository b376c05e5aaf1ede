/*
 * Bridges LuckPerms permission-node changes to the plugin's permission cache. register looks up
 * the LuckPerms service and subscribes the three handlers on its event bus; it returns without
 * subscribing when the service is absent. Each handler clears the cache for one user when the
 * changed holder is a user, and clears everything for any other holder.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.BaseListener;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.event.node.NodeClearEvent;
import net.luckperms.api.event.node.NodeRemoveEvent;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;

@SuppressWarnings({"unused", "UnusedReturnValue"})
class LuckPermsListener extends BaseListener<BitBase> {
    LuckPermsListener(BitBase plugin) {
        super(plugin);
    }

    // Cached service lookup, kept between register calls so the service is only fetched until it
    // is found.
    private Object luckPerms = null;

    @SuppressWarnings("UnstableApiUsage")
    public void onNodeAdd(NodeAddEvent event) {
        // For user targets the cast to User is what supplies the UUID; any other holder, such as a
        // group, may affect many players, so the whole cache is cleared.
        if (event.isUser()) {
            clearPermissionCache(((User) event.getTarget()).getUniqueId());
        } else {
            clearPermissionCache();
        }
    }

    @SuppressWarnings("UnstableApiUsage")
    public void onNodeRemove(NodeRemoveEvent event) {
        if (event.isUser()) {
            clearPermissionCache(((User) event.getTarget()).getUniqueId());
        } else {
            clearPermissionCache();
        }
    }

    @SuppressWarnings("UnstableApiUsage")
    public void onNodeClear(NodeClearEvent event) {
        if (event.isUser()) {
            clearPermissionCache(((User) event.getTarget()).getUniqueId());
        } else {
            clearPermissionCache();
        }
    }

    @SuppressWarnings("UnstableApiUsage")
    @Override
    public void register() {
        if (luckPerms == null) {
            luckPerms = Bukkit.getServer().getServicesManager().load(LuckPerms.class);
            if (luckPerms == null) return;
        }

        EventBus eventBus = ((LuckPerms) luckPerms).getEventBus();
        eventBus.subscribe(plugin(), NodeAddEvent.class, this::onNodeAdd);
        eventBus.subscribe(plugin(), NodeRemoveEvent.class, this::onNodeRemove);
        eventBus.subscribe(plugin(), NodeClearEvent.class, this::onNodeClear);
    }

    @Override
    public void unregister() {
    }
}
