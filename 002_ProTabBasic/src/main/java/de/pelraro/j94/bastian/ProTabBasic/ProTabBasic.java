/*
 * Adds server and player values to the ProTab tab list as a Bukkit plugin. registerContentTypes
 * announces placeholder names, and ProTab asks for their text through getUpdate for server-wide
 * values and through getUpdatePlayerSpecific for values seen by one player. onEnable loads
 * constant server data, config flags, optional hooks into VanishNoPacket and Vault chat, and a
 * snapshot of online players in playerList; reload loads them again except the hooks. The player
 * list blocks walk playerList in order, skip vanished players for viewers without the see
 * permission, and pad to a fixed size with empty strings. Listener objects and a repeating ping
 * task are created per config flag; killListeners and disablePingTask tear them down on disable
 * and before reload rebuilds them.
 */
package de.pelraro.j94.bastian.ProTabBasic;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTab.api.ProTabAddon;
import de.pelraro.j94.bastian.ProTabBasic.listener.FoodListener;
import de.pelraro.j94.bastian.ProTabBasic.listener.HealthListener;
import de.pelraro.j94.bastian.ProTabBasic.listener.PlayerListListener;
import de.pelraro.j94.bastian.ProTabBasic.listener.PositionListener;
import de.pelraro.j94.bastian.ProTabBasic.listener.VanishListener;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.kitteh.vanish.VanishPlugin;

public class ProTabBasic extends JavaPlugin implements ProTabAddon {
    /**
     * Server name, IP and port are read in onEnable and again in reload. The port is kept as text
     * so getUpdate can return it as it is. reloadConfigValues limits the two column keys to the
     * six names getCustomColumn understands.
     */
    private String serverName, serverIp, serverPort, customColumnOne, customColumnTwo;

    /**
     * Online players in the order the block cases list them. It is rebuilt from getOnlinePlayers
     * on enable and reload, and getPlayerList hands out this same object.
     */
    private List<Player> playerList;

    /**
     * reloadConfigValues sets these from config. They decide which listener objects onEnable and
     * resetListeners create, and enablePlayerListListener also gates the block refreshes in the
     * ping task.
     */
    private boolean enableFoodListener, enableHealthListener, enablePositionListener, enablePlayerListListener;

    /**
     * Each of these is null while its flag is off or after killListeners, which uses the null
     * checks to unregister only what exists.
     */
    private HealthListener healthListener;
    private FoodListener foodListener;
    private PositionListener positionListener;
    private PlayerListListener playerListListener;
    private VanishListener vanishListener;

    /**
     * True only when the matching plugin was found and enabled during onEnable; reload keeps the
     * values set then.
     */
    private boolean vanishEnabled = false, vaultEnabled = false;

    /**
     * Decides whether the ping task runs and whether player list entries carry a ping suffix.
     */
    private boolean enablePingPolling;

    /**
     * Only ever dereferenced behind the seesVanished short circuit, which is true whenever
     * vanishEnabled is false.
     */
    private VanishPlugin vanishPlugin;

    /**
     * Handle of the repeating refresh task, so disablePingTask can cancel it by its id.
     */
    private BukkitRunnable pingTask;

    /**
     * Stays null when Vault is missing or no chat provider is registered; the prefix blocks then
     * fall back to the plain lists.
     */
    private Chat vaultChat = null;

