/*
 * Tracks who is online in the plugin's player list and refreshes the online count and all four
 * player-list blocks for everyone whenever a player joins or leaves. Joining and leaving mirror
 * each other: the list is changed first, and the updates are requested after that. The constructor
 * registers the listener, so only one instance should be created.
 */
package de.pelraro.j94.bastian.ProTabBasic.listener;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTabBasic.ProTabBasic;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListListener implements Listener {

	private ProTabBasic plugin;
	
	public PlayerListListener(ProTabBasic plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerLoginEvent e) {
		// At MONITOR priority the login result is already settled, so logins refused by a ban, the
		// whitelist or another plugin are skipped and never enter the list.
		if(e.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			plugin.getPlayerList().add(e.getPlayer());
			ProTabAPI.requestUpdateForAll("{{field_players_online}}");
			ProTabAPI.requestUpdateForAll("{{block_player_list}}");
			ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
			ProTabAPI.requestUpdateForAll("{{block_player_list_prefix}}");
			ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogout(PlayerQuitEvent e) {
		// A quit has no result to check, so every quitting player is removed.
		plugin.getPlayerList().remove(e.getPlayer());
		ProTabAPI.requestUpdateForAll("{{field_players_online}}");
		ProTabAPI.requestUpdateForAll("{{block_player_list}}");
		ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
		ProTabAPI.requestUpdateForAll("{{block_player_list_prefix}}");
		ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
	}
	
}
