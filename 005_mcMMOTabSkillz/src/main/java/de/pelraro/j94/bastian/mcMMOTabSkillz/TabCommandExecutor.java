/*
 * Handles the two plugin commands: tsreload reloads config, settings and locale and then rebuilds
 * the player list and every online player's tab, while tstoggle flips the sending player's own tab
 * on or off and redraws it.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class TabCommandExecutor implements CommandExecutor {

	private McMMOTabSkillz plugin;
	
	public TabCommandExecutor(McMMOTabSkillz plugin) {
		this.plugin = plugin;
	} 
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Dispatch uses the registered command name, so an alias behaves the same as the main
		// name.
		label = cmd.getName();
		if (label.equals("tsreload")) {
			plugin.reloadConfig();
			plugin.reloadTabConfig();
			// Current player data is saved before the settings are loaded again.
			ConfigManager.saveData(plugin);
			ConfigManager.loadSettings(plugin);

			// A permission plugin is picked only when prefixes or priority sorting are on;
			// PermissionsEx is checked last, so it wins when both it and bPermissions are enabled,
			// and this plugin itself is the fallback.
			if (ConfigManager.getUsePrefix() || ConfigManager.getPrioritySorting()) {
				Plugin permissionPlugin = plugin;

				Plugin bPermissions = plugin.getServer().getPluginManager().getPlugin("bPermissions");
				if (bPermissions != null) {
					if (bPermissions.isEnabled()) {
						plugin.getLogger().info(LocaleLoader.getString("load.bpermissions.success"));
						permissionPlugin = bPermissions;
					}
				}

				Plugin permissionsEx = plugin.getServer().getPluginManager().getPlugin("PermissionsEx");
				if (permissionsEx != null) {
					if (permissionsEx.isEnabled()) {
						plugin.getLogger().info(LocaleLoader.getString("load.permissionsex.success"));
						permissionPlugin = permissionsEx;
					}
				}

				PlayerList.setPermissionPlugin(permissionPlugin);
			}
			
			LocaleLoader.reInitialize();
			
			PlayerList.resetPlayerList();
				
			// Every online player is re-added and gets a settings entry before any tab is built in
			// the next loop, because tab building reads those settings.
			for(Player on : plugin.getServer().getOnlinePlayers()) {
				PlayerList.addPlayer(plugin, on);
				ConfigManager.createEntry(plugin, on);
			}
			
			for (Player on : plugin.getServer().getOnlinePlayers()) {
				TabBuilder.createCompleteTab(plugin, on);
			}
		
			sender.sendMessage(LocaleLoader.getString("load.reloaded"));
			return true;
			
		} else if (label.equals("tstoggle")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(LocaleLoader.getString("command.notaplayer"));
				// Returning false lets Bukkit show the command's usage text.
				return false;
			} else {
				Player p = (Player) sender;
				PlayerSettings settings = ConfigManager.get(p.getName());
				
				settings.enabled = !settings.enabled;
				
				sender.sendMessage(LocaleLoader.getString("command." + (settings.enabled ? "en" : "dis") + "abled"));
				
				TabBuilder.createCompleteTab(plugin, p);
				
				return true;
			}
		}
		// Any other command name is not handled here.
		return false;
	}

}
