// Stand-in for the LuckPerms plug-in (its main class), written for BitBase's build and tests; not the real plug-in.
package net.luckperms.standin;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import java.lang.reflect.Method;

/** At enable: a fresh {@link StandInLuckPerms} (nothing is saved), registered as the LuckPerms service and as
 *  LuckPermsProvider's instance (the api's node builders ask it). */
public class LuckPermsPlugin extends JavaPlugin implements Listener {
    private StandInLuckPerms luckPerms;

    @Override
    public void onEnable() {
        luckPerms = new StandInLuckPerms(this);
        provider("register", luckPerms.api);
        getServer().getServicesManager().register(LuckPerms.class, luckPerms.api, this, ServicePriority.Normal);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        provider("unregister");
    }

    /** LuckPermsProvider's register/unregister are not public: called reflectively. */
    private void provider(String name, Object... args) {
        try {
            Method method = args.length == 0 ? LuckPermsProvider.class.getDeclaredMethod(name)
                    : LuckPermsProvider.class.getDeclaredMethod(name, LuckPerms.class);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            getLogger().warning("LuckPermsProvider." + name + " failed: " + e);
        }
    }

    /** Like the real plug-in, drops the event subscriptions of a plug-in being disabled. */
    @EventHandler
    public void onPluginDisable(PluginDisableEvent event) {
        luckPerms.unsubscribe(event.getPlugin());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // LuckPerms loads every joining user and injects its own Permissible; this stub only
        // attaches nodes of an already loaded user.
        luckPerms.syncBukkit(event.getPlayer().getUniqueId());
    }
}
