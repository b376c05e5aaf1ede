// Stand-in for the ItemsAdder plug-in (its main class), written for BitBase's build and tests; not the real plug-in.
package dev.lone.itemsadder.standin;

import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import dev.lone.itemsadder.api.FontImages.FontImageWrapper;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import java.io.File;

/** Loads the font images of data/items_packs/**.yml under its data folder (format: see {@link FontImageWrapper}). */
public class ItemsAdderPlugin extends JavaPlugin {

    /** Loads the data now and fires ItemsAdderLoadDataEvent on the next tick, once plug-ins enabled later are up. */
    @Override
    public void onEnable() {
        load();
        getServer().getScheduler().runTask(this, () -> Bukkit.getPluginManager().callEvent(new ItemsAdderLoadDataEvent()));
    }

    @Override
    public void onDisable() {
        FontImageWrapper.clear();
    }

    /** For tests: reads the files again and fires ItemsAdderLoadDataEvent at once. */
    public void reload() {
        load();
        Bukkit.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
    }

    private void load() {
        int count = FontImageWrapper.load(new File(getDataFolder(), "data/items_packs"));
        getLogger().info("Loaded " + count + " font images.");
    }
}
