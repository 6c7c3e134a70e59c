// Stand-in for PermissionsEx (not the real one), written from the project's calls; see shared/STANDIN.md.
package ru.tehkode.permissions.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import standin.LineHandler;
import standin.StandInServer;

/**
 * Console lines `pexrank NAME RANK` (puts the user in a group of that rank; a user without one is in a group of
 * rank 0) and `pexprefix NAME TEXT` (the user's prefix in every world, else ""); both outlive a reload.
 */
public class PermissionsEx extends JavaPlugin implements LineHandler {

	public static class Group {
		private final int rank;

		Group(int rank) {
			this.rank = rank;
		}

		public int getRank() {
			return rank;
		}
	}

	public static class User {
		private final String name;

		User(String name) {
			this.name = name.toLowerCase(Locale.ROOT);
		}

		public Group[] getGroups() {
			return new Group[] { new Group(Integer.parseInt(data().getOrDefault(name + " rank", "0"))) };
		}

		public String getPrefix(String world) {
			return data().getOrDefault(name + " prefix", "");
		}
	}

	public static User getUser(String name) {
		return new User(name);
	}

	@Override
	public boolean line(String[] words) {
		if (!(words[0].equals("pexrank") || words[0].equals("pexprefix")) || words.length < 2) return false;
		String value = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
		if (words[0].equals("pexrank")) Integer.parseInt(value);
		data().put(words[1].toLowerCase(Locale.ROOT) + " " + words[0].substring(3), value);
		getLogger().info(words[1] + ": " + words[0].substring(3) + " = " + value);
		return true;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> data() {
		StandInServer server = (StandInServer) Bukkit.getServer();
		if (server.store("PermissionsEx.users") == null) server.store("PermissionsEx.users", new HashMap<String, String>());
		return (Map<String, String>) server.store("PermissionsEx.users");
	}
}
