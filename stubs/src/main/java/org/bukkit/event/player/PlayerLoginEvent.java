// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
	public enum Result {
		ALLOWED
	}

	private final Result result;

	public PlayerLoginEvent(Player player, Result result) {
		super(player);
		this.result = result;
	}

	public Result getResult() {
		return result;
	}
}
