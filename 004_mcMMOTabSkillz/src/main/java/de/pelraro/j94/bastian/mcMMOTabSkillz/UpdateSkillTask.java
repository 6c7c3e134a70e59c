/*
 * Holds the plugin, player and skill name given at construction, then hands all three to
 * TabBuilder.updateSkill when the scheduler runs it.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/*
 * This task updates a single skill in a player's tablist.
 */
public class UpdateSkillTask extends BukkitRunnable {
	
	private final McMMOTabSkillz plugin;
	private final Player p;
	/**
	 * Passed unchanged to TabBuilder.updateSkill, with no check made here.
	 */
	private final String skill;
	
	public UpdateSkillTask(McMMOTabSkillz plugin, Player p, String skill) {
		this.plugin = plugin;
		this.p = p;
		this.skill = skill;
	}
	
	@Override
	public void run() {
		TabBuilder.updateSkill(plugin, p, skill);
	}
	
}
