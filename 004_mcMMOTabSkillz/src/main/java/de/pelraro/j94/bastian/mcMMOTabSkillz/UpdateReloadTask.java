package de.pelraro.j94.bastian.mcMMOTabSkillz;

import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This task creates a configuration entry for each player currently logged in,
 * adds them to the player list and then builds the complete tablist for each.
 *
 */
public class UpdateReloadTask extends BukkitRunnable {
	
	private final McMMOTabSkillz plugin;
	
	public UpdateReloadTask(McMMOTabSkillz plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		// first create player list.
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			ConfigManager.createEntry(plugin, player);
			PlayerList.addPlayer(plugin, player);
		}
		// This is a separate pass, so no tablist is built until every online player has a config
		// entry and a list slot.
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			TabBuilder.createCompleteTab(plugin, player);
		}
		// Logged once, after all tabs are built.
		plugin.getLogger().info(LocaleLoader.getString("load.players"));
	}
	
}
