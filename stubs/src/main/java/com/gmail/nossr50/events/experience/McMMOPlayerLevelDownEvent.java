// Stand-in for mcMMO (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.gmail.nossr50.events.experience;

import org.bukkit.entity.Player;

import com.gmail.nossr50.datatypes.skills.SkillType;

public class McMMOPlayerLevelDownEvent extends McMMOPlayerLevelChangeEvent {
	public McMMOPlayerLevelDownEvent(Player player, SkillType skill) {
		super(player, skill);
	}
}
