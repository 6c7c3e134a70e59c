// Stand-in for mcMMO (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.gmail.nossr50.database;

import java.util.ArrayList;
import java.util.List;

import com.gmail.nossr50.mcMMO;
import com.gmail.nossr50.datatypes.database.PlayerStat;
import com.gmail.nossr50.datatypes.skills.SkillType;

public class DatabaseManager {
	/**
	 * One page of the players by level of the skill, highest first.
	 *
	 * @param skill null for the power level
	 * @param page from 1
	 */
	public List<PlayerStat> readLeaderboard(SkillType skill, int page, int perPage) {
		List<PlayerStat> stats = new ArrayList<>();
		List<mcMMO.Profile> ranking = mcMMO.ranking(skill);
		for (int i = (page - 1) * perPage; i < Math.min(page * perPage, ranking.size()); i++)
			stats.add(new PlayerStat(ranking.get(i).name, ranking.get(i).level(skill)));
		return stats;
	}
}
