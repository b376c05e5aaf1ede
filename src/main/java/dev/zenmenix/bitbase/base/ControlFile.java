/*
 * Per-plugin control.yml that persists verbose mode and the debug and monitor recipients as UUID
 * strings or "console", plus an AtomicInteger map, nextNumbers, that starts null. After a read,
 * afterRead rebuilds the plugin's live debug and monitor sets from those lists, registering the
 * console and online players. The inner listener is registered on init and unregistered on
 * terminate, and registers listed players as they join. BasePlugin's toggle methods write these
 * public fields and request saves.
 */
package dev.zenmenix.bitbase.base;

import dev.zenmenix.bitbase.base.file.YamlConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public class ControlFile<P extends BasePlugin<P>> extends YamlConfig<P> {

    public boolean verbose = false;

    public List<String> debuggers = new ArrayList<>();


    public List<String> monitors = new ArrayList<>();

    public Map<String, AtomicInteger> nextNumbers = null;

    private final transient ControlFileListener controlFileListener;

    public class ControlFileListener extends BaseListener<P> {

        private final ControlFile<P> controlFile;

        public ControlFileListener(P plugin, ControlFile<P> controlFile) {
            super(plugin);
            this.controlFile = controlFile;
        }

        @EventHandler
        public void onPlayerJoin(PlayerJoinEvent event) {

            // The lists hold UUID strings, so the joining player's UUID is compared in that form.
            String uuidString = event.getPlayer().getUniqueId().toString();
            List<String> adjectiveList = new ArrayList<>();

            if ((this.controlFile.debuggers != null) && this.controlFile.debuggers.contains(uuidString)) {
                this.plugin.registerDebugger(event.getPlayer());
                adjectiveList.add("debugger");
            }

            if ((this.controlFile.monitors != null) && this.controlFile.monitors.contains(uuidString)) {
                this.plugin.registerMonitor(event.getPlayer());
                adjectiveList.add("monitor");
            }

            // Example: a player in both lists is logged and told they are registered as "debugger
            // and monitor"; the chat message is deferred through scheduleTask rather than sent
            // inside the join handler.
            if (!adjectiveList.isEmpty()) {
                final String adjectives = StringUtils.join(adjectiveList, " and ");
                this.warn("{} is registered as {} of this plugin.", event.getPlayer(), adjectives);
                scheduleTask(() -> this.msg(event.getPlayer(), "You are registered as {} of plugin {}.",
                        adjectives, this.plugin.getName()));
            }
        }
    }

    public ControlFile(P plugin) {
        super(plugin, "control.yml");
        this.controlFileListener = new ControlFileListener(plugin, this);
    }

    @Override
    protected void afterInit() {
        this.controlFileListener.register();
    }

    @Override
    protected void beforeTerminate() {
        this.controlFileListener.unregister();
    }

    @Override
    protected boolean afterRead() {

        super.afterRead();

        // toggleVerbose(true) also writes true back to this.verbose and marks a pending save when
        // the control file reports initialised.
        if (this.verbose) {
            this.plugin().toggleVerbose(true);
            this.verbose("Verbose mode is enabled. Showing extra log information.");
        }

        // The live set is cleared first so a reload drops senders no longer in the file.
        this.plugin.unregisterAllDebuggers();
        if (this.debuggers != null) {
            for (String debugger : this.debuggers) {
                if (debugger.equalsIgnoreCase("console")) {
                    this.plugin.registerDebugger(Bukkit.getConsoleSender());
                    continue;
                }

                // UUID.fromString throws on malformed entries, which are warned about and skipped;
                // valid UUIDs of offline players are skipped here and picked up by the listener
                // when they join.
                try {
                    UUID uuid = UUID.fromString(debugger);
                    Player player = this.plugin.getServer().getPlayer(uuid);
                    if (player != null) {
                        this.plugin.registerDebugger(player);
                    }
                } catch (Exception ignored) {
                    this.warn("Invalid UUID listed as debugger: {}", debugger);
                }
            }

            // The count is the list size, so it includes offline players and invalid entries, not
            // just the senders registered now.
            if (!this.debuggers.isEmpty())
                this.info("&z{}&r {} registered.", this.debuggers.size(), getPlural(this.debuggers.size(), "debugger"));
        }

        this.plugin.unregisterAllMonitors();
        if (this.monitors != null) {
            for (String monitor : this.monitors) {
                if (monitor.equalsIgnoreCase("console")) {
                    this.plugin.registerMonitor(Bukkit.getConsoleSender());
                    continue;
                }
                try {
                    UUID uuid = UUID.fromString(monitor);
                    Player player = this.plugin.getServer().getPlayer(uuid);
                    if (player != null) {
                        this.plugin.registerMonitor(player);
                    }
                } catch (Exception ignored) {
                    this.warn("Invalid UUID listed as monitor: {}", monitor);
                }
            }

            if (!this.monitors.isEmpty())
                this.info("&z{}&r {} registered.", this.monitors.size(), getPlural(this.monitors.size(), "monitor"));
        }

        // Returns true even when entries were invalid.
        return true;
    }
}
