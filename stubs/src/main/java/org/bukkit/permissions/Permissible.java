// Stand-in for the Spigot/Bukkit API (org.bukkit.permissions.Permissible), written for BitBase's build and tests; not the real server.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);

    PermissionAttachment addAttachment(Plugin plugin);

    void removeAttachment(PermissionAttachment attachment);
}
