package de.pelraro.j94.bastian.mcMMOTabSkillz;

import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.kitteh.vanish.VanishPlugin;

/**
 * Instance of the plugin main class.
 * Constructor of the Listener class and loader of the configs.
 */
public final class McMMOTabSkillz extends JavaPlugin implements Listener {
	
    private FileConfiguration tabConfig = null;
    private File tabConfigFile = null;
    
    private boolean vanish;
    private VanishPlugin vanishPlugin;
	
    @Override
    public void onEnable() {   
        // Load all listeners
        new TabListener(this);

        // Both commands get their own instance of the same executor class.
        getCommand("tstoggle").setExecutor(new TabCommandExecutor(this));
        getCommand("tsreload").setExecutor(new TabCommandExecutor(this));

        // Load settings
        saveDefaultConfig();
        // The default files are written before loading, so a first start reads the bundled
        // defaults.
        saveDefaultTabConfig();
        // Must run before the permission plugin setup below, which reads getUsePrefix and
        // getPrioritySorting.
        ConfigManager.loadSettings(this);

        // See if the plugin VanishNoPacket exists
        vanishPlugin = (VanishPlugin) getServer().getPluginManager().getPlugin("VanishNoPacket");
        // Vanish support is enabled only when the plugin is present and enabled at this moment.
        if ((vanishPlugin != null) && vanishPlugin.isEnabled()) {
            vanish = true;
            getLogger().info(LocaleLoader.getString("load.vanish.success"));
            new VanishListener(this);
        }

        // The permission plugin is looked up only when prefixes or priority sorting need it. If
        // neither plugin is found, this plugin's own name is stored, which PlayerList treats as
        // plain join order.
        if (ConfigManager.getUsePrefix() || ConfigManager.getPrioritySorting()) {
            // See if the plugin bPermissions exists
            Plugin permissionPlugin = this;

            Plugin bPermissions = getServer().getPluginManager().getPlugin("bPermissions");
            if ((bPermissions != null) && bPermissions.isEnabled()) {
                getLogger().info(LocaleLoader.getString("load.bpermissions.success"));
                permissionPlugin = bPermissions;
            }

            // See if the plugin PermissionsEx exists
            Plugin permissionsEx = getServer().getPluginManager().getPlugin("PermissionsEx");
            // Checked after bPermissions, so PermissionsEx wins when both are enabled.
            if ((permissionsEx != null) && permissionsEx.isEnabled()) {
                getLogger().info(LocaleLoader.getString("load.permissionsex.success"));
                permissionPlugin = permissionsEx;
            }
            PlayerList.setPermissionPlugin(permissionPlugin);
        }
		
        final McMMOTabSkillz plugin = this;

        // Players already online at enable (for example after a reload) get no join event, so they
        // are loaded here.
        if (getServer().getOnlinePlayers().size() > 0) {
            getLogger().info(LocaleLoader.getString("load.permissions.wait"));

            // load the online Players after some time,
            // so permissions can get loaded.
            new BukkitRunnable() {
                public void run() {
                    // first load Players into playerlist, then build the tab.
                    for (Player player : plugin.getServer().getOnlinePlayers()) {
                        ConfigManager.createEntry(plugin, player);
                        PlayerList.addPlayer(plugin, player);
                    }
                    for (Player player : plugin.getServer().getOnlinePlayers()) {
                        TabBuilder.createCompleteTab(plugin, player);
                    }

                    plugin.getLogger().info(LocaleLoader.getString("load.players"));
                }
            }.runTaskLater(this, 5L);
        }
    }

    @Override
    public void onDisable() {   
        // Writes all players' enabled flags to the data file.
        ConfigManager.saveSettings(this);
    }
    
    /**
     * Rebuilds the whole tab of a player.
     * @param player corresponding Bukkit Player object.
     */
    public void updatePlayerTab(Player player) {
        TabBuilder.createCompleteTab(this, player);
    }
    
    /**
     * Reloads the tab config file
     */
    public void reloadTabConfig() {
        if (tabConfigFile == null) {
            tabConfigFile = new File(getDataFolder(), "customConfig.yml");
        }
        tabConfig = YamlConfiguration.loadConfiguration(tabConfigFile);

        // Look for customConfig defaults in the jar
        InputStream defConfigStream = this.getResource("customConfig.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            tabConfig.setDefaults(defConfig);
        }
    }

    /**
     * Returns the tab config as a FileConfiguration
     * @return tabConfig
     */
    public FileConfiguration getTabConfig() {
        // Loaded lazily on first access.
        if (tabConfig == null) {
            this.reloadTabConfig();
        }
        return tabConfig;
    }
    
    /**
     * Saves the tab config file
     */
    public void saveTabConfig() {
        // Saves only after the config has been loaded and its file is known.
        if ((tabConfig != null) && (tabConfigFile != null)) {
            try {
                this.getTabConfig().save(tabConfigFile);
            } catch (IOException ex) {
                this.getLogger().log(Level.SEVERE, LocaleLoader.getString("error.tabconfig.save") + tabConfigFile, ex);
            }
        }
    }
    
    /**
     * Save default tabConfig.yml from the jar.
     */
    public void saveDefaultTabConfig() {
        if (tabConfigFile == null) {
            tabConfigFile = new File(getDataFolder(), "tabConfig.yml");
        }
        if (!tabConfigFile.exists()) {            
            // false keeps an existing file untouched.
            this.saveResource("tabConfig.yml", false);
        }
    }
    
    /**
     * Wether the plugin has found Vanish or not.
     * @return vanish boolean
     */
    public boolean foundVanish() {
        return vanish;
    }
    
    /**
     * Instance of the vanish plugin.
     * @return vanishPlugin instance
     */
    public VanishPlugin getVanishPlugin() {
        return vanishPlugin;
    }
}
