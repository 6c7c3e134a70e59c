/*
 * Process-wide registry mapping each content type name to the addon that fills it, whether it is
 * per player, and its height and width. getInstance creates the one instance lazily on first call;
 * addType stores entries and the getters read them back.
 */
package de.pelraro.j94.bastian.ProTab;

import de.pelraro.j94.bastian.ProTab.api.ProTabAddon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TypeDictionary {
	
	private static TypeDictionary instance;
	
	private Map<String, TypeInformation> dictionary;

	private TypeDictionary(){}
	
	private void initialize(){
		dictionary = new HashMap<String, TypeInformation>();
	}
	
	public static TypeDictionary getInstance(){
		if(instance == null){
			instance = new TypeDictionary();
			instance.initialize();
		}
		return instance;
	}
	
	public void addType(String type, ProTabAddon updater, boolean playerSpecific, int height, int width){
		TypeInformation ti = new TypeInformation();
		ti.updater = updater;
		ti.playerSpecific = playerSpecific;
		ti.height = height;
		ti.width = width;
		// Registering a name again replaces its entry.
		dictionary.put(type, ti);
	}
	
	public ProTabAddon getUpdater(String type){
		// This and the other per-type getters throw NullPointerException for an unknown type, so
		// check exists first.
		return dictionary.get(type).updater;
	}

	public boolean exists(String type) {
		return dictionary.containsKey(type);
	}
	
	public void clearDictionary(){
		dictionary = new HashMap<String, TypeInformation>();
	}

	public boolean isPlayerSpecific(String type) {
		return dictionary.get(type).playerSpecific;
	}

	public int getHeight(String type) {
		return dictionary.get(type).height;
	}

	public int getWidth(String type) {
		return dictionary.get(type).width;
	}

	public String[] getTypesByUpdater(ProTabAddon updater) {
		ArrayList<String> list = new ArrayList<String>();
		for(String type : dictionary.keySet()){
			// Matches addons by reference, not by equals.
			if(updater == dictionary.get(type).updater) list.add(type);
		}
		return list.toArray(new String[0]);
	}
	
	public Set<ProTabAddon> getUpdaters(){
		// Collected into a set, so an addon with several types appears once.
		Set<ProTabAddon> updaters = new HashSet<ProTabAddon>();
		for(TypeInformation ti : dictionary.values()){
			updaters.add(ti.updater);
		}
		return updaters;
	}
	
	private class TypeInformation{
		public ProTabAddon updater;
		public boolean playerSpecific;
		public int height;
		public int width;
	}

}
