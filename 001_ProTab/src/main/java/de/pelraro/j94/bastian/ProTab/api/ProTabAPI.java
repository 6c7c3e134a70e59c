/*
 * Static entry point for addons to register content types and request tab updates. The constructor
 * stores the plugin in a static field that both request methods dereference, so an instance must
 * exist before they are called.
 */
package de.pelraro.j94.bastian.ProTab.api;

import de.pelraro.j94.bastian.ProTab.ProTab;
import de.pelraro.j94.bastian.ProTab.TypeDictionary;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ProTabAPI{

	private static ProTab plugin;
	
	public ProTabAPI(ProTab initPlugin){
		plugin = initPlugin;
	}
	
	public synchronized static void registerNewFieldType(String type, ProTabAddon updater, boolean playerSpecific){
		TypeDictionary.getInstance().addType(type, updater, playerSpecific, 1, 1);
	}
	
	public synchronized static void registerNewLineType(String type, ProTabAddon updater, boolean playerSpecific){
		// Line types are one row high and three slots wide; addType takes height before width.
		TypeDictionary.getInstance().addType(type, updater, playerSpecific, 1, 3);
	};
	
	public synchronized static void registerNewBlockType(String type, ProTabAddon updater, boolean playerSpecific, int height, int width){
		TypeDictionary.getInstance().addType(type, updater, playerSpecific, height, width);
	}
	
	public synchronized static void registerNewBlockType(String type, ProTabAddon updater, boolean playerSpecific){
		// Without a size the block is registered as 0 by 0.
		registerNewBlockType(type, updater, playerSpecific, 0, 0);
	}
	
	/**
	 * Unknown types, types absent from the tab configuration and a null player are ignored;
	 * otherwise the update runs one tick later on the server thread.
	 */
	public synchronized static void requestUpdate(String type, Player player){
		if(!TypeDictionary.getInstance().exists(type))return;
		if(player == null) return;
		if(!plugin.getTabManager().getConfiguredTypes().contains(type)) return;
		
		new BukkitRunnable(){
			@Override
			public void run() {
				plugin.getTabManager().updatePlayer(type, player);
			}
		}.runTaskLater(plugin, 1);
	}
	
	public synchronized static void requestUpdateForAll(String type){
		if(!TypeDictionary.getInstance().exists(type))return;
		if(!plugin.getTabManager().getConfiguredTypes().contains(type)) return;
		
		new BukkitRunnable(){
			@Override
			public void run() {
				plugin.getTabManager().updateAll(type);
			}
		}.runTaskLater(plugin, 1);
	}
	
	public static String getLocale() {
		return ProTab.getLocale();
	}
}
