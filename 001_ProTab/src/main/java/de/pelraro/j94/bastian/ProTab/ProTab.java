package de.pelraro.j94.bastian.ProTab;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTab.api.ProTabAddon;
import de.pelraro.j94.bastian.ProTab.locale.LocaleLoader;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The plugin acts as its own addon to supply the built-in empty content types.
 */
public final class ProTab extends JavaPlugin implements ProTabAddon {

	/** Instance of the ConfigurationManager that handles configurations */
	private ConfigurationManager configManager;
	/** Instance of the TabManager that manages the display of Tabs */
	private TabManager tabManager;
	/** API-Instance of this plugin */
	private static ProTabAPI api;
	/** Instance of the Command Executor */
	private ProTabCommandExecutor exec;
	/** Instance of the TabSender that sends the actual Tab */
	private TabSender tabSender;
	/** Determines if the player should receive a message on a Tab change */
	private boolean messageOnTabChange = true;
	/** The currently used language for the plugin */
	private static String locale = "en_US";

	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {
		saveDefaultConfig();
		readConfigValues();
		// Created before any addon is asked to register content types through ProTabAPI.
		api = new ProTabAPI(this);
		for (Plugin plugin : getServer().getPluginManager().getPlugins()) {
			// This also matches ProTab itself, which registers the empty types.
			if (plugin instanceof ProTabAddon) {
				((ProTabAddon) plugin).registerContentTypes();
			}
		}
		// Instantiate and Register Command Executor
		exec = new ProTabCommandExecutor(this);
		new ProTabListener(this);
		this.getCommand("ptreload").setExecutor(exec);
		this.getCommand("ptreset").setExecutor(exec);

		// Initialize TabElements
		configManager = new ConfigurationManager(this);
		// Configs are loaded before TabSender and TabManager are created.
		configManager.readAllConfigs();

		// Initialize TabSender and TabManager
		this.tabSender = new TabSender(this);
		this.tabManager = new TabManager(this);
		// Add all online players to the TabManager.
		new BukkitRunnable() {
			@Override
			public void run() {
				tabSender.clearTabs();
				for (Player p : getServer().getOnlinePlayers()) {
					tabManager.addPlayer(p);
				}
			}
		}.runTaskLater(this, 1);
	}

	/**
	 * Returns the {@link ConfigurationManager ConfigurationManager} of this plugin
	 * @return the ConfigurationManager
	 */
	public ConfigurationManager getConfigurationManager() {
		return configManager;
	}

	/**
	 * Returns the {@link TabManager TabManager} of this plugin
	 * @return the TabManager
	 */
	public TabManager getTabManager() {
		return this.tabManager;
	}

	/**
	 * Returns the API-Instance of this plugin
	 * 
	 * @return the API-instance of this plugin
	 */
	public static ProTabAPI getAPI() {
		return api;
	}

	/**
	 * Returns the {@link TabSender TabSender} of this plugin
	 * @return the TabSender
	 */
	public TabSender getTabSender() {
		return tabSender;
	}

	/**
	 * Returns {@link #messageOnTabChange}
	 * @return true if a message should be sent to the player on a Tab change
	 * 
	 * @see #messageOnTabChange
	 */
	public boolean shouldSendMessageOnTabChange() {
		return messageOnTabChange;
	}

	@Override
	public void reload() {
		saveDefaultConfig();
		this.reloadConfig();
		readConfigValues();
		for (ProTabAddon addon : TypeDictionary.getInstance().getUpdaters()) {
			// Skipping itself prevents endless recursion into this reload.
			if (addon != this) {
				addon.reload();
			}
		}
		this.configManager.readAllConfigs();
		// Update Tabs
		this.tabManager = new TabManager(this);
		this.tabSender = new TabSender(this);
		this.tabSender.clearTabs();
		for (Player p : this.getServer().getOnlinePlayers()) {
			this.tabManager.addPlayer(p);
		}
	}
	
	/**
	 * Returns {@link #locale}
	 * @return the current locale of the plugin
	 * 
	 * @see #locale
	 */
	public static String getLocale() {
		return locale;
	}

	@Override
	public String[] getUpdate(String type) {
		switch (type) {
			case "{{field_empty}}":
				// A field type fills one slot, the line type 3 slots, and the block type all 80
				// grid slots.
				return new String[] { "<empty>" };
			case "{{line_empty}}":
				String[] resLine = new String[3];
				Arrays.fill(resLine, "<empty>");
				return resLine;
			case "{{block_empty}}":
				String[] resBlock = new String[80];
				Arrays.fill(resBlock, "<empty>");
				return resBlock;
		}
		// Unknown types get an array of 80 null entries.
		return new String[80];
	}

	@Override
	public String[] getUpdatePlayerSpecific(String type, Player player) {
		return this.getUpdate(type);
	}

	@Override
	public void registerContentTypes() {
		ProTabAPI.registerNewFieldType("{{field_empty}}", this, false);
		ProTabAPI.registerNewLineType("{{line_empty}}", this, false);
		ProTabAPI.registerNewBlockType("{{block_empty}}", this, false);
	}
	
	/**
	 * Reads and processes the config values of the main ProTab config file
	 */
	public void readConfigValues() {
		// A missing or non-string Language is reset to "en_US" and written back by saveConfig
		// below.
		if (this.getConfig().contains("Language") && this.getConfig().isString("Language")) {
			locale = this.getConfig().getString("Language");
		} else {
			this.getConfig().createSection("Language");
			this.getConfig().set("Language", "en_US");
			locale = "en_US";
		}
		// Runs only after locale has been set above.
		LocaleLoader.initialize();
		if (this.getConfig().contains("MessageOnTabChange") && this.getConfig().isBoolean("MessageOnTabChange")) {
			messageOnTabChange = this.getConfig().getBoolean("MessageOnTabChange");
		} else {
			// An invalid MessageOnTabChange is replaced by true, in the file and in the field.
			this.getConfig().createSection("MessageOnTabChange");
			this.getConfig().set("MessageOnTabChange", true);
			messageOnTabChange = true;
		}
		// Saves any values repaired above into the config file.
		saveConfig();
	}

}
