// Stand-in for mcMMO (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.gmail.nossr50.datatypes.skills;

public enum SkillType {
	ACROBATICS, ALCHEMY, ARCHERY, AXES, EXCAVATION, FISHING, HERBALISM, MINING, REPAIR, SMELTING, SWORDS, TAMING,
	UNARMED, WOODCUTTING;

	/** The skill of that name in any letter case, else null. */
	public static SkillType getSkill(String name) {
		for (SkillType skill : values())
			if (skill.name().equalsIgnoreCase(name)) return skill;
		return null;
	}
}
