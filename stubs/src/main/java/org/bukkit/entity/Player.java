// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	boolean isOnline();

	boolean isOp();

	boolean isSneaking();

	double getHealth();

	double getMaxHealth();

	int getFoodLevel();
}
