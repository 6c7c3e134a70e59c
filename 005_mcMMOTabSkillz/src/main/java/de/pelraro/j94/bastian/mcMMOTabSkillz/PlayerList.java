package de.pelraro.j94.bastian.mcMMOTabSkillz;

import de.bananaco.bpermissions.api.ApiLayer;
import de.bananaco.bpermissions.api.CalculableType;
import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import java.util.ArrayList;
import java.util.HashSet;

import net.minecraft.server.v1_7_R3.EntityPlayer;

import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.mcsg.double0negative.tabapi.TabAPI;

import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * This class handles the playerlist.
 * It saves the currently online players.
 * It also sorts the playerlist corresponding to the settings.
 */
public class PlayerList {
    
    /**
     * Player names in display order.
     */
    private static ArrayList<String> players = new ArrayList<String>();
    /**
     * Stores positions in players, not names.
     */
    private static HashSet<Integer> vanished = new HashSet<Integer>();
    private static String permissionPlugin;
    
    /**
     * Sets the given player to be vanished.
     * @param player corresponding Bukkit Player object.
     */
    public static void vanishPlayer(Player player) {
        // indexOf returns -1 for a player not in the list, and -1 is then stored.
        vanished.add(players.indexOf(player.getName()));
    }
    
    /**
     * Removes the given player from the vanished set.
     * @param player corresponding Bukkit Player object.
     */
    public static void unvanishPlayer(Player player) {
        vanished.remove(players.indexOf(player.getName()));
    }
    
    /**
     * Adds the given player to the playerlist.
     * @param plugin instance of the main plugin class.
     * @param player corresponding Bukkit Player object.
     */
    public static void addPlayer(McMMOTabSkillz plugin, Player player) {
        // Listed players must be online, and their priority values must parse as int, or this
        // throws. The newcomer goes before the first player with a lower priority, so higher
        // priorities come first and ties keep join order.
        if (ConfigManager.getPrioritySorting()) {
            if (permissionPlugin.equals("bPermissions")) {
                int pos = -1;
                for (int i = 0; i < players.size(); i++) {
                    if (Integer.parseInt(ApiLayer.getValue(plugin.getServer().getPlayer(players.get(i)).getWorld().getName(), CalculableType.USER, players.get(i), "priority"))
                            < Integer.parseInt(ApiLayer.getValue(player.getWorld().getName(), CalculableType.USER, player.getName(), "priority"))) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0) {
                    players.add(pos, player.getName());
                } else {
                    players.add(player.getName());
                }
            } else if (permissionPlugin.equals("PermissionsEx")) {
                int pos = -1;
                for (int i = 0; i < players.size(); i++) {
                    // Only the first group's rank counts. The newcomer goes before the first
                    // player with a greater rank, so lower ranks come first and equal ranks keep
                    // join order.
                    if (PermissionsEx.getUser(players.get(i)).getGroups()[0].getRank() > 
                            PermissionsEx.getUser(player.getName()).getGroups()[0].getRank()) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0) {
                    players.add(pos, player.getName());
                } else {
                    players.add(player.getName());
                }
            } else {
                 players.add(player.getName());
            }
        } else {
            players.add(player.getName());
        }
    }
    
    /**
     * Removes the given player from the playerlist.
     * @param plugin instance of the main plugin class.
     * @param player corresponding Bukkit Player object.
     */
    public static void removePlayer(McMMOTabSkillz plugin, Player player) {
        // Must run before the name is removed, while indexOf still finds the player.
        vanished.remove(players.indexOf(player.getName()));
        players.remove(player.getName());
    }
    
    /**
     * Returns the index of the right player.
     * @param player corresponding Bukkit Player object.
     */
    public static int getPlayerIndex(Player player) {
        return players.indexOf(player.getName());
    }
    
    /**
     * Empties the playerlist and vanished set.
     */
    public static void resetPlayerList() {
        vanished = new HashSet<Integer>();
        players = new ArrayList<String>();
    }
    
