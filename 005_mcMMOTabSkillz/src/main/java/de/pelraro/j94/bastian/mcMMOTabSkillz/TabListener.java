/*
 * Keeps each player's tab in step with Bukkit and mcMMO events, and registers itself with the
 * plugin manager in its constructor. Each handler defers its work to a BukkitRunnable one or two
 * ticks later, so the tab is built only after the event has been processed. Login and logout also
 * refresh every online player's list, because one player joining or leaving changes what the
 * others see; skill events redraw only the affected rows through TabBuilder.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import com.gmail.nossr50.events.experience.McMMOPlayerLevelDownEvent;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;
import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.mcsg.double0negative.tabapi.TabAPI;

public class TabListener implements Listener {

	private McMMOTabSkillz plugin;

	public TabListener(McMMOTabSkillz plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}

	// LOGIN
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogin(final PlayerLoginEvent e) {
		// Only accepted logins are handled; the settings entry is made at once so it already
		// exists when the delayed task builds the tab.
		if (e.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			final Player p = e.getPlayer();
			ConfigManager.createEntry(plugin, p);

			new BukkitRunnable() {

				@Override
				public void run() {
					PlayerList.addPlayer(plugin, p);

					// A vanished player is marked in the list before their tab is built.
					if (plugin.foundVanish() && plugin.getVanishPlugin().getManager().isVanished(p))
						PlayerList.vanishPlayer(p);

					TabBuilder.createCompleteTab(plugin, p);

					for (Player on : plugin.getServer().getOnlinePlayers()) {
						PlayerList.updatePlayerList(plugin, on);
					}
				}

			}.runTaskLater(plugin, 1L);
		}
	}

	// LOGOUT
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogout(PlayerQuitEvent e) {
		final Player p = e.getPlayer();
		// Settings are dropped at once, while list removal and the refresh of the remaining
		// players wait one tick.
		ConfigManager.remove(p.getName());
		TabAPI.setPriority(plugin, p, -2);

		new BukkitRunnable() {

			@Override
			public void run() {
				PlayerList.removePlayer(plugin, p);
				for (Player on : plugin.getServer().getOnlinePlayers()) {
					PlayerList.updatePlayerList(plugin, on);
				}
			}

		}.runTaskLater(plugin, 1L);
	}

	// SKILL-XP BAR
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerXpGain(McMMOPlayerXpGainEvent event) {
		final Player p = event.getPlayer();
		if (p.hasPermission("TabSkillz.show")) {
			// The skill name is taken while the event is live; the row is redrawn a tick later, so
			// the values shown are read after the event has been processed.
			final String skill = TabBuilder.getSkill(event.getSkill());

			new BukkitRunnable() {

				@Override
				public void run() {
					TabBuilder.updateSkill(plugin, p, skill);
				}

			}.runTaskLater(plugin, 1L);
		}
	}

	// SKILL-LEVEL GAIN
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerLevelGain(McMMOPlayerLevelUpEvent event) {
		final Player p = event.getPlayer();
		if (p.hasPermission("TabSkillz.show")) {
			// Level changes wait two ticks and redraw both the power level row and the skill's own
			// row.
			final String skill = TabBuilder.getSkill(event.getSkill());

			new BukkitRunnable() {

				@Override
				public void run() {
					TabBuilder.updateSkillLevelUp(plugin, p, skill);
				}

			}.runTaskLater(plugin, 2L);
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerLevelLoss(McMMOPlayerLevelDownEvent event) {
		final Player p = event.getPlayer();
		if (p.hasPermission("TabSkillz.show")) {
			// A level loss is handled exactly like a level gain.
			final String skill = TabBuilder.getSkill(event.getSkill());

			new BukkitRunnable() {

				@Override
				public void run() {
					TabBuilder.updateSkillLevelUp(plugin, p, skill);
				}

			}.runTaskLater(plugin, 2L);
		}
	}


	//WORLD CHANGE
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerChangeWorld(final PlayerChangedWorldEvent event) {
		final Player p = event.getPlayer();
		// The whole tab is rebuilt one tick after a world change.
		new BukkitRunnable() {

			@Override
			public void run() {
				TabBuilder.createCompleteTab(plugin, p);
			}

		}.runTaskLater(plugin, 1L);

	}
}
