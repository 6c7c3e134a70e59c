// Stand-in for mcMMO (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.gmail.nossr50.datatypes.database;

/** One place of a leaderboard. */
public class PlayerStat {
	public String name;
	public int statVal;

	public PlayerStat(String name, int statVal) {
		this.name = name;
		this.statVal = statVal;
	}
}
