// Stand-in for the Spigot/Bukkit API (org.bukkit.plugin.PluginLogger), written for BitBase's build and tests; not the real server.
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** A plug-in's logger: prefixes "[Name] " and passes records to the server's logger. */
public class PluginLogger extends Logger {
    private final String prefix;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        prefix = "[" + context.getDescription().getName() + "] ";
        setParent(context.getServer().getLogger());
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(prefix + logRecord.getMessage());
        super.log(logRecord);
    }
}
