/*
 * Refreshes the player lists of all viewers whenever a player's vanish status changes, so the
 * lists are rebuilt with that player's new status.
 */
package de.pelraro.j94.bastian.ProTabBasic.listener;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTabBasic.ProTabBasic;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.kitteh.vanish.event.VanishStatusChangeEvent;

public class VanishListener implements Listener {

	private ProTabBasic plugin;
	
	public VanishListener(ProTabBasic plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	/**
	 * The lists are built one tick later, when the player's new vanish status is in place.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onVanishStatusChange(VanishStatusChangeEvent e) {
		// All four list kinds are refreshed, because each one leaves vanished players out for
		// viewers who cannot see them.
		ProTabAPI.requestUpdateForAll("{{block_player_list}}");
		ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
		ProTabAPI.requestUpdateForAll("{{block_player_list_prefix}}");
		ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
	}
	
}
