// Stand-in for the Spigot/Bukkit API (org.bukkit.plugin.ServicesManager), written for BitBase's build and tests; not the real server.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    void unregisterAll(Plugin plugin);

    /** The provider of highest priority, else null. */
    <T> T load(Class<T> service);

    /** The registration of highest priority, else null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
