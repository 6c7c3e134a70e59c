/*
 * Feeds mcMMO skill data into the ProTab tab list as an addon plugin. registerContentTypes gives
 * ProTabAPI every placeholder name with a flag: false marks a shared value and true a per-player
 * one. getUpdate and getUpdatePlayerSpecific then turn a registered name into an array of cell
 * strings, and the per-player method hands any name it has no case for to getUpdate. The values
 * come from mcMMO's ExperienceAPI and its database leaderboard through the helpers getLevel,
 * getXp, getXpLevel, getBar and getLeaderboard, and the translated labels come from LocaleLoader.
 * onEnable and reload both go through resetListeners, which swaps the ExperienceListener held in a
 * field.
 */
package de.pelraro.j94.bastian.ProTabmcMMO;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.database.PlayerStat;
import com.gmail.nossr50.datatypes.skills.SkillType;
import com.gmail.nossr50.mcMMO;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTab.api.ProTabAddon;
import de.pelraro.j94.bastian.ProTabmcMMO.listener.ExperienceListener;
import de.pelraro.j94.bastian.ProTabmcMMO.locale.LocaleLoader;

import java.io.IOException;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One instance acts as the Bukkit plugin and as the ProTab addon, and every registration below
 * passes this instance as the owner of the name.
 */
public class ProTabmcMMO extends JavaPlugin implements ProTabAddon, Listener {

	/**
	 * Holds the current ExperienceListener and stays null until resetListeners first runs.
	 * resetListeners unregisters whatever is held here before overwriting it, so this class never
	 * leaves an older instance registered.
	 */
	private ExperienceListener experienceListener;