    @Override
    public void onEnable() {
        // copy default configuration into data folder if it is not already there
        saveDefaultConfig();

        // now read data required for constant fields (doesn't change over time) from server
        serverName = getServer().getServerName();
        serverIp = getServer().getIp();
        serverPort = getServer().getPort() + "";

        // second, read all config values
        reloadConfigValues();

        // third, hook into Bukkit plugins
        vanishPlugin = (VanishPlugin) getServer().getPluginManager().getPlugin("VanishNoPacket");
        // Vanish support counts only when the plugin is both present and enabled. A present but
        // disabled plugin leaves vanishEnabled false, so no vanish check is made.
        if (vanishPlugin != null && vanishPlugin.isEnabled()) vanishEnabled = true;

        Vault vaultPlugin = (Vault) getServer().getPluginManager().getPlugin("Vault");
        // Vault alone is not enough for prefixes: a chat provider must also be registered,
        // otherwise vaultChat stays null.
        if (vaultPlugin != null && vaultPlugin.isEnabled()) {
            vaultEnabled = true;
            RegisteredServiceProvider<Chat> chatProvider =
                    getServer().getServicesManager().getRegistration(Chat.class);
            if (chatProvider != null) vaultChat = chatProvider.getProvider();
        }

        // fourth, register listeners unless they have been disabled in config
        // also, create up-to-date list of all players
        playerList = new ArrayList<>();
        // Copies the players online right now, and this order becomes the row order of every
        // player list block.
        for (Player p : getServer().getOnlinePlayers()) {
            playerList.add(p);
        }

        // VanishListener is only created together with PlayerListListener, so it depends on
        // vanishEnabled having been set by the hook step above.
        if (enablePlayerListListener) {
            playerListListener = new PlayerListListener(this);

            if (vanishEnabled) vanishListener = new VanishListener(this);
        }
        if (enablePositionListener) positionListener = new PositionListener(this);
        if (enableFoodListener) foodListener = new FoodListener(this);
        if (enableHealthListener) healthListener = new HealthListener(this);

        // The timer is started last, after reloadConfigValues has set both enablePingPolling and
        // the listener flag its runs read.
        if (enablePingPolling) enablePingTask();
    }

    @Override
    public void onDisable() {
        // The timer is cancelled first, so no further refresh requests come from this plugin while
        // the listeners are removed.
        disablePingTask();
        killListeners();
    }

    @Override
    public void registerContentTypes() {
        // first, register field types
        ProTabAPI.registerNewFieldType("{{field_server_name}}",             this, false);
        // The third argument is false for exactly the five server-wide fields that getUpdate
        // answers, and true for every type that getUpdatePlayerSpecific handles itself.
        ProTabAPI.registerNewFieldType("{{field_server_ip}}",               this, false);
        ProTabAPI.registerNewFieldType("{{field_server_port}}",             this, false);
        ProTabAPI.registerNewFieldType("{{field_players_online}}",          this, false);
        ProTabAPI.registerNewFieldType("{{field_player_limit}}",            this, false);
        ProTabAPI.registerNewFieldType("{{field_world_name}}",              this, true);
        ProTabAPI.registerNewFieldType("{{field_player_name}}",             this, true);
        ProTabAPI.registerNewFieldType("{{field_player_ping}}",             this, true);
        ProTabAPI.registerNewFieldType("{{field_player_health}}",           this, true);
        ProTabAPI.registerNewFieldType("{{field_player_healthbar}}",        this, true);
        ProTabAPI.registerNewFieldType("{{field_player_food}}",             this, true);
        ProTabAPI.registerNewFieldType("{{field_player_foodbar}}",          this, true);
        ProTabAPI.registerNewFieldType("{{field_player_position}}",         this, true);
        ProTabAPI.registerNewFieldType("{{field_player_posx}}",             this, true);
        ProTabAPI.registerNewFieldType("{{field_player_posy}}",             this, true);
        ProTabAPI.registerNewFieldType("{{field_player_posz}}",             this, true);

        // finally, register block types
        ProTabAPI.registerNewBlockType("{{block_player_list}}", this, true);
        // Only the custom variants also pass 0 and 3, and their answers hold three entries per
        // row: the name and the two custom columns.
        ProTabAPI.registerNewBlockType("{{block_player_list_custom}}", this, true, 0, 3);
        ProTabAPI.registerNewBlockType("{{block_player_list_prefix}}", this, true);
        ProTabAPI.registerNewBlockType("{{block_player_list_prefix_custom}}", this, true, 0, 3);
    }

    @Override
    public String[] getUpdate(String type) {
        // Unknown types give null. getUpdatePlayerSpecific also ends here for any type it does not
        // handle, so the server-wide fields work through either method.
        switch (type) {
            case "{{field_server_name}}":
                return new String[] { serverName };
            case "{{field_server_ip}}":
                return new String[] { serverIp };
            case "{{field_server_port}}":
                return new String[] { serverPort };
            case "{{field_players_online}}":
                // Counted from the server on each request, independent of playerList.
                return new String[] { getServer().getOnlinePlayers().size() + "" };
            case "{{field_player_limit}}":
                return new String[] { getServer().getMaxPlayers() + "" };
            default: return null;
        }
    }

