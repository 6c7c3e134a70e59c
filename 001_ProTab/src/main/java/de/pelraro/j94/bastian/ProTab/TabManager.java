/*
 * Keeps one PlayerTab per configured tab for each tracked player, plus the index of the tab that
 * player sees, and pushes content through the plugin's TabSender. Type updates are written into
 * every tab of a player and each tab is reprocessed or refreshed; only a change in the active tab
 * triggers a send. nextTab and previousTab walk round the tabs, skipping those whose
 * protab.tab.<name> permission the player lacks. resetTabs rebuilds all of this from the current
 * configuration.
 */
package de.pelraro.j94.bastian.ProTab;

import de.pelraro.j94.bastian.ProTab.locale.LocaleLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class TabManager
{
	private ProTab plugin;
	private Map<Player,PlayerTab[]> playerTabs;
	private Map<Player,Integer> activeTabs;
	/**
	 * Filled from the tabs built for the first player added while no players are tracked, then
	 * reused for everyone after.
	 */
	private Set<String> configuredTypes;
	private int numberOfTabs;
	private Pattern typePattern;
	
	public TabManager(ProTab plugin)
	{
		this.plugin = plugin;
		numberOfTabs = plugin.getConfigurationManager().getNumberOfTabs();
		playerTabs = new HashMap<>();
		activeTabs = new HashMap<>();
		configuredTypes = new HashSet<>();
		typePattern = Pattern.compile("\\{\\{[a-zA-Z_]*\\}\\}");
	}
	
	public void addPlayer(Player player)
	{
		// Adding a player who is already tracked does nothing; resetTab rebuilds instead.
		if (playerTabs.containsKey(player))
			return;
		
		boolean gatherTypes = playerTabs.size() == 0;
		
		// With no tabs configured the player is not tracked at all.
		if(numberOfTabs <= 0)
			return;
		
		PlayerTab[] addedTabs = new PlayerTab[numberOfTabs];
		for(int i = 0; i < numberOfTabs; i++)
		{
			List<TabElement> tabElements = new ArrayList<>();
			for(ConfiguredElement element : plugin.getConfigurationManager().getElements(i))
				tabElements.add(new TabElement(element));
			
			addedTabs[i] = new PlayerTab(tabElements, typePattern, plugin.getConfigurationManager().getDependencyTree(i));
			
			if(gatherTypes)
				configuredTypes.addAll(addedTabs[i].getTypes());
		}
		playerTabs.put(player, addedTabs);
		
		activeTabs.put(player, 0);
		// Content is filled in for every type before any processing and without sending, so each
		// tab is processed once with all types in place.
		for(String type : configuredTypes)
			updatePlayerNoSendNoRefresh(type, player);
		for(PlayerTab tab : playerTabs.get(player))
			tab.processTabContent();
		
		// Tab 0 is shown if it has no name or the player holds its permission; otherwise nextTab
		// looks for the next allowed tab.
		if(plugin.getConfigurationManager().getName(0).isEmpty() || player.hasPermission("protab.tab." + plugin.getConfigurationManager().getName(0)))
			sendTabToPlayer(player);
		else
			nextTab(player);
	}
	
	public void resetTabs()
	{
		// The old key set stays readable after the maps are replaced. Every previously tracked
		// player is re-added, and the first one gathers the types again.
		Set<Player> temp = playerTabs.keySet();
		
		numberOfTabs = plugin.getConfigurationManager().getNumberOfTabs();
		playerTabs = new HashMap<>();
		activeTabs = new HashMap<>();
		configuredTypes = new HashSet<>();
		
		for(Player player : temp)
			addPlayer(player);
	}
	
	public void resetTab(Player player)
	{
		if (!playerTabs.containsKey(player))
			return;
		
		removePlayer(player);
		addPlayer(player);
	}
	
	/**
	 * The client tab is cleared even for players who are not tracked.
	 */
	public void removePlayer(Player player)
	{
		plugin.getTabSender().clearPlayerTab(player);
		if(playerTabs.containsKey(player))
		{
			playerTabs.remove(player);
			activeTabs.remove(player);
		}
	}
	
	/**
	 * Updates the tab of all players with the given type:
	 * Gets new update for the raw content for all tabs, replaces the type with the update and processes the tab content.
	 * If this results in a change of the tab content, the tab is sent to the player.
	 */
	public void updateAll(String type)
	{
		if(TypeDictionary.getInstance().isPlayerSpecific(type))
		{
			for(Player p : playerTabs.keySet())
				updatePlayer(type, p);
			return;
		}
		
		// Shared types are fetched once and reused for all players; player-specific ones go
		// through updatePlayer for each player.
		String[] newContent = TypeDictionary.getInstance().getUpdater(type).getUpdate(type);
		for(Player p : playerTabs.keySet())
		{
			boolean change = false;
			for(int i = 0; i < playerTabs.get(p).length; i++)
			{
				// When updateReplacer reports true the tab is fully reprocessed, otherwise only
				// refreshed. Every tab is kept current, but only the active tab's result decides
				// whether to send.
				if(playerTabs.get(p)[i].updateReplacer(type, newContent))
				{
					if(i == activeTabs.get(p))
						change = playerTabs.get(p)[i].processTabContent();
					else
						playerTabs.get(p)[i].processTabContent();
				}
				else
				{
					if(i == activeTabs.get(p))
						change = playerTabs.get(p)[i].refreshContent();
					else
						playerTabs.get(p)[i].refreshContent();
				}
			}
			if(change)
				sendTabToPlayer(p);
		}
	}
	
	public void updatePlayerNoSendNoRefresh(String type, Player player)
	{
		// Used while adding a player: it only replaces type content and leaves processing and
		// sending to the caller. The player must already be in playerTabs.
		if(TypeDictionary.getInstance().isPlayerSpecific(type))
		{
			for(int i = 0; i < playerTabs.get(player).length; i++)
				playerTabs.get(player)[i].updateReplacer(type, TypeDictionary.getInstance().getUpdater(type).getUpdatePlayerSpecific(type,player));
			return;
		}
		
		String[] newContent = TypeDictionary.getInstance().getUpdater(type).getUpdate(type);
		for(int i = 0; i < playerTabs.get(player).length; i++)
			playerTabs.get(player)[i].updateReplacer(type, newContent);
	}
	
	public void updatePlayer(String type, Player player)
	{
		boolean change = false;
		for(int i = 0; i < playerTabs.get(player).length; i++)
		{
			// Always asks for player-specific content and calls the updater once per tab.
			if(playerTabs.get(player)[i].updateReplacer(type, TypeDictionary.getInstance().getUpdater(type).getUpdatePlayerSpecific(type,player)))
			{
				if(i == activeTabs.get(player))
					change = playerTabs.get(player)[i].processTabContent();
				else
					playerTabs.get(player)[i].processTabContent();
			}
			else
			{
				if(i == activeTabs.get(player))
					change = playerTabs.get(player)[i].refreshContent();
				else
					playerTabs.get(player)[i].refreshContent();
			}
		}
		if(change)
			sendTabToPlayer(player);
	}
	
	public void sendAll()
	{
		for(Player player : playerTabs.keySet())
			sendTabToPlayer(player);
	}

	public void sendTabToPlayer(Player player)
	{
		if(numberOfTabs == 0)
			return;
		
		// Nothing is sent unless the player holds the active tab's protab.tab.<name> permission.
		if(player.hasPermission("protab.tab." + plugin.getConfigurationManager().getName(activeTabs.get(player))))
			plugin.getTabSender().sendTabToPlayer(player, playerTabs.get(player)[activeTabs.get(player)].getTabContent(), plugin.getConfigurationManager().getTabWidth(activeTabs.get(player)), plugin.getConfigurationManager().getTabHeight(activeTabs.get(player)));
	}
	
	public void nextTab(Player player)
	{
		if(numberOfTabs > 1)
			nextTab(player, activeTabs.get(player));
	}
	
	/**
	 * recursive nextTab:
	 * nextTab(player) calls nextTab(player, oldTab)
	 * nextTab keeps switching to the next tab until a tab is found where the player has access to.
	 * when the same tab is reached again, we stop.
	 * by setting the tab earlier, the next function can access this at any given time.
	 * if all tabs are restricted, the tab is cleared
	 */
	private void nextTab(Player player, int startingTab)
	{
		// The new index is stored before checking, so a recursive call continues from it. E.g.
		// with 3 tabs, starting on 1, tab 2 denied and tab 0 allowed, the player ends on 0.
		// Arriving back at the starting tab without permission clears the tab, and an unnamed tab
		// stops the walk with an error message while staying active.
		int tab = activeTabs.get(player);
		tab++;
		if(tab >= numberOfTabs)
			tab = 0;

		activeTabs.put(player, tab);
		
		String tabName = plugin.getConfigurationManager().getName(tab);
		if(!tabName.isEmpty())
		{
			if(player.hasPermission("protab.tab." + tabName))
			{
				if(plugin.shouldSendMessageOnTabChange() && tab != startingTab)
					player.sendMessage("Tab: " + tabName);
				// The old tab is cleared before the new one is sent.
				plugin.getTabSender().clearPlayerTab(player);
				sendTabToPlayer(player);
			}
			else
			{
				if(tab == startingTab)
					plugin.getTabSender().clearPlayerTab(player);
				else
					nextTab(player, startingTab);
			}
		}
		else
			player.sendMessage(LocaleLoader.getString("error.tabNotFound.next"));
	}
	
	public void previousTab(Player player)
	{
		if(numberOfTabs > 1)
			previousTab(player, activeTabs.get(player));
	}
	
	/**
	 * recursive previousTab:
	 * like nextTab. see there for further information.
	 */
	private void previousTab(Player player, int startingTab)
	{
		int tab = activeTabs.get(player);
		tab--;
		// Wraps from the first tab to the last; otherwise it mirrors nextTab.
		if(tab < 0)
			tab = numberOfTabs - 1;
		
		activeTabs.put(player, tab);
		
		String tabName = plugin.getConfigurationManager().getName(tab);
		if(!tabName.isEmpty())
		{
			if(player.hasPermission("protab.tab." + tabName))
			{
				if(plugin.shouldSendMessageOnTabChange() && tab != startingTab)
					player.sendMessage("Tab: " + tabName);
				plugin.getTabSender().clearPlayerTab(player);
				sendTabToPlayer(player);
			}
			else
			{
				if(tab == startingTab)
					plugin.getTabSender().clearPlayerTab(player);
				else
					previousTab(player, startingTab);
			}
		}
		else
			player.sendMessage(LocaleLoader.getString("error.tabNotFound.previous"));
	}
	
	public Set<String> getConfiguredTypes()
	{
		return configuredTypes;
	}
}
