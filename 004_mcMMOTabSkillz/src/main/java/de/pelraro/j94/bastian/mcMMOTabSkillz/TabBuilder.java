/*
 * Builds the skill part of a player's tab list from that player's configured tab entries, one
 * entry per row, and fills each row's three cells through TabAPI. Rows show free text, localized
 * headers, the power level, or an mcMMO skill's level and experience. Each row gets an invisible
 * suffix so that identical text in different cells stays distinct. createCompleteTab draws these
 * rows and then hands the rest to PlayerList, while updateSkill and updateSkillLevelUp redraw
 * single rows and push them at once. Servers with fewer than 41 slots get a two-column layout.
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
	 * Order matters: a skill's position here selects its suffix in unificator, so mining at
	 * position 3 uses the fourth suffix.
	 */
	private static String[] skillStrings = {"excavation", "fishing", "herbalism", "mining", "woodcutting", "archery", "axes", "swords", "taming", "unarmed", "acrobatics", "repair"};
	private static ArrayList<String> skills = new ArrayList<String>(Arrays.asList(skillStrings));
	// invisible color-code suffixes that keep the strings of each tab line unique
	private static String[] unificator = {"\u00A70", "\u00A71", "\u00A72", "\u00A73", "\u00A74", "\u00A75", "\u00A76", "\u00A77", "\u00A78", "\u00A79", "\u00A7a", "\u00A7b", "\u00A7c", "\u00A7d", "\u00A7e", "\u00A7f", "\u00A70 ", "\u00A71 ", "\u00A72 ", "\u00A73 "};

	public static int getSkillIndex(String skill) {
		return skills.indexOf(skill);
	}

	/**
	 * Maps a skill name through its position in skills to the suffix appended to that skill's
	 * level and experience cells.
	 */
	public static String getUnificator(String skill) {
		return unificator[getSkillIndex(skill)];
	}

	public static void createCompleteTab(McMMOTabSkillz plugin, Player player) {
		setSkillTab(plugin, player);
		PlayerList.updatePlayerList(plugin, player);
	}

	public static void setSkillTab(McMMOTabSkillz plugin, Player player) {
		PlayerSettings settings = ConfigManager.get(player.getName());
		if (player.hasPermission("tabskillz.show") && settings.enabled) {
			// Entry i of the tab settings is drawn on row i; entries with any other prefix leave
			// their row as it is.
			String[] todo = settings.tab.toArray(new String[0]);
			for (int i = 0; i < todo.length; i++) {
				String line = todo[i];
				if (line.startsWith("line:")) {
					line = line.substring(5);
					// Up to three cells are separated by semicolons, and missing or empty cells
					// become blank placeholders. For example, "line:a;;b" fills columns 0 and 2
					// and blanks column 1.
					String[] lineContent = line.split(";");
					String[] toPrint = new String[3];
					for (int j = 0; j < 3; j++) {
						if (j < lineContent.length && !lineContent[j].equals("")) {
							toPrint[j] = filterColors(lineContent[j]);
						} else {
							toPrint[j] = getNull(i, j);
						}
					}
					setLine(plugin, player, i, toPrint[0], toPrint[1], toPrint[2], 0, 0, 0);
				} else if (line.startsWith("header:")) {
					String toPrint = filterColors(line.substring(7));
					// The keywords gathering, combat and misc become localized header text; any
					// other text is shown as written after color filtering.
					if (toPrint.equals("gathering")) toPrint = LocaleLoader.getString("tabstring.header.gathering");
					else if (toPrint.equals("combat")) toPrint = LocaleLoader.getString("tabstring.header.combat");
					else if (toPrint.equals("misc")) toPrint = LocaleLoader.getString("tabstring.header.misc");
					if (plugin.getServer().getMaxPlayers() >= 41) {
						setLine(plugin, player, i, TabBuilder.getNull(i, 0), toPrint, TabBuilder.getNull(i, 2), 0, 0, 0);
					} else {
						setLine(plugin, player, i, toPrint, TabBuilder.getNull(i, 1), TabBuilder.getNull(i, 2), 0, 0, 0);
					}
				} else if (line.startsWith("info:")) {
					line = line.substring(5);
					if (line.equals("powerlevel")) {
						// The power level uses the fixed suffix unificator[13] instead of a
						// skill's suffix.
						setLine(plugin, player, i, LocaleLoader.getString("tabstring.powerlevel"), getLevelString(player, "powerlevel") + unificator[13], getNull(i, 2), 0, 0, 0);
					} else {
						setInfoLine(plugin, player, i, line);
					}
				}
			}
		}
	}

	public static void updateSkill(McMMOTabSkillz plugin, Player player, String type) {
		PlayerSettings settings = ConfigManager.get(player.getName());
		if (player == null || settings == null) return;
		if (player.hasPermission("tabskillz.show") && settings.enabled) {
			// An empty type, which getSkill returns for unmapped skill types, means there is
			// nothing to redraw.
			if (type.equals("")) {
				return;
			}
			// indexOf finds the row holding this skill's info entry; it gives -1 when the player
			// has none, and setInfoLine ignores that.
			setInfoLine(plugin, player, settings.tab.indexOf("info:" + type), type);
			TabAPI.updatePlayer(player);
		}
	}

	public static void updateSkillLevelUp(McMMOTabSkillz plugin, Player player, String type) {
		PlayerSettings settings = ConfigManager.get(player.getName());
		if (player == null || settings == null) return;
		if (player.hasPermission("tabskillz.show") && settings.enabled) {
			if (type.equals("")) {
				return;
			}
			// Redraws the power-level row first because a skill level-up also raises it. If that
			// entry is absent, the index is -1 and setLine skips it.
			setLine(plugin, player, settings.tab.indexOf("info:powerlevel"), LocaleLoader.getString("tabstring.powerlevel"), getLevelString(player, "powerlevel") + unificator[13], getNull(settings.tab.indexOf("info:powerlevel"), 2), 0, 0, 0);
			setInfoLine(plugin, player, settings.tab.indexOf("info:" + type), type);
			TabAPI.updatePlayer(player);
		}
	}

	private static void setInfoLine(McMMOTabSkillz plugin, Player player, int index, String type) {
		if (index < 0 || index >= 20) return;
		if (plugin.getServer().getMaxPlayers() >= 41) {
			// Large servers put the level in column 1 and, in column 2, either plain xp/next text
			// or the bar or percentage chosen by config. Small servers pack level and experience
			// into column 1 through getLevelTab.
			if (ConfigManager.getThirdColumnContent().equals("none")) {
				setLine(plugin, player, index, LocaleLoader.getString("tabstring.skills." + type), getLevelString(player, type) + getUnificator(type), getXPString(player, type) + getUnificator(type), 0, 0, 0);
			} else {
				setLine(plugin, player, index, LocaleLoader.getString("tabstring.skills." + type), getLevelTab(player, type) + getUnificator(type), getXPBar(player, type) + getUnificator(type), 0, 0, 0);
			}
		} else {
			setLine(plugin, player, index, LocaleLoader.getString("tabstring.skills." + type), getLevelTab(player, type) + getUnificator(type), getNull(index, 2), 0, 0, 0);
		}
	}

	public static void setLine(McMMOTabSkillz plugin, Player player, int index, String field1, String field2, String field3, int ping1, int ping2, int ping3) {
		if (index >= 0 && index < 20) {
			// Only rows 0 to 19 are written. On small servers column 2 receives field2 again, so
			// field3 is dropped.
			TabAPI.setTabString(plugin, player, index, 0, field1, ping1);
			TabAPI.setTabString(plugin, player, index, 1, field2, ping2);
			if (plugin.getServer().getMaxPlayers() >= 41) {
				TabAPI.setTabString(plugin, player, index, 2, field3, ping3);
			} else {
				TabAPI.setTabString(plugin, player, index, 2, field2, ping3);
			}
		}
	}

	private static String getXPBar(Player p, String type) {
		String str = "";
		int xp = ExperienceAPI.getXP(p, type);
		int xpNxt = ExperienceAPI.getXPToNextLevel(p, type);
		// Progress toward the next level in percent.
		double perc = (100.0 * xp) / xpNxt;
		switch (ConfigManager.getThirdColumnContent()) {
			case "both":
				// 14-character bar with the two-digit percentage written into it
				int crosses = (int) ((perc + 3.571) / 7.14);
				int percPos = 7;
				if (!ConfigManager.getXpbarPercentageInMiddle()) {
					if (crosses > 7) {
						percPos = (int) (crosses / 2);
					} else {
						// Places the number in the empty part of the bar, or inside the filled
						// part when more than half is filled. For 45%, crosses 6 gives 8/2 + 6 - 1
						// = 9, so cells 1 to 6 are blocks, 7 and 8 underscores, then "4", "5",
						// "%", then underscores to cell 14.
						percPos = (int) (((14 - crosses) / 2) + crosses - (crosses % 2 == 0 ? 1 : 0));
					}
				}
				for (int i = 1; i < 15; i++) {
					if (i == percPos) {
						// Tens and units digits of the percentage, taking two cells while the
						// value is under 100.
						str += (int) (perc / 10);
					} else if (i == percPos + 1) {
						str += (int) (perc % 10);
					} else if (i == percPos + 2) {
						str += "%";
					} else if (i <= crosses) {
						str += "\u258B";
					} else {
						str += "_";
					}
				}
				break;
			case "xpbar":
				crosses = (int) ((perc + 3.571) / 7.14);
				for (int i = 1; i < 15; i++) {
					if (i <= crosses) {
						str += "\u258B";
					} else {
						str += "_";
					}
				}
				break;
			case "percentage":
				// Truncates toward zero, so 99.9 shows as 99%.
				str = ((int) perc) + "%";
				break;
		}
		return str;
	}

	private static String getLevelTab(Player p, String type) {
		String lvl = getLevelString(p, type);
		String xp = getXPString(p, type);
		String str = lvl + "_";
		// Pads with underscores so the text is 14 characters while level and experience together
		// have at most 13. For example, "5" and "20/1020" get 1 + 5 underscores between them;
		// longer pairs get a single underscore.
		for (int i = 0; i < 13 - (lvl.length() + xp.length()); i++) {
			str += "_";
		}
		str += xp;
		return str;
	}

	private static String getLevelString(Player p, String type) {
		if (type.equals("powerlevel")) {
			// The power level is colored with the same green code that filterColors uses for
			// ((GREEN)).
			return "\u00A7a" + ExperienceAPI.getPowerLevel(p);
		} else {
			int lvl = ExperienceAPI.getLevel(p, type);
			return lvl + "";
		}
	}

	private static String getXPString(Player p, String type) {
		int xp = ExperienceAPI.getXP(p, type);
		int xpNxt = ExperienceAPI.getXPToNextLevel(p, type);
		return xp + "/" + xpNxt;
	}

	public static String getSkill(SkillType type) {
		// Returned names match the entries of skills and the locale key suffixes; unlisted types
		// give "", which the update methods treat as nothing to do.
		switch (type) {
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

	// blank cell: y leading spaces plus the line's unificator so the cell stays unique
	public static String getNull(int x, int y) {
		String s = "";
		for (int i = 0; i < y; i++) {
			s += " ";
		}
		// Rows outside 0 to 19 get spaces only. For example, getNull(3, 2) is two spaces followed
		// by unificator[3]; the leading spaces keep the blank cells of one row apart from each
		// other.
		if (x >= 0 && x < 20) s += unificator[x];
		return s;
	}

	private static String filterColors(String input) {
		// Replaces ((COLOR)) placeholders from the config with section-sign color codes; any
		// unknown name stays as written.
		String output = input;
		output = output.replace("((BLACK))", "\u00A70");
		output = output.replace("((DARKBLUE))", "\u00A71");
		output = output.replace("((DARKGREEN))", "\u00A72");
		output = output.replace("((DARKAQUA))", "\u00A73");
		output = output.replace("((DARKRED))", "\u00A74");
		output = output.replace("((PURPLE))", "\u00A75");
		output = output.replace("((GOLD))", "\u00A76");
		output = output.replace("((GREY))", "\u00A77");
		output = output.replace("((DARKGREY))", "\u00A78");
		output = output.replace("((BLUE))", "\u00A79");
		output = output.replace("((GREEN))", "\u00A7a");
		output = output.replace("((AQUA))", "\u00A7b");
		output = output.replace("((RED))", "\u00A7c");
		output = output.replace("((LIGHTPURPLE))", "\u00A7d");
		output = output.replace("((YELLOW))", "\u00A7e");
		output = output.replace("((WHITE))", "\u00A7f");
		return output;
	}
}
