// Stand-in for Bukkit's ConfigurationSection (not the real API): a tree of LinkedHashMaps keyed by strings,
// with paths split at dots, as shared/STANDIN.md describes. Called members only.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected Map<String, Object> map = new LinkedHashMap<>();
	protected ConfigurationSection defaults;

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	private Object own(String path) {
		// A key with dots of its own (a permission name in plugin.yml) is found whole.
		if (map.containsKey(path)) return map.get(path);
		Map<String, Object> m = map;
		String[] parts = path.split("\\.");
		for (int i = 0; i < parts.length - 1; i++) {
			Object o = m.get(parts[i]);
			if (!(o instanceof ConfigurationSection)) return null;
			m = ((ConfigurationSection) o).map;
		}
		return m.get(parts[parts.length - 1]);
	}

	public Object get(String path) {
		Object o = own(path);
		return o == null && defaults != null ? defaults.get(path) : o;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		String[] parts = path.split("\\.");
		ConfigurationSection s = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object o = s.map.get(parts[i]);
			if (!(o instanceof ConfigurationSection)) {
				o = new ConfigurationSection();
				s.map.put(parts[i], o);
			}
			s = (ConfigurationSection) o;
		}
		if (value instanceof Map) value = fromMap((Map<?, ?>) value);
		if (value == null) s.map.remove(parts[parts.length - 1]);
		else s.map.put(parts[parts.length - 1], value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection s = new ConfigurationSection();
		set(path, s);
		return s;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	/**
	 * The deep flag is ignored here: only this section's own keys are listed, whereas Bukkit with
	 * true adds nested keys as dotted paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	/**
	 * A section or list gives null in this stub, whereas Bukkit returns its toString().
	 */
	public String getString(String path) {
		Object o = get(path);
		return o == null || o instanceof ConfigurationSection || o instanceof List ? null : o.toString();
	}

	public String getString(String path, String def) {
		String s = getString(path);
		return s == null ? def : s;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : def;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean && (Boolean) get(path);
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean ? (Boolean) get(path) : def;
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List) {
			for (Object o : (List<?>) get(path)) {
				if (o != null && !(o instanceof Map) && !(o instanceof List)) list.add(o.toString());
			}
		}
		return list;
	}

	/** Turns a parsed YAML map into sections, every key as a string. */
	private static ConfigurationSection fromMap(Map<?, ?> source) {
		ConfigurationSection s = new ConfigurationSection();
		s.fill(source);
		return s;
	}

	protected void fill(Map<?, ?> source) {
		for (Map.Entry<?, ?> e : source.entrySet()) {
			Object v = e.getValue();
			map.put(String.valueOf(e.getKey()), v instanceof Map ? fromMap((Map<?, ?>) v) : v);
		}
	}

	/** The plain maps that YAML writes. */
	protected Map<String, Object> toMap() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object v = e.getValue();
			out.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v);
		}
		return out;
	}
}
