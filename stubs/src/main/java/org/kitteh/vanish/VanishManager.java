// Stand-in for VanishNoPacket's manager (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.kitteh.vanish;

import java.util.Set;

import org.bukkit.entity.Player;

public class VanishManager {
	private final Set<String> vanished;

	VanishManager(Set<String> vanished) {
		this.vanished = vanished;
	}

	public boolean isVanished(Player player) {
		return vanished.contains(player.getName());
	}
}
