// Stand-in for TabAPI (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.mcsg.double0negative.tabapi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInPlayer;

/**
 * Keeps per player and plug-in a grid of 20 rows by 3 columns; updatePlayer sends the grid of the plug-in with the
 * highest priority of 0 or more into the player's client (3 columns when max players is over 40, else 2).
 */
public class TabAPI extends JavaPlugin {
	private static class Grid {
		final String[][] text = new String[20][3];
		final int[][] pings = new int[20][3];
		int priority;
	}

	/** Player name (lower case) to the grids of the plug-ins, in the order they were made. */
	private final Map<String, Map<Plugin, Grid>> grids = new HashMap<>();

	private static TabAPI instance() {
		return (TabAPI) Bukkit.getServer().getPluginManager().getPlugin("TabAPI");
	}

	private static Map<Plugin, Grid> gridsOf(Player player) {
		return instance().grids.computeIfAbsent(player.getName().toLowerCase(Locale.ROOT), k -> new LinkedHashMap<>());
	}

	public static void setTabString(Plugin plugin, Player player, int row, int column, String text, int ping) {
		Grid grid = gridsOf(player).computeIfAbsent(plugin, k -> new Grid());
		grid.text[row][column] = text;
		grid.pings[row][column] = ping;
	}

	/** -2 drops the plug-in's grid for the player. */
	public static void setPriority(Plugin plugin, Player player, int priority) {
		if (priority == -2) {
			gridsOf(player).remove(plugin);
			return;
		}
		gridsOf(player).computeIfAbsent(plugin, k -> new Grid()).priority = priority;
	}

	public static void updatePlayer(Player player) {
		Grid shown = null;
		for (Grid grid : gridsOf(player).values()) {
			if (grid.priority >= 0 && (shown == null || grid.priority > shown.priority)) shown = grid;
		}
		StandInPlayer client = (StandInPlayer) player;
		if (shown == null) {
			client.grid = null;
			client.gridPings = null;
			return;
		}
		int columns = Bukkit.getServer().getMaxPlayers() > 40 ? 3 : 2;
		String[][] text = new String[20][columns];
		int[][] pings = new int[20][columns];
		for (int r = 0; r < 20; r++) {
			System.arraycopy(shown.text[r], 0, text[r], 0, columns);
			System.arraycopy(shown.pings[r], 0, pings[r], 0, columns);
		}
		client.grid = text;
		client.gridPings = pings;
	}
}
