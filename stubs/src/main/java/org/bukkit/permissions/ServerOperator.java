// Stand-in for the Spigot/Bukkit API (org.bukkit.permissions.ServerOperator), written for BitBase's build and tests; not the real server.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();

    void setOp(boolean value);
}
