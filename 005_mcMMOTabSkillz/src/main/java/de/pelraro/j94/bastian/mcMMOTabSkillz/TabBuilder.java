/*
 * Builds a player's 20-row tab list from the per-player layout in PlayerSettings.tab and writes it
 * cell by cell through TabAPI. setSkillTab walks the layout entries, each prefixed "line:",
 * "header:" or "info:", and turns each into three cell strings; setInfoLine fills skill rows from
 * mcMMO's ExperienceAPI, and setLine is the only method here that calls TabAPI.setTabString. The
 * server's max player count picks the layout: 41 or more gives three real columns, fewer gives
 * two, with the second cell repeated in column 2. Empty cells are filled by getNull with the row's
 * own color code from unificator, and skill cells end in the skill's own code.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.SkillType;

import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.mcsg.double0negative.tabapi.TabAPI;

public class TabBuilder {

	/**
	 * The twelve skill names in the form getSkill returns; their order gives each skill's index
	 * into unificator.
	 */
	private static String[] skillStrings = {"excavation", "fishing", "herbalism", "mining", "woodcutting", "archery", "axes", "swords", "taming", "unarmed", "acrobatics", "repair"};
	private static ArrayList<String> skills = new ArrayList<String>(Arrays.asList(skillStrings));
	/**
	 * Twenty distinct color-code suffixes, one per tab row 0-19; the last four add a trailing
	 * space so they differ from the first four.
	 */
	private static String[] unificator = {"§0", "§1", "§2", "§3", "§4", "§5", "§6", "§7", "§8", "§9", "§a", "§b", "§c", "§d", "§e", "§f", "§0 ", "§1 ", "§2 ", "§3 "};


	public static int getSkillIndex(String skill) {
		return skills.indexOf(skill);
	}

	public static String getUnificator(String skill) {
		// Precondition: skill must be one of the names in skills, since an unknown name gives
		// index -1.
		return unificator[getSkillIndex(skill)];
	}

	public static void createCompleteTab(McMMOTabSkillz plugin, Player player) {
		setSkillTab(plugin, player);
		PlayerList.updatePlayerList(plugin, player);
	}

	public static void setSkillTab(McMMOTabSkillz plugin, Player player) {
		PlayerSettings settings = ConfigManager.get(player.getName());
		// Nothing is written unless the player has tabskillz.show and has the tab switched on;
		// layout index i is used as the tab row, so only the first 20 entries can show.
		if (player.hasPermission("tabskillz.show") && settings.enabled) {
			String[] todo = settings.tab.toArray(new String[] {});
			for (int i = 0; i < todo.length; i++) {

				String line = todo[i];
				if (line.startsWith("line:")) {
					line = line.substring(5);
					// Up to three cells separated by ';', with missing or empty ones replaced by
					// getNull(i, j): "line:A;;B" on row 4 gives "A", " §4", "B". String.split
					// drops trailing empties, so "line:A;" yields a single cell.
					String[] lineContent = line.split(";");
					String[] toPrint = new String[3];
					for (int j = 0; j < 3; j++) {
						if (j < lineContent.length && !(lineContent[j].equals(""))) {
							toPrint[j] = filterColors(lineContent[j]);
						} else {
							toPrint[j] = getNull(i, j);
						}
					}
					setLine(plugin, player, i, toPrint[0], toPrint[1], toPrint[2], 0, 0, 0);
				} else if (line.startsWith("header:")) {
					String toPrint = filterColors(line.substring(7));
					// Keywords are compared after color filtering, so a header that contains color
					// placeholders is printed as written instead of being localized.
					if (toPrint.equals("gathering"))
						toPrint = LocaleLoader.getString("tabstring.header.gathering");
					else if (toPrint.equals("combat"))
						toPrint = LocaleLoader.getString("tabstring.header.combat");
					else if (toPrint.equals("misc"))
						toPrint = LocaleLoader.getString("tabstring.header.misc");
					// With three columns the header sits in the middle cell; with two it goes in
					// the first.
					if (plugin.getServer().getMaxPlayers() >= 41)
						setLine(plugin, player, i, getNull(i, 0), toPrint, getNull(i, 2), 0, 0, 0);
					else
						setLine(plugin, player, i, toPrint, getNull(i, 1), getNull(i, 2), 0, 0, 0);
				} else if (line.startsWith("info:")) {
					line = line.substring(5);
					if (line.equals("powerlevel")) {
						// The power level value cell ends in unificator[13] rather than a row or
						// skill code.
						setLine(plugin, player, i, LocaleLoader.getString("tabstring.powerlevel"), getLevelString(player, "powerlevel") + unificator[13], getNull(i, 2), 0, 0, 0);
					} else {
						setInfoLine(plugin, player, i, line);
					}
				}
			}
		}
	}

	/**
	 * Updates display of player in player tab
	 * @param type if type.equals(""), nothing happens
	 */
	public static void updateSkill(McMMOTabSkillz plugin, Player player, String type) {

		PlayerSettings settings = ConfigManager.get(player.getName());
		if (player != null && settings != null) {


			if (player.hasPermission("tabskillz.show") && settings.enabled) {

				// An empty type is what getSkill returns for SkillType values it does not map.
				if (type.equals("")) {
					return;
				} else {

					// indexOf gives -1 when the layout has no row for this skill; setInfoLine then
					// writes nothing, but the tab is still refreshed.
					setInfoLine(plugin, player, settings.tab.indexOf("info:" + type), type);
					TabAPI.updatePlayer(player);
				}
			}
		}
	}

	public static void updateSkillLevelUp(McMMOTabSkillz plugin, Player player, String type) {

		PlayerSettings settings = ConfigManager.get(player.getName());
		if (player != null && settings != null) {
			if (player.hasPermission("tabskillz.show") && settings.enabled) {
				if (type.equals("")) {
					return;
				} else {
					// Any skill level change also changes the power level, so that row is
					// rewritten first; if the layout has no "info:powerlevel" row, setLine gets -1
					// and skips it.
					setLine(plugin, player, settings.tab.indexOf("info:powerlevel"), LocaleLoader.getString("tabstring.powerlevel"), getLevelString(player, "powerlevel") + unificator[13], getNull(settings.tab.indexOf("info:powerlevel"), 2), 0, 0, 0);
					setInfoLine(plugin, player, settings.tab.indexOf("info:" + type), type);
					TabAPI.updatePlayer(player);
				}
			}
		}
	}

	/**
	 * Displays the skill with parameter type in the specified line
	 */
	private static void setInfoLine(McMMOTabSkillz plugin, Player player, int i, String type) {
		// Row indexes outside 0-19, including -1 from a failed layout lookup, write nothing.
		if (i >= 0 && i < 20) {
			if (plugin.getServer().getMaxPlayers() >= 41) {
				// Third column "none" shows the level and "xp/next" in separate cells; any other
				// setting shows the padded getLevelTab text and puts getXPBar output in the third
				// cell.
				if (ConfigManager.getThirdColumnContent().equals("none")) {
					setLine(plugin, player, i, LocaleLoader.getString("tabstring.skills." + type), getLevelString(player, type) + getUnificator(type), getXPString(player, type) + getUnificator(type), 0, 0, 0);
				} else {
					setLine(plugin, player, i, LocaleLoader.getString("tabstring.skills." + type), getLevelTab(player, type) + getUnificator(type), getXPBar(player, type) + getUnificator(type), 0, 0, 0);
				}
			} else {
				// Two columns: the padded level and xp text goes in the second cell, and the third
				// argument is ignored by setLine in this mode.
				setLine(plugin, player, i, LocaleLoader.getString("tabstring.skills." + type), getLevelTab(player, type) + getUnificator(type), getNull(i, 2), 0, 0, 0);
			}
		}
	}

	/**
	 * Sets the strings in the line in the player tab
	 * @param index number of line (0 - 19)
	 */
	public static void setLine(McMMOTabSkillz plugin, Player player, int index, String field1, String field2, String field3, int ping1, int ping2, int ping3) {
		// Rows outside 0-19 are skipped entirely.
		if (index >= 0 && index < 20) {
			TabAPI.setTabString(plugin, player, index, 0, field1, ping1);
			TabAPI.setTabString(plugin, player, index, 1, field2, ping2);

			if (plugin.getServer().getMaxPlayers() >= 41) {
				TabAPI.setTabString(plugin, player, index, 2, field3, ping3);
			} else {
				// Without a third column, column 2 repeats field2 and field3 is ignored.
				TabAPI.setTabString(plugin, player, index, 2, field2, ping3);
			}
		}
	}

	/**
	 * return a string which can be displayed as a xpbar, or a percentage
	 */
	@SuppressWarnings("deprecation")
	private static String getXPBar(Player p, String type) {
		String str = "";
		int xp = ExperienceAPI.getXP(p, type);
		int xpNxt = ExperienceAPI.getXPToNextLevel(p, type);
		// Share of the current level done, on a 0-100 scale: 300 of 1200 gives 25.0.
		double perc = 100.0 * xp / xpNxt;
		// 14 segments, each about 7.14 %

		switch(ConfigManager.getThirdColumnContent()) {
			
		case "percentage":
			str = (int) perc + "%";
			break;
			
		case "both":
			// Rounds to the nearest of 14 segments: 50% gives 53.571 / 7.14 = 7.5, so 7 crosses;
			// 100% gives 14.
			int crosses = (int) ((perc + 3.571) / 7.14);
			int percPos = 7; // default: middle of the bar
			// Unless forced to the middle, the percentage goes into the longer part of the bar: 10
			// crosses give percPos 5, inside the filled part; 4 crosses give (int)(10 / 2.0) + 3 =
			// 8, inside the empty part.
			if (!ConfigManager.getXpbarPercentageInMiddle()) {
				if (crosses > 7){
					percPos = (int) (crosses/2.0f);
				} else {
					percPos = (int) ((14-crosses)/2.0f) + (crosses - (crosses%2 == 0 ? 1 : 0));
				}
			}
			
			// Positions 1-14; three of them are replaced by the tens digit, the units digit and
			// '%', so 45.6% prints "45%". At 100% the tens slot prints "10", making the text one
			// character longer.
			for(int i = 1; i < 15; i++) {
				if (i == percPos) {
					str += (int) (perc / 10.0);
				} else 	if (i == percPos + 1) {
					str += (int) (perc % 10.0);
				} else if (i == percPos + 2) {
					str += "%";
				} else {
					if (i <= crosses) {
						str += "▋";
					} else {
						str += "_";
					}
				}
			}
			break; 
		case "xpbar":
			crosses = (int) ((perc + 3.571) / 7.14);
			for(int i = 1; i < 15; i++) {
				if (i <= crosses) {
					str += "▋";
				} else {
					str += "_";
				}
			}
			break;
			
		}
		// Any other setting, including "none", returns an empty string.
		return str;
	}

	/**
	 * get the level and the xp of player p of skill type, separated by underscores
	 */
	private static String getLevelTab(Player p, String type) {
		String lvl = getLevelString(p, type);
		String xp = getXPString(p, type);
		String str = lvl + "_";
		// Pads with underscores to 14 characters while level and xp text together fit in 13: "25"
		// and "120/1250" give "25____120/1250". Longer values keep only the single separator.
		for (int i = 0; i < 13 - (lvl.length() + xp.length()); i++) {
			str = str + "_";
		}
		str = str + xp;
		return str;
	}

	/**
	 * Return the level of type level of player p
	 * if type = "powerlevel" return the powerlevel
	 */
	private static String getLevelString(Player p, String type) {
		// The power level gets the "§a" code in front; skill levels are plain numbers.
		if (type.equals("powerlevel"))
			return  "§a" + ExperienceAPI.getPowerLevel(p);
		else {
			int lvl = ExperienceAPI.getLevel(p, type);
			return lvl + "";
		}
	}

	/**
	 * get the xp and the xp to the next level of player p for the specified skill type
	 */
	private static String getXPString(Player p, String type) {
		int xp = ExperienceAPI.getXP(p, type);
		int xpNxt = ExperienceAPI.getXPToNextLevel(p, type);
		return xp + "/" + xpNxt;
	}

	/**
	 * @return the skill of SkillType type
	 */
	@SuppressWarnings("deprecation")
	public static String getSkill(SkillType type) {
		// Returned names match the skills list; any other SkillType gives "", which updateSkill
		// and updateSkillLevelUp treat as nothing to do.
		switch(type) {
		case ACROBATICS:
			return "acrobatics";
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
		default:
			return "";
		}
	}

	/**
	 * gives a string of y spaces followed by the color unique to line x
	 */
	public static String getNull(int x, int y) {
		// getNull(3, 2) is two spaces followed by "§3"; for x outside 0-19 only the spaces are
		// returned.
		String s = "";
		for (int i = 0; i < y; i++) {
			s = s + " ";
		}
		if (x >= 0 && x < 20) {
			s = s + unificator[x];
		}
		return s;
	}

	/**
	 * Replaces the sixteen ((NAME)) placeholders with Minecraft color codes; any other text,
	 * including unknown placeholders, is left as it is.
	 */
	private static String filterColors(String input) {
		String output = input;
		output = output.replace("((BLACK))", "§0");
		output = output.replace("((DARKBLUE))", "§1");
		output = output.replace("((DARKGREEN))", "§2");
		output = output.replace("((DARKAQUA))", "§3");
		output = output.replace("((DARKRED))", "§4");
		output = output.replace("((PURPLE))", "§5");
		output = output.replace("((GOLD))", "§6");
		output = output.replace("((GREY))", "§7");
		output = output.replace("((DARKGREY))", "§8");
		output = output.replace("((BLUE))", "§9");
		output = output.replace("((GREEN))", "§a");
		output = output.replace("((AQUA))", "§b");
		output = output.replace("((RED))", "§c");
		output = output.replace("((LIGHTPURPLE))", "§d");
		output = output.replace("((YELLOW))", "§e");
		output = output.replace("((WHITE))", "§f");
		return output;
	}
}
