// Stand-in for mcMMO (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.gmail.nossr50;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.gmail.nossr50.database.DatabaseManager;
import com.gmail.nossr50.datatypes.skills.SkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelDownEvent;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;
import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

import standin.LineHandler;
import standin.StandInServer;

/**
 * XP and level per player and skill. Console lines: {@code xp NAME SKILL AMOUNT} and {@code level NAME SKILL N}.
 */
public class mcMMO extends JavaPlugin implements Listener, LineHandler {
	private static final DatabaseManager databaseManager = new DatabaseManager();

	/** One player's levels and XP, by skill. */
	public static class Profile {
		public final String name;
		public final int[] level = new int[SkillType.values().length];
		public final int[] xp = new int[SkillType.values().length];

		Profile(String name) {
			this.name = name;
		}

		/** The level of the skill, or the power level (the sum of the levels) where skill is null. */
		public int level(SkillType skill) {
			if (skill != null) return level[skill.ordinal()];
			int sum = 0;
			for (int l : level)
				sum += l;
			return sum;
		}
	}

	public static DatabaseManager getDatabaseManager() {
		return databaseManager;
	}

	public static int xpToNextLevel(int level) {
		return 1020 + 20 * level;
	}

	/** Every player seen, in the order first seen; kept in the server's store, so it outlives a reload. */
	@SuppressWarnings("unchecked")
	private static Map<String, Profile> profiles() {
		StandInServer server = (StandInServer) Bukkit.getServer();
		Map<String, Profile> profiles = (Map<String, Profile>) server.store("mcMMO.profiles");
		if (profiles == null) server.store("mcMMO.profiles", profiles = new LinkedHashMap<>());
		return profiles;
	}

	public static Profile profile(String name) {
		return profiles().computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new Profile(name));
	}

	/** Every player seen by level of the skill (power level where null), highest first; ties in the order seen. */
	public static List<Profile> ranking(SkillType skill) {
		List<Profile> ranking = new ArrayList<>(profiles().values());
		ranking.sort(Comparator.comparingInt((Profile p) -> p.level(skill)).reversed());
		return ranking;
	}

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		for (Player player : getServer().getOnlinePlayers())
			profile(player.getName());
	}

	@EventHandler
	public void onLogin(PlayerLoginEvent event) {
		profile(event.getPlayer().getName());
	}

	@Override
	public boolean line(String[] w) {
		if (!(w[0].equals("xp") || w[0].equals("level")) || w.length != 4) return false;
		Player player = getServer().getPlayer(w[1]);
		SkillType skill = SkillType.getSkill(w[2]);
		if (player == null || skill == null) {
			getLogger().warning(player == null ? "No such player online: " + w[1] : "No such skill: " + w[2]);
			return true;
		}
		Profile profile = profile(player.getName());
		int s = skill.ordinal();
		int amount = Integer.parseInt(w[3]);
		if (w[0].equals("xp")) {
			getServer().getPluginManager().callEvent(new McMMOPlayerXpGainEvent(player, skill));
			profile.xp[s] += amount;
			while (profile.xp[s] >= xpToNextLevel(profile.level[s])) {
				profile.xp[s] -= xpToNextLevel(profile.level[s]);
				profile.level[s]++;
				getServer().getPluginManager().callEvent(new McMMOPlayerLevelUpEvent(player, skill));
			}
		} else {
			int old = profile.level[s];
			profile.level[s] = amount;
			profile.xp[s] = 0;
			if (amount > old) getServer().getPluginManager().callEvent(new McMMOPlayerLevelUpEvent(player, skill));
			else if (amount < old) getServer().getPluginManager().callEvent(new McMMOPlayerLevelDownEvent(player, skill));
		}
		return true;
	}
}