	/**
	 * Adding a placeholder takes two edits: a registration here and a case label spelled the same
	 * way in the dispatcher that matches its flag. Fields, lines and blocks use three different
	 * registration calls. Fields return one cell and every line type here returns three. Blocks
	 * return the count given as the last argument for each entry.
	 */
	@Override
	public void registerContentTypes() {
		/**
		 * HEADER AND FIELDS
		 */
		
		// Simple strings and header lines
		ProTabAPI.registerNewFieldType("{{field_string_mcstats}}", this, false);
		// The four header words share their locale keys with the header lines registered below.
		// For example, field_string_combat and line_header_combat both read header.combat.
		ProTabAPI.registerNewFieldType("{{field_string_combat}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_misc}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_gathering}}", this, false);
		
		ProTabAPI.registerNewFieldType("{{field_string_powerlevel}}", this, false);
		
		// Each skill-name field returns the translation under skills.<skill> as one cell with no
		// colour code added, so the layout around it decides how it looks.
		ProTabAPI.registerNewFieldType("{{field_string_acrobatics}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_alchemy}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_archery}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_axes}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_excavation}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_fishing}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_herbalism}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_mining}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_repair}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_swords}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_taming}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_unarmed}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_string_woodcutting}}", this, false);
		// Header lines are three cells wide. getUpdate puts the coloured header text in the middle
		// cell and <empty> in the two outer cells.
		ProTabAPI.registerNewLineType("{{line_header_mcstats}}", this, false);
		ProTabAPI.registerNewLineType("{{line_header_combat}}", this, false);
		ProTabAPI.registerNewLineType("{{line_header_misc}}", this, false);
		ProTabAPI.registerNewLineType("{{line_header_gathering}}", this, false);
		
		// Leaderboards
		ProTabAPI.registerNewBlockType("{{block_top_powerlevel}}", this, false, 0, 3);

		// Each plain top block gets 20 ranked entries of three cells each from getLeaderboard,
		// which fills all 60 cells of its array.
		ProTabAPI.registerNewBlockType("{{block_top_acrobatics}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_alchemy}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_archery}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_axes}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_excavation}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_fishing}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_herbalism}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_mining}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_repair}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_swords}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_taming}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_unarmed}}", this, false, 0, 3);
		ProTabAPI.registerNewBlockType("{{block_top_woodcutting}}", this, false, 0, 3);

		// The compact variants run the same leaderboard query but drop the place label, leaving
		// two cells per entry.
		ProTabAPI.registerNewBlockType("{{block_top_powerlevel_compact}}", this, false, 0, 2);

		ProTabAPI.registerNewBlockType("{{block_top_acrobatics_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_alchemy_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_archery_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_axes_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_excavation_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_fishing_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_herbalism_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_mining_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_repair_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_swords_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_taming_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_unarmed_compact}}", this, false, 0, 2);
		ProTabAPI.registerNewBlockType("{{block_top_woodcutting_compact}}", this, false, 0, 2);
		

		
		/**
		 * PERSONALIZED
		 */
		
		// Fields
		ProTabAPI.registerNewFieldType("{{field_level_powerlevel}}", this, true);
		
		// The power level field registered just above has no permission check in
		// getUpdatePlayerSpecific, unlike the thirteen skill levels from here on.
		ProTabAPI.registerNewFieldType("{{field_level_acrobatics}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_alchemy}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_archery}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_axes}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_excavation}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_fishing}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_herbalism}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_mining}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_repair}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_swords}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_taming}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_unarmed}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_level_woodcutting}}", this, true);
		
		// There is no xp field for power level. Each xp field shows the current xp and the xp
		// needed joined by a slash, for example 120/1500, built by getXp.
		ProTabAPI.registerNewFieldType("{{field_xp_acrobatics}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_alchemy}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_archery}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_axes}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_excavation}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_fishing}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_herbalism}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_mining}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_repair}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_swords}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_taming}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_unarmed}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xp_woodcutting}}", this, true);
		
		// The xplevel fields put level and xp into one text padded with underscores to a width of
		// 13 characters, built by getXpLevel.
		ProTabAPI.registerNewFieldType("{{field_xplevel_acrobatics}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_alchemy}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_archery}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_axes}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_excavation}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_fishing}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_herbalism}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_mining}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_repair}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_swords}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_taming}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_unarmed}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_xplevel_woodcutting}}", this, true);

		// The bar fields hold the progress text from getBar, which has the percentage written into
		// its middle.
		ProTabAPI.registerNewFieldType("{{field_bar_acrobatics}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_alchemy}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_archery}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_axes}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_excavation}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_fishing}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_herbalism}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_mining}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_repair}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_swords}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_taming}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_unarmed}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_bar_woodcutting}}", this, true);
		
		// Rank fields ask ExperienceAPI by player name, not by Player object. Power level uses the
		// overall rank and every other skill uses its own skill rank.
		ProTabAPI.registerNewFieldType("{{field_rank_powerlevel}}", this, true);
		
		ProTabAPI.registerNewFieldType("{{field_rank_acrobatics}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_alchemy}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_archery}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_axes}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_excavation}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_fishing}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_herbalism}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_mining}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_repair}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_swords}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_taming}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_unarmed}}", this, true);
		ProTabAPI.registerNewFieldType("{{field_rank_woodcutting}}", this, true);
		
		// Personalized line types
		
		ProTabAPI.registerNewLineType("{{line_rank_powerlevel}}", this, true);
		
		// Rank lines have three cells: the skill label, the level, and a rank text that starts
		// with the translated misc.rank word.
		ProTabAPI.registerNewLineType("{{line_rank_acrobatics}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_alchemy}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_archery}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_axes}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_excavation}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_fishing}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_herbalism}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_mining}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_repair}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_swords}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_taming}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_unarmed}}", this, true);
		ProTabAPI.registerNewLineType("{{line_rank_woodcutting}}", this, true);
		
		// Plain skill lines show the label, the level and the xp/next-xp text. The power level
		// line has <empty> as its third cell because it shows no xp.
		ProTabAPI.registerNewLineType("{{line_powerlevel}}", this, true);

		ProTabAPI.registerNewLineType("{{line_acrobatics}}", this, true);
		ProTabAPI.registerNewLineType("{{line_alchemy}}", this, true);
		ProTabAPI.registerNewLineType("{{line_archery}}", this, true);
		ProTabAPI.registerNewLineType("{{line_axes}}", this, true);
		ProTabAPI.registerNewLineType("{{line_excavation}}", this, true);
		ProTabAPI.registerNewLineType("{{line_fishing}}", this, true);
		ProTabAPI.registerNewLineType("{{line_herbalism}}", this, true);
		ProTabAPI.registerNewLineType("{{line_mining}}", this, true);
		ProTabAPI.registerNewLineType("{{line_repair}}", this, true);
		ProTabAPI.registerNewLineType("{{line_swords}}", this, true);
		ProTabAPI.registerNewLineType("{{line_taming}}", this, true);
		ProTabAPI.registerNewLineType("{{line_unarmed}}", this, true);
		ProTabAPI.registerNewLineType("{{line_woodcutting}}", this, true);
		
		// Bar lines show the label, the padded xplevel text and the progress bar.
		ProTabAPI.registerNewLineType("{{line_bar_acrobatics}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_alchemy}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_archery}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_axes}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_excavation}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_fishing}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_herbalism}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_mining}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_repair}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_swords}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_taming}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_unarmed}}", this, true);
		ProTabAPI.registerNewLineType("{{line_bar_woodcutting}}", this, true);
		
		// Blocks
		
		ProTabAPI.registerNewBlockType("{{block_powerlevel_compact}}", this, true, 1, 2);
		
		// Compact personal blocks have two cells: the label and the xplevel text. For power level
		// the second cell is the level with a colour code in front instead.
		ProTabAPI.registerNewBlockType("{{block_acrobatics_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_alchemy_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_archery_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_axes_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_excavation_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_fishing_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_herbalism_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_mining_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_repair_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_swords_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_taming_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_unarmed_compact}}", this, true, 1, 2);
		ProTabAPI.registerNewBlockType("{{block_woodcutting_compact}}", this, true, 1, 2);
		
	}

	@Override
	public void onEnable() {
		// Starting metrics can throw IOException. The catch swallows it, so enabling still goes on
		// to resetListeners when metrics fail.
		try {
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		} catch (IOException e) {
		}

		// The listener is created here, not in registerContentTypes.
		resetListeners();

	}

