/*
 * Runnable that, when executed, has the plugin refresh the tab of the player from a captured mcMMO
 * XP gain event.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

public class UpdateTask implements Runnable {
	private final McMMOPlayerXpGainEvent event;
	private final McMMOTabSkillz plugin;
	public UpdateTask(McMMOTabSkillz plugin, McMMOPlayerXpGainEvent event) {
		this.event = event;
		this.plugin = plugin;
	}

	@Override
	public void run() {
		// The player is read from the event only when the task runs.
		this.plugin.updatePlayerTab(this.event.getPlayer());
	}
}
