package de.pelraro.j94.bastian.mcMMOTabSkillz;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.kitteh.vanish.event.VanishStatusChangeEvent;

public class VanishListener implements Listener {

	private McMMOTabSkillz plugin;

	public VanishListener(McMMOTabSkillz plugin) {
		this.plugin = plugin;
		// The listener registers itself, so it only needs to be constructed.
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}

	// VANISH
	@EventHandler(priority = EventPriority.MONITOR)
	public void onVanishStatusChange(VanishStatusChangeEvent event) {
		final Player p = event.getPlayer();
		if (event.isVanishing()) {
			PlayerList.vanishPlayer(p);
		} else {
			PlayerList.unvanishPlayer(p);
		}

		// The event comes before the change, so the lists are redrawn a tick later, when
		// VanishNoPacket gives the new status.
		new BukkitRunnable() {

			@Override
			public void run() {
				for (Player on : plugin.getServer().getOnlinePlayers()) {
					PlayerList.updatePlayerList(plugin, on);
				}
			}

		}.runTaskLater(plugin, 1L);
	}
}
