// Stand-in for mcMMO (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.gmail.nossr50.events.experience;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

import com.gmail.nossr50.datatypes.skills.SkillType;

/** Fired after the level changed. */
public abstract class McMMOPlayerLevelChangeEvent extends PlayerEvent {
	private final SkillType skill;

	public McMMOPlayerLevelChangeEvent(Player player, SkillType skill) {
		super(player);
		this.skill = skill;
	}

	public SkillType getSkill() {
		return skill;
	}
}
