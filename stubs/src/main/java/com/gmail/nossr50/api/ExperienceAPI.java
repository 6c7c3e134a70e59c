// Stand-in for mcMMO (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.gmail.nossr50.api;

import org.bukkit.entity.Player;

import com.gmail.nossr50.mcMMO;
import com.gmail.nossr50.datatypes.skills.SkillType;

/** Skill names are taken in any letter case; an unknown one throws IllegalArgumentException. */
public final class ExperienceAPI {
	public static int getXP(Player player, String skillType) {
		return mcMMO.profile(player.getName()).xp[skill(skillType).ordinal()];
	}

	public static int getXPToNextLevel(Player player, String skillType) {
		return mcMMO.xpToNextLevel(getLevel(player, skillType));
	}

	public static int getLevel(Player player, String skillType) {
		return mcMMO.profile(player.getName()).level(skill(skillType));
	}

	public static int getPowerLevel(Player player) {
		return mcMMO.profile(player.getName()).level(null);
	}

	public static int getPlayerRankSkill(String playerName, String skillType) {
		return mcMMO.ranking(skill(skillType)).indexOf(mcMMO.profile(playerName)) + 1;
	}

	public static int getPlayerRankOverall(String playerName) {
		return mcMMO.ranking(null).indexOf(mcMMO.profile(playerName)) + 1;
	}

	private static SkillType skill(String name) {
		SkillType skill = SkillType.getSkill(name);
		if (skill == null) throw new IllegalArgumentException("Invalid skill: " + name);
		return skill;
	}
}
