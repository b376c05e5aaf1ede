// Stand-in for the Spigot/Bukkit API (org.bukkit.permissions.PermissionAttachment), written for BitBase's build and tests; not the real server.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.plugin.Plugin;

/** Permissions granted (true) or denied (false) to one Permissible by one plug-in. */
public class PermissionAttachment {
    private final Permissible permissible;
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public PermissionAttachment(Plugin plugin, Permissible permissible) {
        this.permissible = permissible;
    }

    public Permissible getPermissible() { return permissible; }

    /** Copy of the permissions, names in lower case. */
    public Map<String, Boolean> getPermissions() { return new LinkedHashMap<>(permissions); }

    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(Locale.ROOT), value); }

    public void unsetPermission(String name) { permissions.remove(name.toLowerCase(Locale.ROOT)); }

    public boolean remove() {
        permissible.removeAttachment(this);
        return true;
    }
}
