// Stand-in for VanishNoPacket (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.kitteh.vanish;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.vanish.event.VanishStatusChangeEvent;

import standin.LineHandler;
import standin.StandInServer;

/** The console line `vanish NAME` fires VanishStatusChangeEvent, then toggles whether NAME is vanished. */
public class VanishPlugin extends JavaPlugin implements LineHandler {
	private VanishManager manager;

	@Override
	public void onEnable() {
		manager = new VanishManager(vanished());
	}

	public VanishManager getManager() {
		return manager;
	}

	@Override
	public boolean line(String[] words) {
		if (!words[0].equals("vanish") || words.length < 2) return false;
		Player player = getServer().getPlayer(words[1]);
		if (player == null) {
			server().print("No such player online: " + words[1]);
			return true;
		}
		boolean vanishing = !manager.isVanished(player);
		getServer().getPluginManager().callEvent(new VanishStatusChangeEvent(player, vanishing));
		if (vanishing) vanished().add(player.getName());
		else vanished().remove(player.getName());
		getLogger().info(player.getName() + (vanishing ? " vanished" : " reappeared"));
		return true;
	}

	/** The names of the vanished players; they outlive a reload. */
	@SuppressWarnings("unchecked")
	private Set<String> vanished() {
		if (server().store("VanishNoPacket.vanished") == null) server().store("VanishNoPacket.vanished", new HashSet<String>());
		return (Set<String>) server().store("VanishNoPacket.vanished");
	}

	private StandInServer server() {
		return (StandInServer) getServer();
	}
}
