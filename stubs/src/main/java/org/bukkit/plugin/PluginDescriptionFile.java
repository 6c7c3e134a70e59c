// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/** A plug-in's plugin.yml. */
public class PluginDescriptionFile {
	private final ConfigurationSection yml;

	public PluginDescriptionFile(ConfigurationSection yml) {
		this.yml = yml;
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getVersion() {
		return yml.getString("version");
	}

	public String getMain() {
		return yml.getString("main");
	}

	public List<String> getDepend() {
		return yml.getStringList("depend");
	}

	public List<String> getSoftDepend() {
		return yml.getStringList("softdepend");
	}

	/** Command name to its usage and aliases. */
	public Map<String, ConfigurationSection> getCommands() {
		return sections("commands");
	}

	/** Permission name to its default and description. */
	public Map<String, ConfigurationSection> getPermissions() {
		return sections("permissions");
	}

	private Map<String, ConfigurationSection> sections(String key) {
		Map<String, ConfigurationSection> map = new LinkedHashMap<>();
		ConfigurationSection section = yml.getConfigurationSection(key);
		if (section != null) {
			for (String name : new ArrayList<>(section.getKeys(false))) {
				ConfigurationSection sub = section.getConfigurationSection(name);
				map.put(name, sub != null ? sub : new ConfigurationSection());
			}
		}
		return map;
	}
}
