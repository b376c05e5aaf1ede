/*
 * Listens for ItemsAdder finishing its data load. If the hook connects, it schedules a rebuild of
 * the width cache and then fires ItemsAdderReloadedEvent, so listeners only see the event after
 * the cache has been rebuilt.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;

import org.bukkit.event.EventHandler;

public final class ItemsAdderListener extends BaseListener<BitBase> {
    ItemsAdderListener(BitBase plugin) {
        super(plugin);
    }


    @EventHandler
    public void onItemsAdderLoadData(ItemsAdderLoadDataEvent event) {
        warn("Detected ItemsAdder data load.");
        if (plugin.itemsAdderHook.hook()) {
            scheduleTask(() -> {
                plugin.itemsAdderHook.initWidthCache();

                // notify listeners that the ItemsAdder data was reloaded
                plugin.getServer().getPluginManager().callEvent(new ItemsAdderReloadedEvent());
            });
        }
    }
}
