// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	String getName();

	Server getServer();

	File getDataFolder();

	Logger getLogger();

	boolean isEnabled();
}
