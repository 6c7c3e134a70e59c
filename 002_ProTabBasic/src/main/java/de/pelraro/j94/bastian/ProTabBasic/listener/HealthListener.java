/*
 * Keeps the health-related tab placeholders current by listening for player damage and healing.
 * Both handlers follow the same steps. If either configurable custom column is set to "health" or
 * "healthbar", the shared player-list blocks are refreshed for everyone, because those columns
 * show every player's health. The affected player's own health fields are then refreshed. The
 * listener registers itself with Bukkit in its constructor, so creating one instance is enough,
 * and creating a second would double every request.
 */
package de.pelraro.j94.bastian.ProTabBasic.listener;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTabBasic.ProTabBasic;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class HealthListener implements Listener {
	private ProTabBasic plugin;
	
	public HealthListener(ProTabBasic plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	/**
	 * MONITOR priority runs this after the other handlers, so it only reacts to the final state of
	 * the event.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerDamage(EntityDamageEvent e) {
		if(e.getEntity() instanceof Player) {
			Player p = ((Player) e.getEntity());
			String customColumnOne = plugin.getCustomColumnOne();
			String customColumnTwo = plugin.getCustomColumnTwo();
			// The match is exact and case-sensitive, so a column value such as "Health" would not
			// trigger the shared refresh.
			if(customColumnOne.equals("healthbar") || customColumnTwo.equals("healthbar") || customColumnOne.equals("health") || customColumnTwo.equals("health")) {
				ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
				ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
			}
			ProTabAPI.requestUpdate("{{field_player_healthbar}}", p);
			ProTabAPI.requestUpdate("{{field_player_health}}", p);
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerHeal(EntityRegainHealthEvent e) {
		if(e.getEntity() instanceof Player) {
			Player p = ((Player) e.getEntity());
			String customColumnOne = plugin.getCustomColumnOne();
			String customColumnTwo = plugin.getCustomColumnTwo();
			if(customColumnOne.equals("healthbar") || customColumnTwo.equals("healthbar") || customColumnOne.equals("health") || customColumnTwo.equals("health")) {
				ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
				ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
			}
			ProTabAPI.requestUpdate("{{field_player_healthbar}}", p);
			ProTabAPI.requestUpdate("{{field_player_health}}", p);
		}
	}
	
}
