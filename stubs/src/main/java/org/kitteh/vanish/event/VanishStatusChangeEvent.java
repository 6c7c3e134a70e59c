// Stand-in for VanishNoPacket's event (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.kitteh.vanish.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Fired before the player's vanish status changes. */
public class VanishStatusChangeEvent extends Event {
	private final Player player;
	private final boolean vanishing;

	public VanishStatusChangeEvent(Player player, boolean vanishing) {
		this.player = player;
		this.vanishing = vanishing;
	}

	public Player getPlayer() {
		return player;
	}

	/** @return true when the player is about to vanish, false when he reappears */
	public boolean isVanishing() {
		return vanishing;
	}
}
