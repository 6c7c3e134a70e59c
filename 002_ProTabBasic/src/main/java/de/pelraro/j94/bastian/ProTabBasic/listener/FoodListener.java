/*
 * Listens for food level changes and asks ProTab to refresh the food fields of the player
 * concerned. When either custom column shows food or foodbar, it also refreshes the custom player
 * lists of every viewer.
 */
package de.pelraro.j94.bastian.ProTabBasic.listener;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTabBasic.ProTabBasic;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class FoodListener implements Listener {
	private ProTabBasic plugin;
	
	public FoodListener(ProTabBasic plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onFoodLevelChange(FoodLevelChangeEvent e) {
		// Only players' food is shown, so changes for other entities are ignored.
		if(e.getEntity() instanceof Player) {
			Player p = ((Player) e.getEntity());
			String customColumnOne = plugin.getCustomColumnOne();
			String customColumnTwo = plugin.getCustomColumnTwo();
			// A food column shows this player's food in every viewer's list, so all lists refresh.
			if(customColumnOne.equals("foodbar") || customColumnTwo.equals("foodbar") || customColumnOne.equals("food") || customColumnTwo.equals("food")) {
				ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
				ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
			}
			// These two fields show only the player's own food, so only that player's list is
			// requested.
			ProTabAPI.requestUpdate("{{field_player_foodbar}}", p);
			ProTabAPI.requestUpdate("{{field_player_food}}", p);
		}
	}
	
}
