// Stand-in for the Spigot/Bukkit API (org.bukkit.command.CommandSender), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    Server getServer();

    String getName();

    Spigot spigot();

    /** Spigot's chat-component side of a sender. */
    class Spigot {
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[] {component});
        }

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported by this sender");
        }
    }
}
