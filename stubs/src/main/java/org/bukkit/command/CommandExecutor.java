// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
