// Stand-in for Vault (not the real one), written from the project's calls; see shared/STANDIN.md.
package net.milkbowl.vault;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.plugin.java.JavaPlugin;

import standin.LineHandler;
import standin.StandInServer;

/**
 * Registers a Chat service whose prefixes are set by the console line `prefix NAME TEXT` (no TEXT clears it).
 * With the setting vault-chat=false it registers none, as Vault without a chat plug-in.
 */
public class Vault extends JavaPlugin implements LineHandler {
	@Override
	public void onEnable() {
		if (!Boolean.parseBoolean(server().setting("vault-chat", "true"))) return;
		getServer().getServicesManager().register(Chat.class, new Chat(prefixes()), this);
	}

	@Override
	public boolean line(String[] words) {
		if (!words[0].equals("prefix") || words.length < 2) return false;
		String text = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
		prefixes().put(words[1].toLowerCase(Locale.ROOT), text);
		getLogger().info("Prefix of " + words[1] + ": '" + text + "'");
		return true;
	}

	/** The prefixes by lower-case player name; they outlive a reload. */
	@SuppressWarnings("unchecked")
	private Map<String, String> prefixes() {
		if (server().store("Vault.prefixes") == null) server().store("Vault.prefixes", new HashMap<String, String>());
		return (Map<String, String>) server().store("Vault.prefixes");
	}

	private StandInServer server() {
		return (StandInServer) getServer();
	}
}