    /**
     * Sets the playerlist for a user.
     * @param plugin instance of the main plugin class.
     * @param player corresponding Bukkit Player object.
     */
    public static void updatePlayerList(McMMOTabSkillz plugin, Player player) {
        if (player == null) {
            return;
        }
        
        int offset = 0;
        
        boolean maySeeVanished = false;
        if (plugin.foundVanish()) {
            if (player.hasPermission("vanish.see")) {
                maySeeVanished = true;
            }
        }
        
        // With the skill tab shown, the list starts below its rows. Otherwise offset stays 0 and
        // the list starts at the top.
        if (ConfigManager.get(player.getName()).enabled && player.hasPermission("tabskillz.show")) {
            offset = ConfigManager.get(player.getName()).offset;
        }
        
        // At offset 18 or more, at most the header and one row would fit, so the list is not
        // drawn; only the skill rows are sent.
        if (offset >= 18) {
            TabAPI.updatePlayer(player);
            return;
        }
        
        // Up to 40 slots counts as small: the header goes in the first column instead of the
        // middle one.
        boolean small = plugin.getServer().getMaxPlayers() < 41;
        
        String playerListString = LocaleLoader.getString("tabstring.playerlist");
        
        if (!small) {
            TabBuilder.setLine(plugin, player, offset, TabBuilder.getNull(offset, 0), playerListString, 
                    TabBuilder.getNull(offset, 2), 0, 0, 0);
        } else {
            TabBuilder.setLine(plugin, player, offset, playerListString, TabBuilder.getNull(offset, 1), 
                    TabBuilder.getNull(offset, 2), 0, 0, 0);
        }
        
        int playersIndex = 0;
        
        String[] fields = new String[3];
        int[] pings = new int[3];
        
        // start 1 below the offset, because the first coloumn is always taken, offset is added after it
        for (int i = offset + 1; i < 20; i++) {
            for (int j = 0; j < fields.length; j++) {
                
                // Once the list runs out, the remaining cells are blank, each with its own text, and
                // ping 0.
                if (playersIndex >= players.size()) {
                    fields[j] = TabBuilder.getNull(i, j);
                    pings[j] = 0;
                    
                } else if (!maySeeVanished && plugin.foundVanish() && plugin.getVanishPlugin().getManager().isVanished(plugin.getServer().getPlayer(players.get(playersIndex)))) {
                    // Retries this column with the next name. playersIndex is still advanced below,
                    // so the hidden player is skipped.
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
                    // Removes the trailing space when the prefix is empty.
                    fields[j] = fields[j].trim();
                    pings[j] = getPing(plugin.getServer().getPlayer(players.get(playersIndex)));
                }
                
                // When small, the third column does not advance playersIndex, so the next row's
                // first cell reads the same name again.
                if (j != 2 || !small) {
                    playersIndex++;
                }
            }
            TabBuilder.setLine(plugin, player, i, fields[0], fields[1], fields[2], pings[0], pings[1], pings[2]);
        }
        // Lines set above take effect only when the player is updated.
        TabAPI.updatePlayer(player);
    }
    
    /**
     * Returns the given players ping.
     * @param p corresponding Bukkit Player object.
     * @return ping integer
     */
    private static int getPing(Player p) {
        // 999 for a name that is no longer online.
        if (p == null) return 999;
        // Reads the ping from the server's own player object, so this only works on the server
        // build matching these imports.
        CraftPlayer cp = (CraftPlayer) p;
        EntityPlayer ep = cp.getHandle();
        return ep.ping;
    }
    
    /**
     * Set the currently loaded permission plugin.
     * @param pPermissionPlugin instance of permissionPlugin.
     */
    public static void setPermissionPlugin(Plugin pPermissionPlugin) {
        // Only the name is kept, and it is compared against "bPermissions" and "PermissionsEx".
        permissionPlugin = pPermissionPlugin.getName();
    }
}
