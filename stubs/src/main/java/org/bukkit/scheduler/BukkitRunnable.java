// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private int taskId = -1;

	public synchronized void runTaskLater(Plugin plugin, long delay) {
		taskId = Bukkit.getScheduler().schedule(plugin, this, delay, 0);
	}

	public synchronized void runTaskTimer(Plugin plugin, long delay, long period) {
		taskId = Bukkit.getScheduler().schedule(plugin, this, delay, period);
	}

	public synchronized int getTaskId() {
		if (taskId == -1) throw new IllegalStateException("Not scheduled yet");
		return taskId;
	}

	public synchronized void cancel() {
		Bukkit.getScheduler().cancelTask(getTaskId());
	}
}
