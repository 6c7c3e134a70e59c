// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	/** The plug-in's jar or class folder; null for the stand-in plug-ins. */
	private File source;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Called by the server when it loads the plug-in. */
	public final void initialize(Server server, PluginDescriptionFile description, File dataFolder, File source,
			Logger logger) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.source = source;
		this.logger = logger;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/** Called by the server around onEnable and onDisable. */
	public final void setEnabled(boolean enabled) {
		// Only sets the flag, while in Bukkit a change here also calls onEnable or onDisable.
		this.enabled = enabled;
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	public PluginCommand getCommand(String name) {
		// Bukkit lower-cases the name and also tries the plugin:name form, but this is an exact
		// lookup among the commands added through addCommand.
		return commands.get(name);
	}

	public void addCommand(PluginCommand command) {
		commands.put(command.getName(), command);
	}

	/** Reads a file of the plug-in's own jar or class folder. */
	public InputStream getResource(String name) {
		try {
			if (source == null) return null;
			if (source.isDirectory()) {
				File file = new File(source, name);
				return file.isFile() ? new ByteArrayInputStream(Files.readAllBytes(file.toPath())) : null;
			}
			try (ZipFile jar = new ZipFile(source)) {
				ZipEntry entry = jar.getEntry(name);
				return entry == null ? null : new ByteArrayInputStream(jar.getInputStream(entry).readAllBytes());
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void saveResource(String name, boolean replace) {
		InputStream in = getResource(name);
		if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
		File out = new File(dataFolder, name);
		// Bukkit logs a warning here that the file already exists, but this stub returns silently.
		if (out.exists() && !replace) return;
		try {
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config to " + new File(dataFolder, "config.yml"), e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
	}
}
