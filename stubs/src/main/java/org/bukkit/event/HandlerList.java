// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	/** Removes every handler of the listener. */
	public static void unregisterAll(Listener listener) {
		Bukkit.getServer().getPluginManager().unregisterEvents(listener);
	}
}
