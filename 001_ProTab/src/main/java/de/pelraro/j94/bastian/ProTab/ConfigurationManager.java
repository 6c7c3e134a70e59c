package de.pelraro.j94.bastian.ProTab;

import de.pelraro.j94.bastian.ProTab.locale.LocaleLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

/**
 * Handles and manages Tab configuration.
 * 
 */
public class ConfigurationManager {
	private ProTab plugin;
	private List<TabConfiguration> configs;

	/**
	 * Constructor
	 * 
	 * @param plugin the ProTab plugin instance
	 */
	public ConfigurationManager(ProTab plugin) {
		this.plugin = plugin;
		configs = new ArrayList<TabConfiguration>();
	}

	/**
	 * Reads all configuration files from the TabConfigs directory.<br>
	 * Files are expected to be in .yml format.
	 */
	public void readAllConfigs() {
		for (TabConfiguration config : configs) {
			// Permissions from the previous load are removed first, because Bukkit refuses to add
			// a permission whose name is already registered, so a reload would fail on re-adding.
			plugin.getServer().getPluginManager().removePermission("protab.tab." + config.getName());
		}
		configs = new ArrayList<TabConfiguration>();
		File tabFolder = new File(plugin.getDataFolder() + File.separator + "TabConfigs");
		// Create the TabConfig folder if it doesn't exist.
		if (!tabFolder.exists()) {
			if (!tabFolder.mkdirs()) {
				plugin.getLogger().severe(LocaleLoader.getString("error.dirNotFound"));
				return;
			}
		}
		// Read all yml-files from the folder and add them to the config.
		Set<File> files = new HashSet<File>();
		// Any file in the folder, .yml or not, counts here, so the default config is only written
		// into a completely empty folder. The set's iteration order is unspecified; the sort below
		// fixes the final order.
		files.addAll(Arrays.asList(tabFolder.listFiles()));
		String fileName;
		if (!files.isEmpty()) {
			for (File configFile : files) {
				fileName = configFile.getName();
				if (fileName.endsWith(".yml")) {
					// The last 4 characters (".yml") are cut off: "Default.yml" becomes "Default",
					// which is also the suffix of the permission "protab.tab.Default".
					configs.add(new TabConfiguration(fileName.substring(0, fileName.length() - 4), YamlConfiguration
							.loadConfiguration(configFile)));
				}
			}
		} else {
			File defaultConfig = new File(plugin.getDataFolder() + File.separator + "TabConfigs" + File.separator
					+ "Default.yml");
			// saveDefaultTabConfig never overwrites an existing file.
			saveDefaultTabConfig(plugin.getDataFolder() + File.separator + "TabConfigs", "Default.yml");
			fileName = defaultConfig.getName();
			configs.add(new TabConfiguration(fileName.substring(0, fileName.length() - 4), YamlConfiguration
					.loadConfiguration(defaultConfig)));
		}
		// Prepare all configuration objects: Builds an internal representation of all Tab-Elements.
		// Remove all illegal configurations (that contain cycles in element-dependencies).
		for (int i = 0; i < configs.size(); i++) {
			TabConfiguration config = configs.get(i);
			boolean cyclefree = config.readFromConfig();
			if (!cyclefree) {
				plugin.getLogger().warning(
						LocaleLoader.getString("warning.cycles", new String[] { config.getName() + ".yml " }));
				// Step back after the removal, so the config that shifted into slot i is still
				// checked.
				configs.remove(i);
				i--;
			}
		}
		// Bring all configs into a defined order
		Collections.sort(configs);
		// Create necessary permissions
		for (TabConfiguration config : configs) {
			// PermissionDefault.TRUE grants every tab to every player unless the permission is
			// explicitly denied.
			Permission newPerm = new Permission("protab.tab." + config.getName(),
					"Allows the player to access the tab '" + config.getName() + "'", PermissionDefault.TRUE);
			plugin.getServer().getPluginManager().addPermission(newPerm);
		}
		// Print some info
		int size = configs.size();
		// The singular message takes no count argument.
		plugin.getLogger().info(
				size == 1 ? LocaleLoader.getString("config.load.success.singular") : LocaleLoader.getString(
						"config.load.success.plural", new String[] { size + "" }));
	}

	/**
	 * Returns the number of stored TabConfigurations.
	 * 
	 * @return Number of all TabConfigurations.
	 */
	public int getNumberOfTabs() {
		return configs.size();
	}

	/**
	 * Returns all TabElements of the indexed TabConfiguration
	 * 
	 * @param index - the index of the desired TabConfiguration
	 * @return the elements of the TabConfiguration at <code>index</code>
	 */
	public List<ConfiguredElement> getElements(int index) {
		// Unlike the getters below, there is no size check here, so an index past the end throws
		// IndexOutOfBoundsException.
		return configs.get(index).getElements();
	}

	/**
	 * Returns the name of the indexed TabConfiguration
	 * 
	 * @param index - the index of the desired TabConfiguration
	 * @return The name of the TabConfiguration at <code>index</code>
	 */
	public String getName(int index) {
		// Only indices that are too large give null; a negative index still throws.
		if (configs.size() > index)
			return configs.get(index).getName();
		else
			return null;
	}

	/**
	 * Returns the width of the indexed TabConfiguration
	 * 
	 * @param index - the index of the desired TabConfiguration
	 * @return The width of the TabConfiguration at <code>index</code>
	 */
	public int getTabWidth(int index) {
		// -1 marks an index without a configuration.
		if (configs.size() > index)
			return configs.get(index).getTabWidth();
		else
			return -1;
	}

	/**
	 * Returns the height of the indexed TabConfiguration
	 * 
	 * @param index - the index of the desired TabConfiguration
	 * @return The height of the TabConfiguration at <code>index</code>
	 */
	public int getTabHeight(int index) {
		if (configs.size() > index)
			return configs.get(index).getTabHeight();
		else
			return -1;
	}

	/**
	 * Returns the dependency tree of the indexed TabConfiguration
	 * 
	 * @param index - the index of the desired TabConfiguration
	 * @return The dependency tree of the TabConfiguration at <code>index</code>
	 */
	public List<List<String>> getDependencyTree(int index) {
		if (configs.size() > index)
			return configs.get(index).getDependencyTree();
		else
			return null;
	}

	/**
	 * Copies an embedded resource to a specified folder.
	 * 
	 * @param path - the path to the desired folder
	 * @param name - The name of the resource that is required
	 * @throws IllegalArgumentException if path or name are null or empty
	 */
	public void saveDefaultTabConfig(String path, String name) {
		if (path == null || path.equals("") || name == null || name.equals("")) {
			throw new IllegalArgumentException("Path and Name cannot be null or empty");
		}

		// Backslashes become forward slashes, which java.io.File accepts on every platform.
		path = path.replace('\\', '/');
		InputStream in = plugin.getResource(name);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found.");
		}

		File outFile = new File(path, name);

		try {
			// An existing file is left unchanged, so user edits survive.
			if (!outFile.exists()) {
				OutputStream out = new FileOutputStream(outFile);
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the 1024-byte chunk copy.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
			}
		} catch (IOException ex) {
			// IO errors are only printed. The caller then loads whatever file exists at that path.
			ex.printStackTrace();
		}
	}
}
