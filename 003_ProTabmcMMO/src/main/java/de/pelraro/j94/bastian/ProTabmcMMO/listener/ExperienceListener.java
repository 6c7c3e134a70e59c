/*
 * Refreshes ProTab placeholders for a player when mcMMO reports gained experience or a changed
 * skill level. Both handlers turn the event's skill into a name string through the plugin's
 * getSkill method and switch on it to pick that skill's placeholder keys. An XP gain requests only
 * the player's xp, bar, line and compact-block keys. A level change requests those plus level and
 * rank keys, refreshes the skill's top blocks for everyone, and then refreshes the power-level
 * keys whatever the skill was. The listener registers itself while it is built, so creating the
 * object is all the setup it needs.
 */
package de.pelraro.j94.bastian.ProTabmcMMO.listener;

import com.gmail.nossr50.events.experience.McMMOPlayerLevelChangeEvent;
import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTabmcMMO.ProTabmcMMO;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Keeps no state of its own besides the plugin; both handlers read only the player and the skill
 * from the event, change nothing on it and only issue update requests.
 */
public class ExperienceListener implements Listener {
	
	/**
	 * Assigned once, in the constructor; both handlers call getSkill on it to get the string they
	 * switch on.
	 */
	private ProTabmcMMO plugin;
	
	/**
	 * Each instance built registers its own pair of handlers, so two instances would each send the
	 * same set of update requests for a single event.
	 */
	public ExperienceListener(ProTabmcMMO plugin) {
		// Set before registration so the object is fully prepared before the server can hand it
		// any event, since both handlers read this field first.
		this.plugin = plugin;
		// The plugin is passed as the owner, so Bukkit ties these handlers to it and removes them
		// when that plugin is disabled.
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	/**
	 * MONITOR runs after every other priority, so this sees the gain as other handlers left it.
	 * ignoreCancelled is not set, so this still runs and requests updates when the gain was
	 * cancelled.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerXpGain(McMMOPlayerXpGainEvent event) {
		// Only this player's placeholders are refreshed here; this handler makes no
		// requestUpdateForAll call, so top lists do not change on XP alone.
		Player player = event.getPlayer();
		// There is no default branch: a name matching none of the thirteen cases requests nothing.
		// A String switch throws NullPointerException if getSkill returns null. Example: a mining
		// gain yields "mining", matches that case and sends six requests for this player.
		switch(plugin.getSkill(event.getSkill())) {
		// Each case must match the lowercase name getSkill returns. All six keys in each case
		// are the names ProTabmcMMO registers; a key that is not registered is dropped by
		// ProTabAPI, and its placeholder stays stale.
		case "alchemy":
			// Every case sends the same six keys with its skill name inserted, as in
			// field_xp_<skill>; only the compact block puts the name first, as
			// block_<skill>_compact. A new skill needs a matching case here and in
			// onPlayerLevelChange, with keys spelled the same way.
			ProTabAPI.requestUpdate("{{field_xp_alchemy}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_alchemy}}", player);
			ProTabAPI.requestUpdate("{{field_bar_alchemy}}", player);
			ProTabAPI.requestUpdate("{{line_alchemy}}", player);
			ProTabAPI.requestUpdate("{{line_bar_alchemy}}", player);
			ProTabAPI.requestUpdate("{{block_alchemy_compact}}", player);
			// Without this break, a match would fall through into the next case, so an alchemy
			// gain would also request all six axes keys.
			break;
		case "axes":
			ProTabAPI.requestUpdate("{{field_xp_axes}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_axes}}", player);
			ProTabAPI.requestUpdate("{{field_bar_axes}}", player);
			ProTabAPI.requestUpdate("{{line_axes}}", player);
			ProTabAPI.requestUpdate("{{line_bar_axes}}", player);
			ProTabAPI.requestUpdate("{{block_axes_compact}}", player);
			break;
		// The cases are not in alphabetical order (axes comes before acrobatics); that does not
		// matter, because a String switch picks its case by equality, not by position.
		case "acrobatics":
			ProTabAPI.requestUpdate("{{field_xp_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{field_bar_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{line_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{line_bar_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{block_acrobatics_compact}}", player);
			break;
		case "archery":
			ProTabAPI.requestUpdate("{{field_xp_archery}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_archery}}", player);
			ProTabAPI.requestUpdate("{{field_bar_archery}}", player);
			ProTabAPI.requestUpdate("{{line_archery}}", player);
			ProTabAPI.requestUpdate("{{line_bar_archery}}", player);
			ProTabAPI.requestUpdate("{{block_archery_compact}}", player);
			break;
		case "excavation":
			ProTabAPI.requestUpdate("{{field_xp_excavation}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_excavation}}", player);
			ProTabAPI.requestUpdate("{{field_bar_excavation}}", player);
			ProTabAPI.requestUpdate("{{line_excavation}}", player);
			ProTabAPI.requestUpdate("{{line_bar_excavation}}", player);
			ProTabAPI.requestUpdate("{{block_excavation_compact}}", player);
			break;
		case "fishing":
			ProTabAPI.requestUpdate("{{field_xp_fishing}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_fishing}}", player);
			ProTabAPI.requestUpdate("{{field_bar_fishing}}", player);
			ProTabAPI.requestUpdate("{{line_fishing}}", player);
			ProTabAPI.requestUpdate("{{line_bar_fishing}}", player);
			ProTabAPI.requestUpdate("{{block_fishing_compact}}", player);
			break;
		case "herbalism":
			ProTabAPI.requestUpdate("{{field_xp_herbalism}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_herbalism}}", player);
			ProTabAPI.requestUpdate("{{field_bar_herbalism}}", player);
			ProTabAPI.requestUpdate("{{line_herbalism}}", player);
			ProTabAPI.requestUpdate("{{line_bar_herbalism}}", player);
			ProTabAPI.requestUpdate("{{block_herbalism_compact}}", player);
			break;
		case "mining":
			ProTabAPI.requestUpdate("{{field_xp_mining}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_mining}}", player);
			ProTabAPI.requestUpdate("{{field_bar_mining}}", player);
			ProTabAPI.requestUpdate("{{line_mining}}", player);
			ProTabAPI.requestUpdate("{{line_bar_mining}}", player);
			ProTabAPI.requestUpdate("{{block_mining_compact}}", player);
			break;
		case "repair":
			ProTabAPI.requestUpdate("{{field_xp_repair}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_repair}}", player);
			ProTabAPI.requestUpdate("{{field_bar_repair}}", player);
			ProTabAPI.requestUpdate("{{line_repair}}", player);
			ProTabAPI.requestUpdate("{{line_bar_repair}}", player);
			ProTabAPI.requestUpdate("{{block_repair_compact}}", player);
			break;
		case "swords":
			ProTabAPI.requestUpdate("{{field_xp_swords}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_swords}}", player);
			ProTabAPI.requestUpdate("{{field_bar_swords}}", player);
			ProTabAPI.requestUpdate("{{line_swords}}", player);
			ProTabAPI.requestUpdate("{{line_bar_swords}}", player);
			ProTabAPI.requestUpdate("{{block_swords_compact}}", player);
			break;
		case "taming":
			ProTabAPI.requestUpdate("{{field_xp_taming}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_taming}}", player);
			ProTabAPI.requestUpdate("{{field_bar_taming}}", player);
			ProTabAPI.requestUpdate("{{line_taming}}", player);
			ProTabAPI.requestUpdate("{{line_bar_taming}}", player);
			ProTabAPI.requestUpdate("{{block_taming_compact}}", player);
			break;
		case "unarmed":
			ProTabAPI.requestUpdate("{{field_xp_unarmed}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_unarmed}}", player);
			ProTabAPI.requestUpdate("{{field_bar_unarmed}}", player);
			ProTabAPI.requestUpdate("{{line_unarmed}}", player);
			ProTabAPI.requestUpdate("{{line_bar_unarmed}}", player);
			ProTabAPI.requestUpdate("{{block_unarmed_compact}}", player);
			break;
		case "woodcutting":
			ProTabAPI.requestUpdate("{{field_xp_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{field_bar_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{line_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{line_bar_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{block_woodcutting_compact}}", player);
			// The break on the last case changes nothing today, but it keeps a case added below
			// from being reached by falling through from woodcutting.
			break;
		}
	}
	
	/**
	 * With no priority given, Bukkit uses NORMAL, so this runs before HIGH, HIGHEST and MONITOR
	 * handlers, unlike onPlayerXpGain. A later handler can still cancel or change the level change
	 * after these requests are sent, and cancelled events are not skipped.
	 */
	@EventHandler
	public void onPlayerLevelChange(McMMOPlayerLevelChangeEvent event) {
		Player player = event.getPlayer();
		// Same mapping and the same thirteen cases as onPlayerXpGain, but an unmatched name does
		// not end the method: control leaves the switch and the power-level requests below still
		// run. Example: a mining level change sends nine per-player and two for-all mining
		// requests, then five per-player and two for-all power-level requests, eighteen in total.
		switch(plugin.getSkill(event.getSkill())) {
		case "alchemy":
			// The first three keys here and line_, line_bar_ and block_..._compact below are the
			// same six that an XP gain refreshes, so a level change never leaves them behind the
			// new level.
			ProTabAPI.requestUpdate("{{field_xp_alchemy}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_alchemy}}", player);
			ProTabAPI.requestUpdate("{{field_bar_alchemy}}", player);
			// Level and rank keys are requested only on a level change, never on an XP gain, so
			// they stay as they were between level changes.
			ProTabAPI.requestUpdate("{{field_level_alchemy}}", player);
			ProTabAPI.requestUpdate("{{field_rank_alchemy}}", player);
			ProTabAPI.requestUpdate("{{line_alchemy}}", player);
			ProTabAPI.requestUpdate("{{line_bar_alchemy}}", player);
			ProTabAPI.requestUpdate("{{line_rank_alchemy}}", player);
			ProTabAPI.requestUpdate("{{block_alchemy_compact}}", player);
			// requestUpdateForAll takes no player, so the skill's two top blocks are requested for
			// every player, not just the one whose level changed. Each case ends with this same
			// pair.
			ProTabAPI.requestUpdateForAll("{{block_top_alchemy}}");
			ProTabAPI.requestUpdateForAll("{{block_top_alchemy_compact}}");
			break;
		case "axes":
			ProTabAPI.requestUpdate("{{field_xp_axes}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_axes}}", player);
			ProTabAPI.requestUpdate("{{field_bar_axes}}", player);
			ProTabAPI.requestUpdate("{{field_level_axes}}", player);
			ProTabAPI.requestUpdate("{{field_rank_axes}}", player);
			ProTabAPI.requestUpdate("{{line_axes}}", player);
			ProTabAPI.requestUpdate("{{line_bar_axes}}", player);
			ProTabAPI.requestUpdate("{{line_rank_axes}}", player);
			ProTabAPI.requestUpdate("{{block_axes_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_axes}}");
			ProTabAPI.requestUpdateForAll("{{block_top_axes_compact}}");
			break;
		case "acrobatics":
			ProTabAPI.requestUpdate("{{field_xp_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{field_bar_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{field_level_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{field_rank_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{line_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{line_bar_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{line_rank_acrobatics}}", player);
			ProTabAPI.requestUpdate("{{block_acrobatics_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_acrobatics}}");
			ProTabAPI.requestUpdateForAll("{{block_top_acrobatics_compact}}");
			break;
		case "archery":
			ProTabAPI.requestUpdate("{{field_xp_archery}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_archery}}", player);
			ProTabAPI.requestUpdate("{{field_bar_archery}}", player);
			ProTabAPI.requestUpdate("{{field_level_archery}}", player);
			ProTabAPI.requestUpdate("{{field_rank_archery}}", player);
			ProTabAPI.requestUpdate("{{line_archery}}", player);
			ProTabAPI.requestUpdate("{{line_bar_archery}}", player);
			ProTabAPI.requestUpdate("{{line_rank_archery}}", player);
			ProTabAPI.requestUpdate("{{block_archery_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_archery}}");
			ProTabAPI.requestUpdateForAll("{{block_top_archery_compact}}");
			break;
		case "excavation":
			ProTabAPI.requestUpdate("{{field_xp_excavation}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_excavation}}", player);
			ProTabAPI.requestUpdate("{{field_bar_excavation}}", player);
			ProTabAPI.requestUpdate("{{field_level_excavation}}", player);
			ProTabAPI.requestUpdate("{{field_rank_excavation}}", player);
			ProTabAPI.requestUpdate("{{line_excavation}}", player);
			ProTabAPI.requestUpdate("{{line_bar_excavation}}", player);
			ProTabAPI.requestUpdate("{{line_rank_excavation}}", player);
			ProTabAPI.requestUpdate("{{block_excavation_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_excavation}}");
			ProTabAPI.requestUpdateForAll("{{block_top_excavation_compact}}");
			break;
		case "fishing":
			ProTabAPI.requestUpdate("{{field_xp_fishing}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_fishing}}", player);
			ProTabAPI.requestUpdate("{{field_bar_fishing}}", player);
			ProTabAPI.requestUpdate("{{field_level_fishing}}", player);
			ProTabAPI.requestUpdate("{{field_rank_fishing}}", player);
			ProTabAPI.requestUpdate("{{line_fishing}}", player);
			ProTabAPI.requestUpdate("{{line_bar_fishing}}", player);
			ProTabAPI.requestUpdate("{{line_rank_fishing}}", player);
			ProTabAPI.requestUpdate("{{block_fishing_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_fishing}}");
			ProTabAPI.requestUpdateForAll("{{block_top_fishing_compact}}");
			break;
		case "herbalism":
			ProTabAPI.requestUpdate("{{field_xp_herbalism}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_herbalism}}", player);
			ProTabAPI.requestUpdate("{{field_bar_herbalism}}", player);
			ProTabAPI.requestUpdate("{{field_level_herbalism}}", player);
			ProTabAPI.requestUpdate("{{field_rank_herbalism}}", player);
			ProTabAPI.requestUpdate("{{line_herbalism}}", player);
			ProTabAPI.requestUpdate("{{line_bar_herbalism}}", player);
			ProTabAPI.requestUpdate("{{line_rank_herbalism}}", player);
			ProTabAPI.requestUpdate("{{block_herbalism_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_herbalism}}");
			ProTabAPI.requestUpdateForAll("{{block_top_herbalism_compact}}");
			break;
		case "mining":
			ProTabAPI.requestUpdate("{{field_xp_mining}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_mining}}", player);
			ProTabAPI.requestUpdate("{{field_bar_mining}}", player);
			ProTabAPI.requestUpdate("{{field_level_mining}}", player);
			ProTabAPI.requestUpdate("{{field_rank_mining}}", player);
			ProTabAPI.requestUpdate("{{line_mining}}", player);
			ProTabAPI.requestUpdate("{{line_bar_mining}}", player);
			ProTabAPI.requestUpdate("{{line_rank_mining}}", player);
			ProTabAPI.requestUpdate("{{block_mining_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_mining}}");
			ProTabAPI.requestUpdateForAll("{{block_top_mining_compact}}");
			break;
		case "repair":
			ProTabAPI.requestUpdate("{{field_xp_repair}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_repair}}", player);
			ProTabAPI.requestUpdate("{{field_bar_repair}}", player);
			ProTabAPI.requestUpdate("{{field_level_repair}}", player);
			ProTabAPI.requestUpdate("{{field_rank_repair}}", player);
			ProTabAPI.requestUpdate("{{line_repair}}", player);
			ProTabAPI.requestUpdate("{{line_bar_repair}}", player);
			ProTabAPI.requestUpdate("{{line_rank_repair}}", player);
			ProTabAPI.requestUpdate("{{block_repair_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_repair}}");
			ProTabAPI.requestUpdateForAll("{{block_top_repair_compact}}");
			break;
		case "swords":
			ProTabAPI.requestUpdate("{{field_xp_swords}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_swords}}", player);
			ProTabAPI.requestUpdate("{{field_bar_swords}}", player);
			ProTabAPI.requestUpdate("{{field_level_swords}}", player);
			ProTabAPI.requestUpdate("{{field_rank_swords}}", player);
			ProTabAPI.requestUpdate("{{line_swords}}", player);
			ProTabAPI.requestUpdate("{{line_bar_swords}}", player);
			ProTabAPI.requestUpdate("{{line_rank_swords}}", player);
			ProTabAPI.requestUpdate("{{block_swords_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_swords}}");
			ProTabAPI.requestUpdateForAll("{{block_top_swords_compact}}");
			break;
		case "taming":
			ProTabAPI.requestUpdate("{{field_xp_taming}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_taming}}", player);
			ProTabAPI.requestUpdate("{{field_bar_taming}}", player);
			ProTabAPI.requestUpdate("{{field_level_taming}}", player);
			ProTabAPI.requestUpdate("{{field_rank_taming}}", player);
			ProTabAPI.requestUpdate("{{line_taming}}", player);
			ProTabAPI.requestUpdate("{{line_bar_taming}}", player);
			ProTabAPI.requestUpdate("{{line_rank_taming}}", player);
			ProTabAPI.requestUpdate("{{block_taming_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_taming}}");
			ProTabAPI.requestUpdateForAll("{{block_top_taming_compact}}");
			break;
		case "unarmed":
			ProTabAPI.requestUpdate("{{field_xp_unarmed}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_unarmed}}", player);
			ProTabAPI.requestUpdate("{{field_bar_unarmed}}", player);
			ProTabAPI.requestUpdate("{{field_level_unarmed}}", player);
			ProTabAPI.requestUpdate("{{field_rank_unarmed}}", player);
			ProTabAPI.requestUpdate("{{line_unarmed}}", player);
			ProTabAPI.requestUpdate("{{line_bar_unarmed}}", player);
			ProTabAPI.requestUpdate("{{line_rank_unarmed}}", player);
			ProTabAPI.requestUpdate("{{block_unarmed_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_unarmed}}");
			ProTabAPI.requestUpdateForAll("{{block_top_unarmed_compact}}");
			break;
		case "woodcutting":
			ProTabAPI.requestUpdate("{{field_xp_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{field_xplevel_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{field_bar_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{field_level_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{field_rank_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{line_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{line_bar_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{line_rank_woodcutting}}", player);
			ProTabAPI.requestUpdate("{{block_woodcutting_compact}}", player);
			ProTabAPI.requestUpdateForAll("{{block_top_woodcutting}}");
			ProTabAPI.requestUpdateForAll("{{block_top_woodcutting_compact}}");
			break;
		}
		// Placed after the switch, so it runs on every level change, for an unmatched skill name
		// too, and always after that skill's own requests. Power level has no xp or bar keys, only
		// level, rank, line and compact block.
		ProTabAPI.requestUpdate("{{field_level_powerlevel}}", player);
		ProTabAPI.requestUpdate("{{field_rank_powerlevel}}", player);
		ProTabAPI.requestUpdate("{{line_powerlevel}}", player);
		ProTabAPI.requestUpdate("{{line_rank_powerlevel}}", player);
		ProTabAPI.requestUpdate("{{block_powerlevel_compact}}", player);
		
		// Like the per-skill top blocks, the power-level top lists go through requestUpdateForAll,
		// so every player's copy is refreshed whenever any one player's level changes.
		ProTabAPI.requestUpdateForAll("{{block_top_powerlevel}}");
		ProTabAPI.requestUpdateForAll("{{block_top_powerlevel_compact}}");
	}

}
