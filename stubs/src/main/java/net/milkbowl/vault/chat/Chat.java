// Stand-in for Vault's chat service (not the real one), written from the project's calls; see shared/STANDIN.md.
package net.milkbowl.vault.chat;

import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;

public class Chat {
	private final Map<String, String> prefixes;

	/** @param prefixes the prefixes by lower-case player name */
	public Chat(Map<String, String> prefixes) {
		this.prefixes = prefixes;
	}

	/** The player's prefix, "" when none is set. */
	public String getPlayerPrefix(Player player) {
		return prefixes.getOrDefault(player.getName().toLowerCase(Locale.ROOT), "");
	}
}
