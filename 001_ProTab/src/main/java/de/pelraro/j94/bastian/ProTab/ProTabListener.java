/*
 * Forwards player events to the TabManager. Changing hotbar slot while sneaking flips between
 * tabs, allowed logins add the player one tick later, and quits remove the player.
 */
package de.pelraro.j94.bastian.ProTab;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ProTabListener implements Listener
{
	private ProTab plugin;
	
	public ProTabListener(ProTab plugin)
	{
		this.plugin = plugin;
		// Because the listener registers itself here, creating it is enough to start receiving
		// events.
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	/**
	 * Watches for scrolling and scrolls tab on scroll while sneaking
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerSneakingScroll(PlayerItemHeldEvent e)
	{
		if(e.getPlayer().isSneaking())
		{
			int newSlot = e.getNewSlot();
			int oldSlot = e.getPreviousSlot();
			
			// Hotbar slots run 0 to 8, so a jump from 0 to 8 counts as scrolling backward and one
			// from 8 to 0 as forward; e.g. 3 to 4 calls nextTab, and 0 to 8 calls previousTab.
			if(newSlot > oldSlot)
			{
				if(newSlot == 8 && oldSlot == 0)
					plugin.getTabManager().previousTab(e.getPlayer());
				else
					plugin.getTabManager().nextTab(e.getPlayer());
			}
			else
			{
				if(oldSlot == 8 && newSlot == 0)
					plugin.getTabManager().nextTab(e.getPlayer());
				else
					plugin.getTabManager().previousTab(e.getPlayer());
			}
		}
	}
	
	/**
	 * Adds new players to the tab in the next tick.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogin(PlayerLoginEvent e)
	{
		if(e.getResult() == PlayerLoginEvent.Result.ALLOWED)
		{
			final Player player = e.getPlayer();
			// Deferring by one tick runs addPlayer after the login event has finished instead of
			// inside it.
			new BukkitRunnable() {
				@Override public void run() {
					plugin.getTabManager().addPlayer(player);
				}
			}.runTaskLater(this.plugin, 1L);
		}
	}
	
	/**
	 * Removes players from the tab.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogout(PlayerQuitEvent e)
	{
		plugin.getTabManager().removePlayer(e.getPlayer());
	}
}