    /*
     * Player list blocks: every known player keeps his position in playerList. If the viewing player may not
     * see vanished players, vanished ones are skipped and the following entries move up, so that no gaps are
     * left in the block (except at the end). With Vault, the prefix of each player is added in front of his name.
     */

    @Override
    public String[] getUpdatePlayerSpecific(String type, Player player) {
        switch (type) {
            case "{{field_player_name}}":
                // Always appends "#@#" and the ping, even when ping polling is off. The cast to
                // CraftPlayer reads the ping field of the underlying server player.
                return new String[] { player.getName() + "#@#" + ((CraftPlayer) player).getHandle().ping };
            case "{{field_player_ping}}":
                return new String[] { ((CraftPlayer) player).getHandle().ping + "" };
            case "{{field_player_health}}":
                // Both values are cast to int, which truncates: a health of 7.5 out of 20 shows as
                // "7/20".
                return new String[] { (int) player.getHealth() + "/" + (int) player.getMaxHealth() };
            case "{{field_player_healthbar}}":
                return new String[] { getHealthBar(player) };
            case "{{field_player_food}}":
                // Food is shown against a fixed maximum of 20.
                return new String[] { player.getFoodLevel() + "/20" };
            case "{{field_player_foodbar}}":
                return new String[] { getFoodBar(player) };
            case "{{field_player_position}}":
                return new String[] { getPosition(player) };
            case "{{field_player_posx}}":
                return new String[] { player.getLocation().getBlockX() + "" };
            case "{{field_player_posy}}":
                return new String[] { player.getLocation().getBlockY() + "" };
            case "{{field_player_posz}}":
                return new String[] { player.getLocation().getBlockZ() + "" };
            case "{{field_world_name}}":
                return new String[] { player.getWorld().getName() };
            case "{{block_player_list}}": {
                // up to 80 entries within this block
                String[] result = new String[80];
                int vanishedOnes = 0;

                // if VanishNoPacket is not enabled, all players can see each other
                // if it is enabled, only players with the permission "vanish.see" can see vanished players
                boolean seesVanished = !vanishEnabled ||
                        player.hasPermission("vanish.see");

                // The loop runs until 80 visible slots are filled, not 80 players, because a
                // skipped player advances i but not the slot index i - vanishedOnes. With three
                // players, the second vanished and hidden from this viewer, slot 0 gets the first,
                // slot 1 the third, and slots 2 to 79 get empty strings; the loop ends at i = 81.
                // Players beyond the 80th visible one are not shown.
                for (int i = 0; i - vanishedOnes < 80; i++) {
                    if (i < playerList.size()) {
                        // The seesVanished test comes first, so vanishPlugin is never touched when
                        // vanish support is off.
                        if (!seesVanished && vanishPlugin.getManager().isVanished(playerList
                                .get(i))) {
                            vanishedOnes++;
                        } else {
                            // With polling on, the entry is the name, then "#@#", then the ping
                            // number, for example "#@#42" after the name.
                            result[i - vanishedOnes] = playerList.get(i).getName() +
                                    (enablePingPolling ? ("#@#" +
                                            ((CraftPlayer) playerList.get(i)).getHandle().ping) : "");
                        }
                    } else {
                        // Slots past the end of playerList are filled with empty strings rather
                        // than left null.
                        result[i - vanishedOnes] = "";
                    }
                }
                return result;
            }
            case "{{block_player_list_custom}}": {
                // most things here work exactly like block_player_list_prefix, so if something makes
                // no sense, look there for more comments
                String[] result = new String[60];
                int vanishedOnes = 0;

                boolean seesVanished = !vanishEnabled ||
                        player.hasPermission("vanish.see");

                // The limit is 20 visible rows, matching 60 entries at three per row. Row r writes
                // indices 3r, 3r+1 and 3r+2, so with one hidden player before it, the player at i
                // = 3 lands in row 2 at indices 6, 7 and 8.
                for (int i = 0; i - vanishedOnes < 20; i++) {
                    // if the currently calculated line is occupied by ANY player, display his name...
                    if (i < playerList.size()) {
                        // ... but only when we can see this player or he is NOT vanished...
                        if (!seesVanished && vanishPlugin.getManager().isVanished(playerList
                                .get(i))) {
                            vanishedOnes++;
                        } else {
                            // and add all of the custom information as well
                            result[3 * (i - vanishedOnes)] = playerList.get(i).getName() +
                                    (enablePingPolling ? ("#@#" +
                                            ((CraftPlayer) playerList.get(i)).getHandle().ping) : "");
                            // Both custom columns are computed for the listed player, not for the
                            // viewer.
                            result[3 * (i - vanishedOnes) + 1] = getCustomColumn(customColumnOne, playerList.get(i));
                            result[3 * (i - vanishedOnes) + 2] = getCustomColumn(customColumnTwo, playerList.get(i));
                        }
                    } else {
                        // Empty rows blank all three columns, so every one of the 60 entries is
                        // set.
                        result[3 * (i - vanishedOnes)] = "";
                        result[3 * (i - vanishedOnes) + 1] = "";
                        result[3 * (i - vanishedOnes) + 2] = "";
                    }
                }
                return result;
            }
            case "{{block_player_list_prefix}}": {
                // we can only display prefixes if Vault and a chat provider are available
                if (!vaultEnabled || vaultChat == null) {
                    // if not, make a "normal" player list
                    return getUpdatePlayerSpecific("{{block_player_list}}", player);
                }
                // Reached only with a chat provider. The prefix is placed directly before the name
                // with no separator.
                String[] result = new String[80];
                int vanishedOnes = 0;

                // if VanishNoPacket is not enabled, all players can see each other
                // if it is enabled, only players with the permission "vanish.see" can see vanished players
                boolean seesVanished = !vanishEnabled ||
                        player.hasPermission("vanish.see");

                for (int i = 0; i - vanishedOnes < 80; i++) {
                    // if the currently calculated line is occupied by ANY player, display his name...
                    if (i < playerList.size()) {
                        // ... but only when we can see this player or he is NOT vanished...
                        if (!seesVanished && vanishPlugin.getManager().isVanished(playerList
                                .get(i))) {
                            vanishedOnes++;
                        } else {
                            // and add the prefix and the ping number
                            result[i - vanishedOnes] = vaultChat.getPlayerPrefix(playerList.get(i)) +
                                    playerList.get(i).getName() + (enablePingPolling ? ("#@#" +
                                    ((CraftPlayer) playerList.get(i)).getHandle().ping) : "");
                        }
                    } else {
                        // Padding matches the plain list, so both blocks return 80 entries.
                        result[i - vanishedOnes] = "";
                    }
                }
                return result;
            }
            case "{{block_player_list_prefix_custom}}": {
                // not much different to block_player_list_prefix
                if (!vaultEnabled || vaultChat == null) {
                    // Falls back to the custom list without prefixes, keeping the same 60-entry
                    // shape.
                    return getUpdatePlayerSpecific("{{block_player_list_custom}}", player);
                }
                String[] result = new String[60];
                int vanishedOnes = 0;

                boolean seesVanished = !vanishEnabled ||
                        player.hasPermission("vanish.see");

                for (int i = 0; i - vanishedOnes < 20; i++) {
                    if (i < playerList.size()) {
                        if (!seesVanished && vanishPlugin.getManager().isVanished(playerList
                                .get(i))) {
                            vanishedOnes++;
                        } else {
                            // Same row layout as the custom block; only the first column gains the
                            // Vault prefix.
                            result[3 * (i - vanishedOnes)] = vaultChat.getPlayerPrefix(playerList.get(i)) +
                                    playerList.get(i).getName() + (enablePingPolling ? ("#@#" +
                                    ((CraftPlayer) playerList.get(i)).getHandle().ping) : "");
                            result[3 * (i - vanishedOnes) + 1] = getCustomColumn(customColumnOne, playerList.get(i));
                            result[3 * (i - vanishedOnes) + 2] = getCustomColumn(customColumnTwo, playerList.get(i));
                        }
                    } else {
                        result[3 * (i - vanishedOnes)] = "";
                        result[3 * (i - vanishedOnes) + 1] = "";
                        result[3 * (i - vanishedOnes) + 2] = "";
                    }
                }
                return result;
            }
            // Server-wide fields fall through to getUpdate, so unknown types return null here as
            // well.
            default: return getUpdate(type);
        }
    }

