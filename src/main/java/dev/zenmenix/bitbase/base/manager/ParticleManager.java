package dev.zenmenix.bitbase.base.manager;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

import io.netty.util.internal.ConcurrentSet;

import java.util.Collection;
import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

/**
 * Debugging class that is used to spawn particles repeatedly and keep track of their tasks so they can be cleared later.
 */
public class ParticleManager<P extends BasePlugin<P>> extends BaseObject<P> {
	/**
	 * Instance field despite the constant-style name.
	 */
	public final Particle DEFAULT_PARTICLE = Particle.FLAME;
	ConcurrentSet<BukkitTask> debugParticles = new ConcurrentSet<>();

	public ParticleManager(P plugin) {
		super(plugin);
	}

	/**
	 * Fix particle in the location using default particle and store its task.
	 *
	 * @param location The location to use.
	 */
	public void fixParticle(Location location) {
		fixParticle(debugParticles, location);
	}

	/**
	 * Fix particle in the location using specified particle and store its task.
	 *
	 * @param location The location to use.
	 */
	public void fixParticle(Location location, Particle particle) {
		fixParticle(debugParticles, location, particle);
	}

	/**
	 * Fix particle in the location using default particle and store its task in effectTasks.
	 *
	 * @param location The location to use.
	 */
	public void fixParticle(@NotNull ConcurrentSet<BukkitTask> effectTasks, Location location) {
		fixParticle(effectTasks, location, DEFAULT_PARTICLE);
	}

	/**
	 * Fix particle in the location using specified particle and store its task in effectTasks.
	 *
	 * @param location The location to use.
	 */
	public void fixParticle(@NotNull ConcurrentSet<BukkitTask> effectTasks, Location location, Particle particle) {
		// Both scheduling arguments are 10L. The task repeats until it is cancelled through
		// clearParticles, so its handle must be kept in effectTasks.
		BukkitTask task = scheduleTask(10L, 10L, () -> spawnParticle(location, particle));
		effectTasks.add(task);
	}

	/**
	 * Fix particle all particles in location collection using default particle and store its task in effectTasks.
	 */
	public void fixParticles(@NotNull ConcurrentSet<BukkitTask> effectTasks, @NotNull Collection<Location> locations) {
		fixParticles(effectTasks, locations, DEFAULT_PARTICLE);
	}

	/**
	 * Fix particle all particles in location collection using specified particle and store its task in effectTasks.
	 */
	public void fixParticles(@NotNull ConcurrentSet<BukkitTask> effectTasks, @NotNull Collection<Location> locations, Particle particle) {
		// One task covers the whole collection. The collection is read on every run, so later
		// changes to it take effect.
		BukkitTask task = scheduleTask(10L, 10L, () -> locations.forEach(location -> spawnParticle(location, particle)));
		effectTasks.add(task);
	}

	/**
	 * Spawn an instantaneous particle in the location specified.
	 *
	 * @param location The location where the particle should be spawned.
	 * @param particle The particle to be spawned.
	 */
	public void spawnParticle(Location location, Particle particle) {
		World world = location.getWorld();
		if (world != null) {
			try {
				// A count of 0 spawns a single particle, using the offsets as a direction; zero
				// offsets give it no motion. Exceptions, such as a particle that needs extra data,
				// are ignored.
				world.spawnParticle(particle, location, 0, 0D, 0D, 0D, 1D);
			} catch (Exception ignored) {}
		}
	}

	/**
	 * Clear particles spawned from fixParticle() and fixParticles() that used the default collection.
	 */
	public int clearParticles() {
		return clearParticles(debugParticles);
	}

	/**
	 * Clear stored particles from specified tasks.
	 */
	public int clearParticles(@NotNull ConcurrentSet<BukkitTask> effectTasks) {
		// The size is taken before cancelling, so tasks added concurrently during the loop may be
		// cancelled without being counted.
		int count = effectTasks.size();
		Iterator<BukkitTask> iterator = effectTasks.iterator();
		while (iterator.hasNext()) {
			iterator.next().cancel();
			iterator.remove();
		}
		return count;
	}
}
