/*
 * A test add-on that keeps values per type in a map. It serves them to ProTab through getUpdate
 * and getUpdatePlayerSpecific, and it takes testvalue lines from the server to set values and
 * request updates.
 */
package de.pelraro.j94.bastian.ProTab;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;
import de.pelraro.j94.bastian.ProTab.api.ProTabAddon;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import standin.LineHandler;

/**
 * An add-on for the tests: "testvalue TYPE a|b" sets a type's values for all, "testvalue TYPE NAME a|b" for one
 * player, and requests the update.
 */
public class TestAddon extends JavaPlugin implements ProTabAddon, LineHandler {
	/**
	 * Keyed by type, or by type plus player name for one player: "testvalue {{field_mine}} Alice
	 * mine" stores [mine] under {{field_mine}}Alice.
	 */
	private final Map<String, String[]> values = new HashMap<>();

	@Override
	public void reload() {
		getLogger().info("reloaded");
	}

	@Override
	public void registerContentTypes() {
		ProTabAPI.registerNewFieldType("{{field_test}}", this, false);
		ProTabAPI.registerNewFieldType("{{field_mine}}", this, true);
	}

	@Override
	public String[] getUpdate(String type) {
		// A type with no value yet gives one empty string.
		return values.getOrDefault(type, new String[] { "" });
	}

	@Override
	public String[] getUpdatePlayerSpecific(String type, Player player) {
		return values.getOrDefault(type + player.getName(), new String[] { "" });
	}

	@Override
	public boolean line(String[] w) {
		if (!w[0].equals("testvalue"))
			return false;
		// The last word is split at |, so x|y gives the two values x and y.
		values.put(w[1] + (w.length > 3 ? w[2] : ""), w[w.length - 1].split("\\|"));
		if (w.length > 3)
			ProTabAPI.requestUpdate(w[1], getServer().getPlayer(w[2]));
		else
			ProTabAPI.requestUpdateForAll(w[1]);
		return true;
	}
}
