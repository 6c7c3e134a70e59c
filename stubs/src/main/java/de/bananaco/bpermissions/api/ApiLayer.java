// Stand-in for bPermissions (not the real one), written from the project's calls; see shared/STANDIN.md.
package de.bananaco.bpermissions.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import standin.LineHandler;
import standin.StandInServer;

/** The console line `bpermvalue NAME KEY VALUE` sets a user's value (in every world); it outlives a reload. */
public class ApiLayer extends JavaPlugin implements LineHandler {

	/** @return the value set for the user, or "" where none is set */
	public static String getValue(String world, CalculableType type, String name, String key) {
		return values().getOrDefault(name.toLowerCase(Locale.ROOT) + " " + key.toLowerCase(Locale.ROOT), "");
	}

	@Override
	public boolean line(String[] words) {
		if (!words[0].equals("bpermvalue") || words.length < 3) return false;
		String value = String.join(" ", Arrays.copyOfRange(words, 3, words.length));
		values().put(words[1].toLowerCase(Locale.ROOT) + " " + words[2].toLowerCase(Locale.ROOT), value);
		getLogger().info(words[1] + ": " + words[2] + " = " + value);
		return true;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> values() {
		StandInServer server = (StandInServer) Bukkit.getServer();
		if (server.store("bPermissions.values") == null) server.store("bPermissions.values", new HashMap<String, String>());
		return (Map<String, String>) server.store("bPermissions.values");
	}
}
