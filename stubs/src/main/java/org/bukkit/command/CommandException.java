// Stand-in for the Spigot/Bukkit API (org.bukkit.command.CommandException), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