	/**
	 * This answers every type registered with false in registerContentTypes. The case labels must match the
	 * registered strings exactly, including the braces. A registered type without a case here gets
	 * null.
	 */
	@Override
	public String[] getUpdate(String type) {
		// A Java string switch compares the exact text. A name that differs in braces, spaces or
		// letter case matches no label and falls through to return null.
		switch (type) {
		// Each field_string case wraps one translated word in a one-cell array. The translation is
		// looked up on every call, so this method keeps no copy of it.
		case "{{field_string_powerlevel}}":
			return new String[] { LocaleLoader.getString("skills.powerlevel") };
		case "{{field_string_acrobatics}}":
			return new String[] { LocaleLoader.getString("skills.acrobatics") };
		case "{{field_string_alchemy}}":
			return new String[] { LocaleLoader.getString("skills.alchemy") };
		case "{{field_string_archery}}":
			return new String[] { LocaleLoader.getString("skills.archery") };
		case "{{field_string_axes}}":
			return new String[] { LocaleLoader.getString("skills.axes") };
		case "{{field_string_excavation}}":
			return new String[] { LocaleLoader.getString("skills.excavation") };
		case "{{field_string_fishing}}":
			return new String[] { LocaleLoader.getString("skills.fishing") };
		case "{{field_string_herbalism}}":
			return new String[] { LocaleLoader.getString("skills.herbalism") };
		case "{{field_string_mining}}":
			return new String[] { LocaleLoader.getString("skills.mining") };
		case "{{field_string_repair}}":
			return new String[] { LocaleLoader.getString("skills.repair") };
		case "{{field_string_swords}}":
			return new String[] { LocaleLoader.getString("skills.swords") };
		case "{{field_string_taming}}":
			return new String[] { LocaleLoader.getString("skills.taming") };
		case "{{field_string_unarmed}}":
			return new String[] { LocaleLoader.getString("skills.unarmed") };
		case "{{field_string_woodcutting}}":
			return new String[] { LocaleLoader.getString("skills.woodcutting") };
		// The header field cases read the header.* keys, the same keys the header lines below use,
		// but add no colour code.
		case "{{field_string_mcstats}}":
			return new String[] { LocaleLoader.getString("header.mcstats") };
		case "{{field_string_combat}}":
			return new String[] { LocaleLoader.getString("header.combat") };
		case "{{field_string_gathering}}":
			return new String[] { LocaleLoader.getString("header.gathering") };
		case "{{field_string_misc}}":
			return new String[] { LocaleLoader.getString("header.misc") };
		// The middle cell gets a § formatting code before the text: §2 for mcstats and §6 for the
		// other three headers.
		case "{{line_header_mcstats}}":
			return new String[] { "<empty>", "§2" + LocaleLoader.getString("header.mcstats"), "<empty>" };
		case "{{line_header_combat}}":
			return new String[] { "<empty>", "§6" + LocaleLoader.getString("header.combat"), "<empty>" };
		case "{{line_header_misc}}":
			return new String[] { "<empty>", "§6" + LocaleLoader.getString("header.misc"), "<empty>" };
		case "{{line_header_gathering}}":
			return new String[] { "<empty>", "§6" + LocaleLoader.getString("header.gathering"), "<empty>" };

		// Plain top blocks use the 3-cell-per-entry layout. This matches the 3 given when they are
		// registered in registerContentTypes.
		case "{{block_top_powerlevel}}":
			// getLeaderboard gets either the bare lowercase skill name, which it turns into a
			// SkillType, or powerlevel, which it sends to the overall query.
			return getLeaderboard("powerlevel", false);
		case "{{block_top_acrobatics}}":
			return getLeaderboard("acrobatics", false);
		case "{{block_top_alchemy}}":
			return getLeaderboard("alchemy", false);
		case "{{block_top_archery}}":
			return getLeaderboard("archery", false);
		case "{{block_top_axes}}":
			return getLeaderboard("axes", false);
		case "{{block_top_excavation}}":
			return getLeaderboard("excavation", false);
		case "{{block_top_fishing}}":
			return getLeaderboard("fishing", false);
		case "{{block_top_herbalism}}":
			return getLeaderboard("herbalism", false);
		case "{{block_top_mining}}":
			return getLeaderboard("mining", false);
		case "{{block_top_repair}}":
			return getLeaderboard("repair", false);
		case "{{block_top_swords}}":
			return getLeaderboard("swords", false);
		case "{{block_top_taming}}":
			return getLeaderboard("taming", false);
		case "{{block_top_unarmed}}":
			return getLeaderboard("unarmed", false);
		case "{{block_top_woodcutting}}":
			return getLeaderboard("woodcutting", false);
		// The compact cases pass true. That leaves out the place-label cells and packs the name
		// and value pairs into the first 40 of the 60 cells.
		case "{{block_top_powerlevel_compact}}":
			return getLeaderboard("powerlevel", true);
		case "{{block_top_acrobatics_compact}}":
			return getLeaderboard("acrobatics", true);
		case "{{block_top_alchemy_compact}}":
			return getLeaderboard("alchemy", true);
		case "{{block_top_archery_compact}}":
			return getLeaderboard("archery", true);
		case "{{block_top_axes_compact}}":
			return getLeaderboard("axes", true);
		case "{{block_top_excavation_compact}}":
			return getLeaderboard("excavation", true);
		case "{{block_top_fishing_compact}}":
			return getLeaderboard("fishing", true);
		case "{{block_top_herbalism_compact}}":
			return getLeaderboard("herbalism", true);
		case "{{block_top_mining_compact}}":
			return getLeaderboard("mining", true);
		case "{{block_top_repair_compact}}":
			return getLeaderboard("repair", true);
		case "{{block_top_swords_compact}}":
			return getLeaderboard("swords", true);
		case "{{block_top_taming_compact}}":
			return getLeaderboard("taming", true);
		case "{{block_top_unarmed_compact}}":
			return getLeaderboard("unarmed", true);
		case "{{block_top_woodcutting_compact}}":
			return getLeaderboard("woodcutting", true);
		}

		// Reached for any type without a case here. That includes the personalized names when this
		// method is called directly rather than through getUpdatePlayerSpecific.
		return null;
	}

