package de.pelraro.j94.bastian.ProTabmcMMO;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Reports anonymous use to the statistics server named in plugins/PluginMetrics/config.yml: the plugin's name and
 * version, the server's version, the players online and the server's guid.
 */
public class MetricsLite {
	/** Minutes between two reports */
	private static final int PING_INTERVAL = 15;

	private final JavaPlugin plugin;
	private final YamlConfiguration config;

	/**
	 * Reads the config, writing it first with the missing defaults.
	 * 
	 * @throws IOException if the config cannot be written
	 */
	public MetricsLite(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
		File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics" + File.separator + "config.yml");
		config = YamlConfiguration.loadConfiguration(file);
		if (!config.contains("opt-out") || !config.contains("guid") || !config.contains("url")) {
			if (!config.contains("opt-out"))
				config.set("opt-out", false);
			if (!config.contains("guid"))
				config.set("guid", UUID.randomUUID().toString());
			if (!config.contains("url"))
				config.set("url", "http://127.0.0.1:8765/report");
			config.save(file);
		}
	}

	/**
	 * Starts the reports, the first one on the next tick.
	 * 
	 * @return false if the server owner opted out
	 */
	public boolean start() {
		if (config.getBoolean("opt-out"))
			return false;
		new BukkitRunnable() {
			@Override
			public void run() {
				post();
			}
		}.runTaskTimer(plugin, 0, PING_INTERVAL * 1200);
		return true;
	}

	private void post() {
		try {
			String data = "plugin=" + encode(plugin.getDescription().getName()) + "&version="
					+ encode(plugin.getDescription().getVersion()) + "&server=" + encode(plugin.getServer().getVersion())
					+ "&players=" + plugin.getServer().getOnlinePlayers().size() + "&guid=" + encode(config.getString("guid"));
			HttpURLConnection connection = (HttpURLConnection) new URL(config.getString("url")).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(data.getBytes(StandardCharsets.UTF_8));
			}
			connection.getResponseCode();
			connection.disconnect();
		} catch (IOException | RuntimeException e) {
			// A failed report is dropped; the next one comes with the next interval.
		}
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
