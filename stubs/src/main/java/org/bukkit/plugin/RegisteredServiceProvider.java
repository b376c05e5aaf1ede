// Stand-in for the Spigot/Bukkit API (org.bukkit.plugin.RegisteredServiceProvider), written for BitBase's build and tests; not the real server.
package org.bukkit.plugin;

/** A provider of a service, registered by a plug-in with a priority. */
public class RegisteredServiceProvider<T> implements Comparable<RegisteredServiceProvider<?>> {
    private final Plugin plugin;
    private final T provider;
    private final ServicePriority priority;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.plugin = plugin;
        this.provider = provider;
        this.priority = priority;
    }

    public Plugin getPlugin() { return plugin; }

    public T getProvider() { return provider; }

    /** Higher priority first. */
    @Override
    public int compareTo(RegisteredServiceProvider<?> other) { return other.priority.compareTo(priority); }
}
