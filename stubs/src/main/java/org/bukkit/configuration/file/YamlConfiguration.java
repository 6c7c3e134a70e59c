// Stand-in for Bukkit's YamlConfiguration (not the real API): reads and writes YAML through snakeyaml;
// see shared/STANDIN.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		// Unlike Bukkit, which logs a failed load, this stub stays silent.
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			config.load(reader);
		} catch (IOException | RuntimeException e) {
			// A missing or broken file gives an empty configuration, as in Bukkit.
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		// Broken YAML throws here, whereas Bukkit catches and logs it.
		config.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		return config;
	}

	private void load(Reader reader) {
		Object data = new Yaml().load(reader);
		if (data instanceof Map) fill((Map<?, ?>) data);
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), map.isEmpty() ? "" : new Yaml(options).dump(toMap()), StandardCharsets.UTF_8);
	}
}
