// Stand-in for the Spigot/Bukkit API (the server's scheduler behind org.bukkit.scheduler.BukkitScheduler), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run when the server ticks; a task scheduled with delay d runs at the d-th tick from now (at least the next
 * one). Asynchronous tasks run like the others, on the ticking thread.
 */
public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    /** Runs one tick: every task that is due, in order of due tick and then of id. */
    synchronized void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Task t : tasks.values()) if (t.nextRun <= currentTick) due.add(t);
        due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.runnable.run();
            } catch (Throwable ex) {
                server.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.plugin.getDescription().getFullName()
                        + " generated an exception", ex);
            }
            if (t.period > 0 && !t.cancelled) t.nextRun = currentTick + t.period;
            else tasks.remove(t.id);
        }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null || runnable == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        Task task = new Task(nextId++, plugin, runnable, sync, currentTick + Math.max(delay, 0), period == 0 ? 1 : Math.max(period, -1));
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, true); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1, true); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, false); }

    private synchronized void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) task.cancelled = true;
    }

    /** Cancels the plugin's tasks (when it is disabled). */
    synchronized void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks.values()).stream().filter(t -> t.plugin == plugin).forEach(t -> cancelTask(t.id));
    }

    synchronized void cancelAll() {
        tasks.values().forEach(t -> t.cancelled = true);
        tasks.clear();
    }

    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, boolean sync, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() { cancelTask(id); }
    }
}
