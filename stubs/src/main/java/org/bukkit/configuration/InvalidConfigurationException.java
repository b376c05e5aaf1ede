// Stand-in for the Spigot/Bukkit API (org.bukkit.configuration.InvalidConfigurationException), written for BitBase's build and tests; not the real server.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
