// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the server thread, 20 ticks a second, in the order they were scheduled. */
public class BukkitScheduler {
	private final Map<Integer, Task> tasks = new TreeMap<>();
	private int nextId = 1;
	private long currentTick;

	private static class Task {
		Plugin plugin;
		Runnable runnable;
		long due;
		long period;
	}

	public int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.due = currentTick + Math.max(1, delay);
		task.period = period;
		tasks.put(nextId, task);
		return nextId++;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.values().removeIf(t -> t.plugin == plugin);
	}

	/** One server tick: runs every task that is due. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task == null || task.due > currentTick) continue;
			if (task.period > 0) task.due += task.period;
			else tasks.remove(id);
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				task.plugin.getLogger().log(Level.WARNING, "Task #" + id + " generated an exception", e);
			}
		}
	}
}
