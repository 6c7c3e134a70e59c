// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLibrary extends JavaPlugin {
	private static ProtocolManager manager;

	/** One manager for each server. */
	public static ProtocolManager getProtocolManager() {
		if (manager == null || manager.server != Bukkit.getServer()) manager = new ProtocolManager(Bukkit.getServer());
		return manager;
	}
}
