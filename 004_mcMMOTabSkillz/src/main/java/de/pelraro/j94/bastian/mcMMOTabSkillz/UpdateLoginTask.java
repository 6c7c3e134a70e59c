package de.pelraro.j94.bastian.mcMMOTabSkillz;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This task builds the complete tablist for a player who just joined.
 *
 */
public class UpdateLoginTask extends BukkitRunnable {
	
	private final McMMOTabSkillz plugin;
	private final Player p;
	
	public UpdateLoginTask(McMMOTabSkillz plugin, Player p) {
		this.plugin = plugin;
		this.p = p;
	}
	
	@Override
	public void run() {
		// Only p's own tablist is built; other players' lists are not touched by this task.
		TabBuilder.createCompleteTab(plugin, p);
	}
	
}
