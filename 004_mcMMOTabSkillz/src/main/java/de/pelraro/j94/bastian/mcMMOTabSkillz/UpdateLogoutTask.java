package de.pelraro.j94.bastian.mcMMOTabSkillz;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/*
 * This task updates the player list of every online player, starting at the
 * index of the player who left.
 */
public class UpdateLogoutTask extends BukkitRunnable {
	
	private final McMMOTabSkillz plugin;
	private final Player p;
	
	public UpdateLogoutTask(McMMOTabSkillz plugin, Player p) {
		this.plugin = plugin;
		this.p = p;
	}
	
	@Override
	public void run() {
		// The index is read once, before the loop, so every viewer's list is updated from the same
		// starting position.
		int index = PlayerList.getPlayerIndex(p);
		
		for (Player on : plugin.getServer().getOnlinePlayers()) {
			// Each viewer's own offset comes from its config entry; a missing entry for any online
			// player would throw here.
			PlayerList.updatePlayerListFromIndex(plugin, on, ConfigManager.get(on.getName()).offset, index);
		}
	}
	
}
