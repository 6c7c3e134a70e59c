/*
 * Refreshes position and world placeholders as players move or change worlds. A move always
 * refreshes the mover's coordinate fields. It also refreshes the shared player-list blocks for
 * everyone when a custom column is set to "position", because those blocks then show each player's
 * location.
 */
package de.pelraro.j94.bastian.ProTabBasic.listener;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTabBasic.ProTabBasic;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class PositionListener implements Listener {

	private ProTabBasic plugin;
	
	public PositionListener(ProTabBasic plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	/**
	 * Move events fire very often, so every request below is made at that rate.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
			if(plugin.getCustomColumnOne().equals("position") || plugin.getCustomColumnTwo().equals("position")) {
				ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
				ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
			}
			ProTabAPI.requestUpdate("{{field_player_position}}", p);
			ProTabAPI.requestUpdate("{{field_player_posx}}", p);
			ProTabAPI.requestUpdate("{{field_player_posy}}", p);
			ProTabAPI.requestUpdate("{{field_player_posz}}", p);
	}
	
	/**
	 * Only the player who switched worlds has a new world name, so only that player's field is
	 * refreshed.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerChangeWorld(PlayerChangedWorldEvent event) {
		Player p = event.getPlayer();
		ProTabAPI.requestUpdate("{{field_world_name}}", p);
	}
	
}
