package de.pelraro.j94.bastian.mcMMOTabSkillz;

import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.mcsg.double0negative.tabapi.TabAPI;

/**
 * ConfigManager to handle the whole config data.
 * The data is either saved in the Config class or in the PlayerSettings class.
 */
public class ConfigManager {
    /**
     * Keyed by player name. It holds only players that have an entry, normally those online.
     */
    private static HashMap<String, PlayerSettings> playerData = new HashMap<String, PlayerSettings>();
    private static Config config = new Config();
    /**
     * Twenty tab rows. Slot i holds the element whose tab config key is i + 1.
     */
    private static TabElement[] tab = new TabElement[20];
    
    /**
     * PlayerData hashmap put method
     * @param key
     * @param value
     */
    protected static void put(String key, PlayerSettings value) {
        playerData.put(key, value);
    }
    
    /**
     * PlayerData hashmap remove method
     * @param key
     */
    protected static void remove(String key) {
        // Unknown names are ignored, so removing twice is harmless.
        if (playerData.get(key) == null) {
            return;
        }
        // Copies the enabled flag back into DataManager before the entry is dropped, so the next
        // save keeps the player's choice.
        DataManager.addSettings(key, playerData.get(key).enabled + "");
        playerData.remove(key);
    }
    
    /**
     * PlayerData hashmap get method
     * @param key
     */
    public static PlayerSettings get(String key) {
        return playerData.get(key);
    }
    
    /**
     * PlayerData hashmap containsKey method
     * @param key
     */
    public static boolean containsKey(String key) {
        return playerData.containsKey(key);
    }
    
    /**
     * Returns the language file locale to load.
     * @return loc locale string
     */
    public static String getLocale() {
        return config.loc;
    }
    
