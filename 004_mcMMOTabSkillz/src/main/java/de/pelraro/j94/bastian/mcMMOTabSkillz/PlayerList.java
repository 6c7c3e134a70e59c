/*
 * Keeps a static, ordered list of online player names and draws it into each viewer's tab list
 * below that viewer's skill rows. addPlayer places names by permission-plugin priority when
 * priority sorting is on, so setPermissionPlugin must run before the first sorted insert.
 * updatePlayerList walks the list row by row and fills three cells per row with prefixed names and
 * pings. It hides vanished players from viewers without the see permission and pushes the result
 * to the client through TabAPI.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import de.bananaco.bpermissions.api.ApiLayer;
import de.bananaco.bpermissions.api.CalculableType;
import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import java.util.ArrayList;
import java.util.HashSet;

import net.minecraft.server.v1_7_R2.EntityPlayer;

import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.mcsg.double0negative.tabapi.TabAPI;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PlayerList {

	/**
	 * Names in display order; vanished and getPlayerIndex refer to positions in this list.
	 */
	private static ArrayList<String> players = new ArrayList<String>();
	/**
	 * Holds positions in players, not names.
	 */
	private static HashSet<Integer> vanished = new HashSet<Integer>();
	/**
	 * Plugin name compared against "bPermissions" and "PermissionsEx"; it stays null until
	 * setPermissionPlugin runs.
	 */
	private static String permissionPlugin;

	public static void vanishPlayer(Player player) {
		vanished.add(players.indexOf(player.getName()));
	}

	public static void unvanishPlayer(Player player) {
		vanished.remove(players.indexOf(player.getName()));
	}

	public static void addPlayer(McMMOTabSkillz plugin, Player player) {
		if (ConfigManager.getPrioritySorting()) {
			if (permissionPlugin.equals("bPermissions")) {
				int pos = -1;
				for (int i = 0; i < players.size(); i++) {
					// Inserts before the first listed player whose bPermissions "priority" value
					// is lower than the newcomer's, so higher numbers come first and equal
					// priorities keep join order. Both values must parse as integers.
					if (Integer.parseInt(ApiLayer.getValue(plugin.getServer().getPlayer(players.get(i)).getWorld().getName(), CalculableType.USER, players.get(i), "priority")) < Integer.parseInt(ApiLayer.getValue(player.getWorld().getName(), CalculableType.USER, player.getName(), "priority"))) {
						pos = i;
						break;
					}
				}
				if (pos >= 0) players.add(pos, player.getName()); else players.add(player.getName());
				return;
			} else if (permissionPlugin.equals("PermissionsEx")) {
				int pos = -1;
				for (int i = 0; i < players.size(); i++) {
					// PermissionsEx ranks compare the other way: the newcomer goes before the
					// first player whose first group has a larger rank number, so smaller ranks
					// come first.
					if (PermissionsEx.getUser(players.get(i)).getGroups()[0].getRank() > PermissionsEx.getUser(player.getName()).getGroups()[0].getRank()) {
						pos = i;
						break;
					}
				}
				if (pos >= 0) players.add(pos, player.getName()); else players.add(player.getName());
				return;
			}
		}
		// Reached when sorting is off or the permission plugin is neither of the two known ones.
		players.add(player.getName());
	}

	public static void removePlayer(McMMOTabSkillz plugin, Player player) {
		// The index is looked up before the name is removed, because afterwards indexOf would
		// return -1.
		vanished.remove(players.indexOf(player.getName()));
		players.remove(player.getName());
	}

	public static int getPlayerIndex(Player player) {
		return players.indexOf(player.getName());
	}

	public static void resetPlayerList() {
		vanished = new HashSet<Integer>();
		players = new ArrayList<String>();
	}

	public static void updatePlayerList(McMMOTabSkillz plugin, Player player) {
		if (player == null) return;
		int offset = 0;
		boolean maySeeVanished = false;
		if (plugin.foundVanish() && player.hasPermission("vanish.see")) maySeeVanished = true;
		if (ConfigManager.get(player.getName()).enabled && player.hasPermission("tabskillz.show")) offset = ConfigManager.get(player.getName()).offset;
		// With an offset of 18 or more nothing is drawn, since the header would sit on row 18 or
		// later and leave at most one of the 20 rows for names.
		if (offset >= 18) return;
		// Servers with fewer than 41 slots use the two-column layout, so the header goes in column
		// 0 instead of the middle column.
		boolean small = plugin.getServer().getMaxPlayers() < 41;
		String playerListString = LocaleLoader.getString("tabstring.playerlist");
		if (!small) {
			TabBuilder.setLine(plugin, player, offset, TabBuilder.getNull(offset, 0), playerListString, TabBuilder.getNull(offset, 2), 0, 0, 0);
		} else {
			TabBuilder.setLine(plugin, player, offset, playerListString, TabBuilder.getNull(offset, 1), TabBuilder.getNull(offset, 2), 0, 0, 0);
		}
		int playersIndex = 0;
		String[] fields = new String[3];
		int[] pings = new int[3];
		// Rows run from just below the header down to row 19.
		for (int i = offset + 1; i < 20; i++) {
			for (int j = 0; j < fields.length; j++) {
				if (playersIndex >= players.size()) {
					fields[j] = TabBuilder.getNull(i, j);
					pings[j] = 0;
				} else if (!maySeeVanished && plugin.foundVanish() && plugin.getVanishPlugin().getManager().isVanished(plugin.getServer().getPlayer(players.get(playersIndex)))) {
					// skip the hidden player and fill this column with the next one
					j--;
				} else {
					String prefix = "";
					if (ConfigManager.getUsePrefix()) {
						if (permissionPlugin.equals("bPermissions")) {
							prefix = ApiLayer.getValue(plugin.getServer().getPlayer(players.get(playersIndex)).getWorld().getName(), CalculableType.USER, players.get(playersIndex), "prefix") + " ";
						} else if (permissionPlugin.equals("PermissionsEx")) {
							prefix = PermissionsEx.getUser(players.get(playersIndex)).getPrefix(plugin.getServer().getPlayer(players.get(playersIndex)).getWorld().getName()) + " ";
						}
					}
					fields[j] = prefix + players.get(playersIndex);
					// Trimming drops the separator space left when the permission plugin returns
					// an empty prefix.
					fields[j] = fields[j].trim();
					pings[j] = getPing(plugin.getServer().getPlayer(players.get(playersIndex)));
				}
				// In small mode the third cell is not drawn (setLine repeats the middle one), so
				// the index stays put and that name opens the next row. With A, B, C the first row
				// shows A, B and the second starts with C. After a vanished skip j is at most 1,
				// so the index always advances there.
				if (!(j == 2 && small)) playersIndex++;
			}
			TabBuilder.setLine(plugin, player, i, fields[0], fields[1], fields[2], pings[0], pings[1], pings[2]);
		}
		// Pushes all cells set above to the viewer's client in one update.
		TabAPI.updatePlayer(player);
	}

	private static int getPing(Player p) {
		// Names without an online player, for which getPlayer returns null, show a ping of 999.
		if (p == null) return 999;
		// Reads the ping kept on the server's own player entity, which ties this method to the
		// CraftBukkit v1_7_R2 classes.
		CraftPlayer cp = (CraftPlayer) p;
		EntityPlayer ep = cp.getHandle();
		return ep.ping;
	}

	public static void setPermissionPlugin(Plugin pPermissionPlugin) {
		permissionPlugin = pPermissionPlugin.getName();
	}
}
