// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