    /**
     * Load config's
     * @param plugin instance of the main plugin class.
     */
    public static void loadSettings(McMMOTabSkillz plugin) {
        // Entries already in the map are discarded without being written back to DataManager.
        playerData = new HashMap<String, PlayerSettings>();
        
        // config.yml
        config.enabledOnFirstConnect = plugin.getConfig().getBoolean("EnabledOnFirstConnect", true);
        config.xpbarPercentageInMiddle = plugin.getConfig().getBoolean("XpbarPercentageInMiddle", false);
        config.usePrefix = plugin.getConfig().getBoolean("Playerlist.UsePrefix", false);
        config.prioritySorting = plugin.getConfig().getBoolean("Playerlist.PrioritySorting", false);
        config.loc = plugin.getConfig().getString("Language", "en_US");
        config.thirdColumnContent = plugin.getConfig().getString("ThirdColumnContent", "both");
        // Any value outside the four known ones falls back to both.
        if (!config.thirdColumnContent.equals("xpbar") && !config.thirdColumnContent.equals("percentage") && !config.thirdColumnContent.equals("both") && !config.thirdColumnContent.equals("none")) {
            config.thirdColumnContent = "both";
        }
        
        // tab config
        try {
            // On a malformed tab config the error is only logged, and tab keeps the rows it held
            // before (twenty empty slots on first load).
            tab = loadTab(plugin);
        } catch (Exception ex) {
            plugin.getLogger().log(Level.SEVERE, LocaleLoader.getString("error.tabconfig.format"), ex);
        }
        
        File dataFile = new File(plugin.getDataFolder(), "playerData");
        // An empty file is created so DataManager.loadSettings has something to read. A failed
        // creation is only logged.
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException ex) {
                plugin.getLogger().log(Level.SEVERE, LocaleLoader.getString("error.datafile.create") + dataFile, ex);
            }
        }

        // Replaces all stored settings with the file contents, so this must run after the map
        // above has been reset.
        DataManager.loadSettings(dataFile);
    }
    
    /**
     * save config's
     * @param plugin instance of the main plugin class.
     */
    public static void saveSettings(McMMOTabSkillz plugin) {
        saveData(plugin);
    }
    
    /**
     * Save data file.
     * @param plugin instance of the main plugin class.
     */
    public static void saveData(McMMOTabSkillz plugin) {
        // Pushes the live enabled flags of loaded players into DataManager first, so they override
        // the values read from the file.
        for (String name : playerData.keySet().toArray(new String[0])) {
            DataManager.addSettings(name, playerData.get(name).enabled + "");
        }

        try {
            DataManager.saveSettings();
        } catch (IOException ex) {
            plugin.getLogger().log(Level.SEVERE, LocaleLoader.getString("error.datafile.save") + DataManager.dataFile, ex);
        }
    }
    
    /**
     * Create an entry for the given player, containing the players settings.
     * @param plugin instance of the main plugin class.
     * @param player corresponding Bukkit Player object.
     */
    public static void createEntry(McMMOTabSkillz plugin, Player player) {
        // On a first connect the stored setting is the default as text, "true" or "false".
        if (DataManager.getSettings(player.getName()) == null) {
            DataManager.addSettings(player.getName(), config.enabledOnFirstConnect + "");
        }
        
        // Settings are ";"-separated, and only the first field, the enabled flag, is read.
        String[] rawSettings = DataManager.getSettings(player.getName()).split(";");
        
        // If the tab cannot be built, the player keeps his enabled flag and an empty tab: no skill
        // rows, offset 0.
        PlayerSettings settings = new PlayerSettings(Boolean.parseBoolean(rawSettings[0]), new ArrayList<String>());
        try {
            settings = new PlayerSettings(Boolean.parseBoolean(rawSettings[0]), ConfigManager.getTab(player));
        } catch (Exception ex) {
            plugin.getLogger().log(Level.SEVERE, LocaleLoader.getString("error.tabconfig.treedepth"), ex);
        }
       
        // Replaces any existing entry for the same name.
        put(player.getName(), settings);

        //set the new player to be the highest priority.
        TabAPI.setPriority(plugin, player, 0);
    }
    
    /**
     * Returns whether the tab display shall be enabled for new players by default.
     * @return enabledOnFirstConnect boolean
     */
    protected static boolean getEnabledOnFirstConnect() {
        return config.enabledOnFirstConnect;
    }
    
    /**
     * Content of the third column in the tab.
     * @return thirdColumnContent string
     */
    protected static String getThirdColumnContent () {
        return config.thirdColumnContent;
    }
    
    /**
     * Returns the percentage position of the xpbars.
     * @return xpbarPercentageInMiddle boolean
     */
    protected static boolean getXpbarPercentageInMiddle() {
        return config.xpbarPercentageInMiddle;
    }
    
    /**
     * Returns whether the playerlist should display the permission prefixes.
     * @return usePrefix boolean
     */
    protected static boolean getUsePrefix() {
        return config.usePrefix;
    }
    
    /**
     * Returns whether the playerlist shall be sorted by the users priorities.
     * @return prioritySorting boolean
     */
    protected static boolean getPrioritySorting() {
        return config.prioritySorting;
    }
    
    /**
     * Recursively check weather the given children and thus all their children
     * shall be displayed.
     * @param p Bukkit Player object
     * @param parent
     * @param depth current recursion depth
     * @return existance boolean
     * @throws Exception 
     */
    protected static boolean checkExistance (Player p, TabElement parent, int depth) throws Exception {
        // Depths 0 to 20 are allowed. A cycle in the children references ends here with an
        // exception, which createEntry logs.
        if (depth > 20)
            throw new Exception();
        
        // Empty tab slots and children that point at keys with no element count as not shown.
        if (parent == null) {
            return false;
        }
        
        // A leaf "info:" element needs the permission "mcmmo.skills." plus the text after the
        // prefix; for example "info:mining" needs "mcmmo.skills.mining". Other leaves are always
        // shown.
        if (parent.numberOfChildren() == 0) {
            if (parent.content != null && parent.content.startsWith("info:")) {
                if (p.hasPermission("mcmmo.skills." + parent.content.substring(5))) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            // A parent is shown only if at least one descendant is shown.
            for (TabElement child : parent.getChildren()) {
                if (checkExistance(p, child, depth + 1)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Load the whole tab from the tab config.
     * @param plugin instance of the main plugin class.
     * @return valid tab structure
     * @throws Exception 
     */
    protected static TabElement[] loadTab(McMMOTabSkillz plugin) throws Exception {
        // Top-level keys must be the numbers 1 to 20. Key "3" goes into slot 2. Any other key
        // throws, and loadSettings catches it.
        String[] keys = plugin.getTabConfig().getKeys(false).toArray(new String[0]);
        TabElement[] tab = new TabElement[20];
        
        // create all elements
        for (String key : keys) {
            // Checked in this order, so line beats header, which beats info, when a key has
            // several.
            if (plugin.getTabConfig().contains(key + ".line")) {
                tab[Integer.parseInt(key) - 1] = new TabElement("line:" + plugin.getTabConfig().getString(key + ".line"));
            } else if (plugin.getTabConfig().contains(key + ".header")) {
                tab[Integer.parseInt(key) - 1] = new TabElement("header:" + plugin.getTabConfig().getString(key + ".header"));
            } else if (plugin.getTabConfig().contains(key + ".info")) {
                tab[Integer.parseInt(key) - 1] = new TabElement("info:" + plugin.getTabConfig().getString(key + ".info"));
            }
        }

        // reference the children
        for (String key : keys) {
            if (plugin.getTabConfig().contains(key + ".children")) {
                // A comma-separated list of keys such as "4,5,6". A space around a number makes
                // parseInt throw.
                for (String child : plugin.getTabConfig().getString(key + ".children").split(",")) {
                    // The key itself must have an element here. Otherwise addChild is called on
                    // null.
                    tab[Integer.parseInt(key) - 1].addChild(tab[Integer.parseInt(child) - 1]);
                }
            }
        }
        
        return tab;
    }
    
    /**
     * Generate personalized tab structure from the already loaded global one.
     * @param p Bukkit Player object
     * @return string ArrayList with the ordered tab content
     * @throws Exception 
     */
    protected static ArrayList<String> getTab(Player p) throws Exception {
        ArrayList<String> res = new ArrayList<String>();
            
        // Output keeps slot order. A child is listed at its own slot too, because every slot is
        // checked on its own.
        for (TabElement line : tab) {
            if (ConfigManager.checkExistance(p, line, 0) && line.content != null) {
                res.add(line.content);
            }
        }
        
        return res;
    }
}