	/**
	 * This answers the types registered with true in registerContentTypes, and passes everything else to
	 * getUpdate. A skill value is shown only if the player has that skill's mcmmo.skills
	 * permission. Otherwise an array of empty strings with the same length is returned, so the
	 * layout keeps its shape.
	 */
	@Override
	public String[] getUpdatePlayerSpecific(String type, Player player) {
		// Each case reads fresh values for the given player on every call. The ternary checks the
		// permission before any ExperienceAPI call, so a player without it causes no mcMMO lookups
		// for that skill.
		switch (type) {
		// Power level has no permission check. Its label is coloured §4 and its value §a, and the
		// level is joined to the code by string concatenation, for example §a1234.
		case "{{line_powerlevel}}":
			return new String[] {
					"§4" + LocaleLoader.getString("skills.powerlevel") + ":",
					"§a" + getLevel(player, "powerlevel"),
					"<empty>" };
		// The level becomes text through + "" and the third cell is the getXp text. For example,
		// level 25 with 120 of 1500 xp gives {§e<name>:, 25, 120/1500}.
		case "{{line_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] {
					"§e" + LocaleLoader.getString("skills.acrobatics") + ":",
					getLevel(player, "acrobatics") + "", getXp(player, "acrobatics") }
					: new String[] { "", "", "" };
		case "{{line_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] {
					"§e" + LocaleLoader.getString("skills.alchemy") + ":",
					getLevel(player, "alchemy") + "", getXp(player, "alchemy") }
					: new String[] { "", "", "" };
		case "{{line_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] {
					"§e" + LocaleLoader.getString("skills.archery") + ":",
					getLevel(player, "archery") + "", getXp(player, "archery") }
					: new String[] { "", "", "" };
		case "{{line_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] {
					"§e" + LocaleLoader.getString("skills.axes") + ":",
					getLevel(player, "axes") + "", getXp(player, "axes") } : new String[] { "", "", "" };
		case "{{line_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] {
					"§e" + LocaleLoader.getString("skills.excavation") + ":",
					getLevel(player, "excavation") + "", getXp(player, "excavation") }
					: new String[] { "", "", "" };
		case "{{line_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] {
					"§e" + LocaleLoader.getString("skills.fishing") + ":",
					getLevel(player, "fishing") + "", getXp(player, "fishing") }
					: new String[] { "", "", "" };
		case "{{line_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] {
					"§e" + LocaleLoader.getString("skills.herbalism") + ":",
					getLevel(player, "herbalism") + "", getXp(player, "herbalism") }
					: new String[] { "", "", "" };
		case "{{line_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] {
					"§e" + LocaleLoader.getString("skills.mining") + ":",
					getLevel(player, "mining") + "", getXp(player, "mining") }
					: new String[] { "", "", "" };
		case "{{line_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] {
					"§e" + LocaleLoader.getString("skills.repair") + ":",
					getLevel(player, "repair") + "", getXp(player, "repair") }
					: new String[] { "", "", "" };
		case "{{line_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] {
					"§e" + LocaleLoader.getString("skills.swords") + ":",
					getLevel(player, "swords") + "", getXp(player, "swords") }
					: new String[] { "", "", "" };
		case "{{line_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] {
					"§e" + LocaleLoader.getString("skills.taming") + ":",
					getLevel(player, "taming") + "", getXp(player, "taming") }
					: new String[] { "", "", "" };
		case "{{line_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] {
					"§e" + LocaleLoader.getString("skills.unarmed") + ":",
					getLevel(player, "unarmed") + "", getXp(player, "unarmed") }
					: new String[] { "", "", "" };
		case "{{line_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] {
					"§e" + LocaleLoader.getString("skills.woodcutting") + ":",
					getLevel(player, "woodcutting") + "", getXp(player, "woodcutting") }
					: new String[] { "", "", "" };
		// Bar lines replace the level and xp cells with the padded xplevel text and the progress
		// bar. With 120 of 1500 xp the second cell reads 25___120/1500 and the third is the getBar
		// output for 8 percent.
		case "{{line_bar_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] {
					"§e" + LocaleLoader.getString("skills.acrobatics") + ":",
					getXpLevel(player, "acrobatics"), getBar(player, "acrobatics") }
					: new String[] { "", "", "" };
		case "{{line_bar_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] {
					"§e" + LocaleLoader.getString("skills.alchemy") + ":",
					getXpLevel(player, "alchemy"), getBar(player, "alchemy") }
					: new String[] { "", "", "" };
		case "{{line_bar_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] {
					"§e" + LocaleLoader.getString("skills.archery") + ":",
					getXpLevel(player, "archery"), getBar(player, "archery") }
					: new String[] { "", "", "" };
		case "{{line_bar_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] { "§e" + LocaleLoader.getString("skills.axes") + ":",
					getXpLevel(player, "axes"), getBar(player, "axes") } : new String[] { "", "", "" };
		case "{{line_bar_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] {
					"§e" + LocaleLoader.getString("skills.excavation") + ":",
					getXpLevel(player, "excavation"), getBar(player, "excavation") }
					: new String[] { "", "", "" };
		case "{{line_bar_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] {
					"§e" + LocaleLoader.getString("skills.fishing") + ":",
					getXpLevel(player, "fishing"), getBar(player, "fishing") }
					: new String[] { "", "", "" };
		case "{{line_bar_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] {
					"§e" + LocaleLoader.getString("skills.herbalism") + ":",
					getXpLevel(player, "herbalism"), getBar(player, "herbalism") }
					: new String[] { "", "", "" };
		case "{{line_bar_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] { "§e" + LocaleLoader.getString("skills.mining") + ":",
					getXpLevel(player, "mining"), getBar(player, "mining") } : new String[] { "", "", "" };
		case "{{line_bar_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] { "§e" + LocaleLoader.getString("skills.repair") + ":",
					getXpLevel(player, "repair"), getBar(player, "repair") } : new String[] { "", "", "" };
		case "{{line_bar_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] { "§e" + LocaleLoader.getString("skills.swords") + ":",
					getXpLevel(player, "swords"), getBar(player, "swords") } : new String[] { "", "", "" };
		case "{{line_bar_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] { "§e" + LocaleLoader.getString("skills.taming") + ":",
					getXpLevel(player, "taming"), getBar(player, "taming") } : new String[] { "", "", "" };
		case "{{line_bar_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] { "§e" + LocaleLoader.getString("skills.unarmed") + ":",
					getXpLevel(player, "unarmed"), getBar(player, "unarmed") } : new String[] { "", "", "" };
		case "{{line_bar_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] {
					"§e" + LocaleLoader.getString("skills.woodcutting") + ":",
					getXpLevel(player, "woodcutting"), getBar(player, "woodcutting") }
					: new String[] { "", "", "" };
		// The compact power level block has two cells and no permission check. The skill compact
		// blocks below use the xplevel text as their second cell instead of the bare level.
		case "{{block_powerlevel_compact}}":
			return new String[] {
					"§4" + LocaleLoader.getString("skills.powerlevel") + ":",
					"§a" + getLevel(player, "powerlevel") };
		case "{{block_acrobatics_compact}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] {
					"§e" + LocaleLoader.getString("skills.acrobatics") + ":",
					getXpLevel(player, "acrobatics") } : new String[] { "", "" };
		case "{{block_alchemy_compact}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] { "§e" + LocaleLoader.getString("skills.alchemy") + ":",
					getXpLevel(player, "alchemy") } : new String[] { "", "" };
		case "{{block_archery_compact}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] {
					"§e" + LocaleLoader.getString("skills.archery") + ":",
					getXpLevel(player, "archery") } : new String[] { "", "" };
		case "{{block_axes_compact}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] { "§e" + LocaleLoader.getString("skills.axes") + ":",
					getXpLevel(player, "axes") } : new String[] { "", "" };
		case "{{block_excavation_compact}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] {
					"§e" + LocaleLoader.getString("skills.excavation") + ":",
					getXpLevel(player, "excavation") } : new String[] { "", "" };
		case "{{block_fishing_compact}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] {
					"§e" + LocaleLoader.getString("skills.fishing") + ":",
					getXpLevel(player, "fishing") } : new String[] { "", "" };
		case "{{block_herbalism_compact}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] {
					"§e" + LocaleLoader.getString("skills.herbalism") + ":",
					getXpLevel(player, "herbalism") } : new String[] { "", "" };
		case "{{block_mining_compact}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] { "§e" + LocaleLoader.getString("skills.mining") + ":",
					getXpLevel(player, "mining") } : new String[] { "", "" };
		case "{{block_repair_compact}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] { "§e" + LocaleLoader.getString("skills.repair") + ":",
					getXpLevel(player, "repair") } : new String[] { "", "" };
		case "{{block_swords_compact}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] { "§e" + LocaleLoader.getString("skills.swords") + ":",
					getXpLevel(player, "swords") } : new String[] { "", "" };
		case "{{block_taming_compact}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] { "§e" + LocaleLoader.getString("skills.taming") + ":",
					getXpLevel(player, "taming") } : new String[] { "", "" };
		case "{{block_unarmed_compact}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] { "§e" + LocaleLoader.getString("skills.unarmed") + ":",
					getXpLevel(player, "unarmed") } : new String[] { "", "" };
		case "{{block_woodcutting_compact}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] {
					"§e" + LocaleLoader.getString("skills.woodcutting") + ":",
					getXpLevel(player, "woodcutting") } : new String[] { "", "" };
		// Level fields return one cell. The power level value is returned without a check, and
		// getLevel sends that name to getPowerLevel.
		case "{{field_level_powerlevel}}":
			return new String[] { getLevel(player, "powerlevel") + "" };
		case "{{field_level_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] { getLevel(player, "acrobatics") + "" }
					: new String[] { "" };
		case "{{field_level_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] { getLevel(player, "alchemy") + "" }
					: new String[] { "" };
		case "{{field_level_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] { getLevel(player, "archery") + "" }
					: new String[] { "" };
		case "{{field_level_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] { getLevel(player, "axes") + "" }
					: new String[] { "" };
		case "{{field_level_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] { getLevel(player, "excavation") + "" }
					: new String[] { "" };
		case "{{field_level_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] { getLevel(player, "fishing") + "" }
					: new String[] { "" };
		case "{{field_level_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] { getLevel(player, "herbalism") + "" }
					: new String[] { "" };
		case "{{field_level_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] { getLevel(player, "mining") + "" }
					: new String[] { "" };
		case "{{field_level_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] { getLevel(player, "repair") + "" }
					: new String[] { "" };
		case "{{field_level_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] { getLevel(player, "swords") + "" }
					: new String[] { "" };
		case "{{field_level_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] { getLevel(player, "taming") + "" }
					: new String[] { "" };
		case "{{field_level_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] { getLevel(player, "unarmed") + "" }
					: new String[] { "" };
		case "{{field_level_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] { getLevel(player, "woodcutting") + "" }
					: new String[] { "" };
		// Each xp field puts the whole slash text from getXp, such as 120/1500, into its single
		// cell.
		case "{{field_xp_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] { getXp(player, "acrobatics") }
					: new String[] { "" };
		case "{{field_xp_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] { getXp(player, "alchemy") }
					: new String[] { "" };
		case "{{field_xp_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] { getXp(player, "archery") }
					: new String[] { "" };
		case "{{field_xp_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] { getXp(player, "axes") } : new String[] { "" };
		case "{{field_xp_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] { getXp(player, "excavation") }
					: new String[] { "" };
		case "{{field_xp_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] { getXp(player, "fishing") } : new String[] { "" };
		case "{{field_xp_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] { getXp(player, "herbalism") }
					: new String[] { "" };
		case "{{field_xp_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] { getXp(player, "mining") } : new String[] { "" };
		case "{{field_xp_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] { getXp(player, "repair") } : new String[] { "" };
		case "{{field_xp_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] { getXp(player, "swords") } : new String[] { "" };
		case "{{field_xp_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] { getXp(player, "taming") } : new String[] { "" };
		case "{{field_xp_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] { getXp(player, "unarmed") } : new String[] { "" };
		case "{{field_xp_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] { getXp(player, "woodcutting") }
					: new String[] { "" };
		// Each xplevel field gives the padded text from getXpLevel, such as 25___120/1500 for
		// level 25.
		case "{{field_xplevel_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] { getXpLevel(player, "acrobatics") }
					: new String[] { "" };
		case "{{field_xplevel_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] { getXpLevel(player, "alchemy") }
					: new String[] { "" };
		case "{{field_xplevel_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] { getXpLevel(player, "archery") }
					: new String[] { "" };
		case "{{field_xplevel_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] { getXpLevel(player, "axes") } : new String[] { "" };
		case "{{field_xplevel_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] { getXpLevel(player, "excavation") }
					: new String[] { "" };
		case "{{field_xplevel_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] { getXpLevel(player, "fishing") }
					: new String[] { "" };
		case "{{field_xplevel_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] { getXpLevel(player, "herbalism") }
					: new String[] { "" };
		case "{{field_xplevel_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] { getXpLevel(player, "mining") }
					: new String[] { "" };
		case "{{field_xplevel_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] { getXpLevel(player, "repair") }
					: new String[] { "" };
		case "{{field_xplevel_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] { getXpLevel(player, "swords") }
					: new String[] { "" };
		case "{{field_xplevel_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] { getXpLevel(player, "taming") }
					: new String[] { "" };
		case "{{field_xplevel_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] { getXpLevel(player, "unarmed") }
					: new String[] { "" };
		case "{{field_xplevel_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] { getXpLevel(player, "woodcutting") }
					: new String[] { "" };
		// Each bar field holds one getBar string, which is 13 characters long for any percentage
		// below 100.
		case "{{field_bar_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] { getBar(player, "acrobatics") }
					: new String[] { "" };
		case "{{field_bar_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] { getBar(player, "alchemy") }
					: new String[] { "" };
		case "{{field_bar_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] { getBar(player, "archery") }
					: new String[] { "" };
		case "{{field_bar_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] { getBar(player, "axes") } : new String[] { "" };
		case "{{field_bar_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] { getBar(player, "excavation") }
					: new String[] { "" };
		case "{{field_bar_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] { getBar(player, "fishing") } : new String[] { "" };
		case "{{field_bar_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] { getBar(player, "herbalism") }
					: new String[] { "" };
		case "{{field_bar_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] { getBar(player, "mining") } : new String[] { "" };
		case "{{field_bar_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] { getBar(player, "repair") } : new String[] { "" };
		case "{{field_bar_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] { getBar(player, "swords") } : new String[] { "" };
		case "{{field_bar_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] { getBar(player, "taming") } : new String[] { "" };
		case "{{field_bar_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] { getBar(player, "unarmed") } : new String[] { "" };
		case "{{field_bar_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] { getBar(player, "woodcutting") }
					: new String[] { "" };
		// The overall rank number becomes text through + "". It is looked up by player name
		// through the mcMMO API, not by Player object.
		case "{{field_rank_powerlevel}}":
			return new String[] { ExperienceAPI.getPlayerRankOverall(player.getName()) + "" };
		// Per-skill rank fields pass the same lowercase skill name to getPlayerRankSkill that
		// appears in the permission node checked first.
		case "{{field_rank_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "acrobatics") + "" } : new String[] { "" };
		case "{{field_rank_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "alchemy") + "" } : new String[] { "" };
		case "{{field_rank_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "archery") + "" } : new String[] { "" };
		case "{{field_rank_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "axes") + "" } : new String[] { "" };
		case "{{field_rank_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "excavation") + "" } : new String[] { "" };
		case "{{field_rank_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "fishing") + "" } : new String[] { "" };
		case "{{field_rank_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "herbalism") + "" } : new String[] { "" };
		case "{{field_rank_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "mining") + "" } : new String[] { "" };
		case "{{field_rank_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "repair") + "" } : new String[] { "" };
		case "{{field_rank_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "swords") + "" } : new String[] { "" };
		case "{{field_rank_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "taming") + "" } : new String[] { "" };
		case "{{field_rank_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "unarmed") + "" } : new String[] { "" };
		case "{{field_rank_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] {
					ExperienceAPI.getPlayerRankSkill(player.getName(), "woodcutting") + "" } : new String[] { "" };
		// The power level rank line puts ":§a " after the rank word and uses getPlayerRankOverall.
		// The skill rank lines below use ": §f" and the rank of their own skill.
		case "{{line_rank_powerlevel}}":
			return new String[] {
					"§4" + LocaleLoader.getString("skills.powerlevel") + ":",
					"§a" + getLevel(player, "powerlevel"),
					"§e" + LocaleLoader.getString("misc.rank") + ":§a "
							+ ExperienceAPI.getPlayerRankOverall(player.getName()) };
		// With a level of 25 and a skill rank of 3, the three cells read §e<name>:, 25 and
		// §e<rank>: §f3, where <rank> is the translated misc.rank word.
		case "{{line_rank_acrobatics}}":
			return player.hasPermission("mcmmo.skills.acrobatics") ? new String[] {
					"§e" + LocaleLoader.getString("skills.acrobatics") + ":", getLevel(player, "acrobatics") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "acrobatics") } : new String[] { "", "", "" };
		case "{{line_rank_alchemy}}":
			return player.hasPermission("mcmmo.skills.alchemy") ? new String[] {
					"§e" + LocaleLoader.getString("skills.alchemy") + ":", getLevel(player, "alchemy") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "alchemy") } : new String[] { "", "", "" };
		case "{{line_rank_archery}}":
			return player.hasPermission("mcmmo.skills.archery") ? new String[] {
					"§e" + LocaleLoader.getString("skills.archery") + ":", getLevel(player, "archery") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "archery") } : new String[] { "", "", "" };
		case "{{line_rank_axes}}":
			return player.hasPermission("mcmmo.skills.axes") ? new String[] { "§e" + LocaleLoader.getString("skills.axes") + ":",
					getLevel(player, "axes") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "axes") } : new String[] { "", "", "" };
		case "{{line_rank_excavation}}":
			return player.hasPermission("mcmmo.skills.excavation") ? new String[] {
					"§e" + LocaleLoader.getString("skills.excavation") + ":", getLevel(player, "excavation") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "excavation") } : new String[] { "", "", "" };
		case "{{line_rank_fishing}}":
			return player.hasPermission("mcmmo.skills.fishing") ? new String[] {
					"§e" + LocaleLoader.getString("skills.fishing") + ":", getLevel(player, "fishing") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "fishing") } : new String[] { "", "", "" };
		case "{{line_rank_herbalism}}":
			return player.hasPermission("mcmmo.skills.herbalism") ? new String[] {
					"§e" + LocaleLoader.getString("skills.herbalism") + ":", getLevel(player, "herbalism") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "herbalism") } : new String[] { "", "", "" };
		case "{{line_rank_mining}}":
			return player.hasPermission("mcmmo.skills.mining") ? new String[] { "§e" + LocaleLoader.getString("skills.mining") + ":",
					getLevel(player, "mining") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "mining") } : new String[] { "", "", "" };
		case "{{line_rank_repair}}":
			return player.hasPermission("mcmmo.skills.repair") ? new String[] { "§e" + LocaleLoader.getString("skills.repair") + ":",
					getLevel(player, "repair") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "repair") } : new String[] { "", "", "" };
		case "{{line_rank_swords}}":
			return player.hasPermission("mcmmo.skills.swords") ? new String[] { "§e" + LocaleLoader.getString("skills.swords") + ":",
					getLevel(player, "swords") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "swords") } : new String[] { "", "", "" };
		case "{{line_rank_taming}}":
			return player.hasPermission("mcmmo.skills.taming") ? new String[] { "§e" + LocaleLoader.getString("skills.taming") + ":",
					getLevel(player, "taming") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "taming") } : new String[] { "", "", "" };
		case "{{line_rank_unarmed}}":
			return player.hasPermission("mcmmo.skills.unarmed") ? new String[] {
					"§e" + LocaleLoader.getString("skills.unarmed") + ":", getLevel(player, "unarmed") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "unarmed") } : new String[] { "", "", "" };
		case "{{line_rank_woodcutting}}":
			return player.hasPermission("mcmmo.skills.woodcutting") ? new String[] {
					"§e" + LocaleLoader.getString("skills.woodcutting") + ":", getLevel(player, "woodcutting") + "",
					"§e" + LocaleLoader.getString("misc.rank") + ": §f"
							+ ExperienceAPI.getPlayerRankSkill(player.getName(), "woodcutting") } : new String[] { "", "", "" };

		// Non-personalized types (strings, headers, leaderboards) are answered by getUpdate
		default:
			// If getUpdate has no case for the name either, the null it returns is passed straight
			// back.
			return getUpdate(type);
		}
	}

	/**
	 * Calls LocaleLoader.initialize before replacing the listener. Every case above looks its
	 * strings up per call, so nothing needs registering with ProTab again here.
	 */
	public void reload() {
		LocaleLoader.initialize();
		resetListeners();
	}

	/**
	 * Unregisters and clears the old listener if one exists, then builds a new ExperienceListener
	 * bound to this plugin. HandlerList.unregisterAll removes the old instance from every Bukkit
	 * handler list it is on. Without that step, repeated resets would leave earlier instances
	 * receiving events next to the new one.
	 */
	public void resetListeners() {
		// The null check covers the first call from onEnable, when no listener exists yet.
		if (experienceListener != null) {
			HandlerList.unregisterAll(experienceListener);
			experienceListener = null;
		}

		experienceListener = new ExperienceListener(this);
	}

	// Helpers
	public int getLevel(Player player, String skill) {
		// powerlevel is not a mcMMO skill name, so it goes to getPowerLevel. Any other string is
		// passed to ExperienceAPI.getLevel as a skill name.
		if (skill.equals("powerlevel")) {
			return ExperienceAPI.getPowerLevel(player);
		} else {
			return ExperienceAPI.getLevel(player, skill);
		}
	}

	/**
	 * Joins the player's current xp in the skill and the xp needed for the next level with a
	 * slash. For example, 120 and 1500 give 120/1500. getXpLevel and the xp fields and lines all
	 * use this format.
	 */
	public String getXp(Player player, String skill) {
		return ExperienceAPI.getXP(player, skill) + "/" + ExperienceAPI.getXPToNextLevel(player, skill);
	}

	/**
	 * Pads the gap between the level text and the xp text with underscores so the two make 13
	 * characters together. For example, level 25 and xp 120/1500 give 13 - 2 - 8 = 3 underscores,
	 * which yields 25___120/1500.
	 */
	public String getXpLevel(Player player, String skill) {
		String level = getLevel(player, skill) + "";
		String xp = getXp(player, skill);

		// When level and xp together already exceed 13 characters the count is negative, the loop
		// does not run, and the result is just longer than 13 characters.
		int underscores = 13 - level.length() - xp.length();

		for (int i = 0; i < underscores; i++) {
			level += "_";
		}

		// The xp text goes after the padding, so it ends on the 13th character whenever padding
		// was added.
		level += xp;

		return level;
	}

	/**
	 * Builds 13 positions. Positions 6, 7 and 8 always hold the tens digit, the ones digit and a %
	 * sign. Every other position gets the block glyph while its index is at most the rounded fill
	 * count, and an underscore after that.
	 */
	public String getBar(Player player, String skill) {
		String result = "";

		int xp = ExperienceAPI.getXP(player, skill);
		int xpNxt = ExperienceAPI.getXPToNextLevel(player, skill);
		// Computed as a double so integer xp is not truncated before scaling. For example, 300 of
		// 1000 gives 30.0.
		double perc = 100.0 * xp / xpNxt;
		// Scales the percentage onto 14 steps and rounds half up: 30.0 gives 4.2 + 0.5, which
		// casts to 4, so positions 1 to 4 get the glyph. Positions 6 to 8 never show the glyph, so
		// a fill count of 6, 7 or 8 draws the same as 5.
		int crosses = (int) ((perc * 14) / 100 + 0.5);

		// i runs from 1 to 13, so it counts on the same 1-based scale as crosses. At 30 percent
		// the result is four glyphs, one underscore, 30%, then five underscores.
		for (int i = 1; i < 14; i++) {
			if (i == 6) {
				// The (int) cast truncates, so 37.9 shows tens 3 and ones 7. At 100 or more the
				// tens part is itself two or more digits, and the string grows past 13 characters.
				result += (int) (perc / 10);
			} else if (i == 7) {
				result += (int) (perc % 10);
			} else if (i == 8) {
				result += "%";
			} else if (i <= crosses) {
				result += "\u258B";
			} else {
				result += "_";
			}
		}

		return result;
	}

	/**
	 * Returns 60 cells for up to 20 leaderboard rows. Without compact, row i uses cells 3i, 3i+1
	 * and 3i+2 for the place label, name and value. With compact, row i uses 2i and 2i+1 for name
	 * and value, so cells 40 to 59 stay null.
	 */
	@SuppressWarnings("deprecation")
	public String[] getLeaderboard(String skill, boolean compact) {
		String[] result = new String[60];

		List<PlayerStat> stats;
		if (skill.equals("powerlevel")) {
			// Passing null as the skill asks the database manager for the overall ranking used for
			// power level. The other arguments are 1 and 20, and the loop below reads at most 20
			// rows whatever the list size.
			stats = mcMMO.getDatabaseManager().readLeaderboard(null, 1, 20);
		} else {
			// SkillType.getSkill turns the lowercase name into the enum value the database query
			// needs.
			stats = mcMMO.getDatabaseManager().readLeaderboard(SkillType.getSkill(skill), 1, 20);
		}

		// offset is both the extra stride per row and the start shift. Non-compact rows use a
		// stride of 3 and put the name at 3i+1, because 3i holds the label.
		int offset = compact ? 0 : 1;

		for (int i = 0; i < 20; i++) {
			if (!compact) {
				// For i = 2 the label reads §e3. followed by the translated misc.place word and a
				// colon.
				result[3 * i] = "§e" + (i + 1) + ". " + LocaleLoader.getString("misc.place") + ":";
			}

			// stats.size() limits which rows have real data. An empty list sends every row to the
			// --- branch.
			if (i < stats.size()) {
				// For row i = 2, the name and value go to cells 7 and 8 without compact, or to
				// cells 4 and 5 with it.
				result[(2 + offset) * i + offset] = stats.get(i).name;
				result[(2 + offset) * i + offset + 1] = stats.get(i).statVal + "";
			} else {
				// Missing rows are filled with --- so a board with fewer than 20 players still has
				// text in every name and value cell.
				result[(2 + offset) * i + offset] = "---";
				result[(2 + offset) * i + offset + 1] = "---";
			}
		}

		return result;
	}

	/**
	 * Maps the thirteen listed SkillType constants to the lowercase names the helpers, permission
	 * nodes and locale keys in this class use.
	 */
	public String getSkill(SkillType type) {
		switch (type) {
		case ACROBATICS:
			return "acrobatics";
		case ALCHEMY:
			return "alchemy";
		case ARCHERY:
			return "archery";
		case AXES:
			return "axes";
		case EXCAVATION:
			return "excavation";
		case FISHING:
			return "fishing";
		case HERBALISM:
			return "herbalism";
		case MINING:
			return "mining";
		case REPAIR:
			return "repair";
		case SWORDS:
			return "swords";
		case TAMING:
			return "taming";
		case UNARMED:
			return "unarmed";
		case WOODCUTTING:
			return "woodcutting";
		// Any other SkillType constant gets an empty string, which matches none of the names
		// handled elsewhere in this class.
		default:
			return "";
		}
	}

}