    // these methods build a bar with one segment per two points of the value, rounded up

    public String getHealthBar(Player player) {
        String bar = "";
        // The bound uses doubles: with max health 20, (20 + 1) / 2 is 10.5, so segments 1 to 10
        // are drawn.
        for (int i = 1; i <= (player.getMaxHealth() + 1) / 2; i++) {
            // Health 7 gives (7 + 1) / 2 = 4, so four filled segments are drawn and then six
            // underscores. Health 0 gives 0.5 and no filled segment.
            if (i <= (player.getHealth() + 1) / 2) {
                bar += "\u258b";
            } else {
                bar += "_";
            }
        }
        return bar;
    }

    public String getFoodBar(Player player) {
        String bar = "";
        // Always ten segments, one for every two of the 20 food points.
        for (int i = 1; i < 11; i++) {
            // Integer division rounds odd levels up: food 7 gives 8 / 2 = 4 filled segments, and
            // food 20 gives all ten.
            if (i <= (player.getFoodLevel() + 1) / 2) {
                bar += "\u258b";
            } else {
                bar += "_";
            }
        }
        return bar;
    }

    public String getPosition(Player player) {
        // Block coordinates joined by slashes, for example "12/64/-30".
        return player.getLocation().getBlockX() + "/" + player.getLocation().getBlockY() + "/"
                + player.getLocation().getBlockZ();
    }

