// Stand-in for the Spigot/Bukkit API (org.bukkit.plugin.InvalidDescriptionException), written for BitBase's build and tests; not the real server.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message) {
        super(message);
    }
}
