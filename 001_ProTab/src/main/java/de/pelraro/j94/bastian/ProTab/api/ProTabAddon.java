/*
 * Addon contract: reload, register types, and supply a type's content, shared or per player.
 */
package de.pelraro.j94.bastian.ProTab.api;

import org.bukkit.entity.Player;

public interface ProTabAddon {
	
	public void reload();
	
	public void registerContentTypes();
	
	public String[] getUpdate(String type);

	public String[] getUpdatePlayerSpecific(String type, Player player);
	
}