    public String getCustomColumnOne() {
        return customColumnOne;
    }

    public String getCustomColumnTwo() {
        return customColumnTwo;
    }

    public boolean pingEnabled() {
        return enablePingPolling;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it show in the next block
     * update. reload replaces the field with a new list, and references taken earlier then no
     * longer match it.
     */
    public List<Player> getPlayerList() {
        return playerList;
    }

    /**
     * The keys match those accepted by reloadConfigValues, and any other text yields an empty
     * string.
     */
    public String getCustomColumn(String column, Player player) {
        switch (column) {
            case "healthbar":   return getHealthBar(player);
            case "health":      return (int) player.getHealth() + "/" + (int) player.getMaxHealth();
            case "foodbar":     return getFoodBar(player);
            case "food":        return player.getFoodLevel() + "/20";
            case "position":    return getPosition(player);
            case "ping":        return ((CraftPlayer) player).getHandle().ping + "";
            default:            return "";
        }
    }

    public void reload() {
        // copy default configuration into data folder if it is not already there
        saveDefaultConfig();

        // The old timer is cancelled before the config is reread, because enablePingTask below
        // starts a new one and enablePingPolling may change in between.
        disablePingTask();
        // read the config again
        reloadConfig();
        // reloadConfig rereads the file first; without it, reloadConfigValues would read the
        // cached configuration again.
        reloadConfigValues();

        // re-read all data from the server
        serverName = getServer().getServerName();
        serverIp = getServer().getIp();
        serverPort = getServer().getPort() + "";

        // A fresh snapshot replaces the old list object rather than clearing it.
        playerList = new ArrayList<>();
        for (Player player : getServer().getOnlinePlayers()) {
            playerList.add(player);
        }

        // The vanish and Vault hooks are not looked up again, so resetListeners uses the
        // vanishEnabled value from onEnable.
        resetListeners();

        if (enablePingPolling) enablePingTask();
    }

    public void resetListeners() {
        // The old listeners are dropped first, so repeated reloads leave at most one object per
        // listener type.
        killListeners();

        if (enablePlayerListListener) {
            playerListListener = new PlayerListListener(this);

            if (vanishEnabled) vanishListener = new VanishListener(this);
        }
        if (enablePositionListener)
            positionListener = new PositionListener(this);
        if (enableFoodListener)
            foodListener = new FoodListener(this);
        if (enableHealthListener)
            healthListener = new HealthListener(this);
    }

    /**
     * Unregisters all Bukkit handlers of each listener object and nulls its field, so a second
     * call does nothing.
     */
    public void killListeners() {
        if (playerListListener != null) {
            HandlerList.unregisterAll(playerListListener);
            playerListListener = null;

            // Checked only inside this branch because vanishListener is only created together with
            // the player list listener.
            if (vanishListener != null) {
                HandlerList.unregisterAll(vanishListener);
                vanishListener = null;
            }
        }
        if (foodListener != null) {
            HandlerList.unregisterAll(foodListener);
            foodListener = null;
        }
        if (healthListener != null) {
            HandlerList.unregisterAll(healthListener);
            healthListener = null;
        }
        if (positionListener != null) {
            HandlerList.unregisterAll(positionListener);
            positionListener = null;
        }
    }

    /**
     * Defaults are set first, so any key that is missing or has the wrong type keeps its default.
     */
    public void reloadConfigValues() {
        // first set default values
        customColumnOne = "healthbar";
        customColumnTwo = "position";

        enableFoodListener = true;
        enableHealthListener = true;
        enablePositionListener = true;
        enablePlayerListListener = true;

        enablePingPolling = true;

        // now overwrite with data from the configuration
        if (getConfig().contains("CustomColumnOne") && getConfig().isString("CustomColumnOne")) {
            customColumnOne = getConfig().getString("CustomColumnOne");
            // Any value outside the six keys handled by getCustomColumn falls back to the default,
            // for example "armor" becomes "healthbar".
            if (!customColumnOne.equals("healthbar") && !customColumnOne.equals("health") &&
                    !customColumnOne.equals("foodbar") && !customColumnOne.equals("food") &&
                    !customColumnOne.equals("position") && !customColumnOne.equals("ping")) {
                customColumnOne = "healthbar";
            }
        }
        if (getConfig().contains("CustomColumnTwo") && getConfig().isString("CustomColumnTwo")) {
            customColumnTwo = getConfig().getString("CustomColumnTwo");
            // Column two falls back to "position", not to "healthbar".
            if (!customColumnTwo.equals("healthbar") && !customColumnTwo.equals("health") &&
                    !customColumnTwo.equals("foodbar") && !customColumnTwo.equals("food") &&
                    !customColumnTwo.equals("position") && !customColumnTwo.equals("ping")) {
                customColumnTwo = "position";
            }
        }

        // A flag is overwritten only when the key holds a real boolean; a quoted string such as
        // "false" fails isBoolean and leaves the default true.
        if (getConfig().contains("EnableFoodListener") && getConfig().isBoolean("EnableFoodListener")) {
            enableFoodListener = getConfig().getBoolean("EnableFoodListener");
        }
        if (getConfig().contains("EnableHealthListener") && getConfig().isBoolean("EnableHealthListener")) {
            enableHealthListener = getConfig().getBoolean("EnableHealthListener");
        }
        if (getConfig().contains("EnablePositionListener") && getConfig().isBoolean("EnablePositionListener")) {
            enablePositionListener = getConfig().getBoolean("EnablePositionListener");
        }
        if (getConfig().contains("EnablePlayerListListener") && getConfig().isBoolean("EnablePlayerListListener")) {
            enablePlayerListListener = getConfig().getBoolean("EnablePlayerListListener");
        }
        if (getConfig().contains("EnablePingPolling") && getConfig().isBoolean("EnablePingPolling")) {
            enablePingPolling = getConfig().getBoolean("EnablePingPolling");
        }
    }

    public void enablePingTask() {
        // The flag is checked here as well, so a call while polling is off starts nothing.
        if (enablePingPolling) {
            pingTask = new BukkitRunnable() {
                @Override
                public void run() {
                    // Updates are requested for all players. The name field is included because it
                    // also carries the ping.
                    ProTabAPI.requestUpdateForAll("{{field_player_name}}");
                    ProTabAPI.requestUpdateForAll("{{field_player_ping}}");
                    // Block refreshes are requested only while the player list listener flag is
                    // on.
                    if (enablePlayerListListener) {
                        ProTabAPI.requestUpdateForAll("{{block_player_list}}");
                        ProTabAPI.requestUpdateForAll("{{block_player_list_custom}}");
                        ProTabAPI.requestUpdateForAll("{{block_player_list_prefix}}");
                        ProTabAPI.requestUpdateForAll("{{block_player_list_prefix_custom}}");
                    }
                }
            };
            // Both values are in Bukkit ticks, nominally 20 per second: the first run comes after
            // 60 ticks and then one every 60 ticks, about every three seconds.
            pingTask.runTaskTimer(this, 60L, 60L);
        }
    }

    public void disablePingTask() {
        // Does nothing before the first enablePingTask, while pingTask is still null.
        if (pingTask != null) {
            Bukkit.getScheduler().cancelTask(pingTask.getTaskId());
        }
    }
}
