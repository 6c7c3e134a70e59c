/*
 * Runs later under the scheduler and passes the plugin and player captured at construction to
 * PlayerList.addPlayer, so one player is added per run.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdatePlayerListTask extends BukkitRunnable {
	
	private final McMMOTabSkillz plugin;
	private final Player p;
	
	public UpdatePlayerListTask(McMMOTabSkillz plugin, Player p) {
		this.plugin = plugin;
		this.p = p;
	}
	
	@Override
	public void run() {
		PlayerList.addPlayer(plugin, p);
	}
	
}
