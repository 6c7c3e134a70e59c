/*
 * Handles the two plugin commands: ptreload reloads the plugin, and ptreset rebuilds one player's
 * tabs through the TabManager. Every reply text is looked up by key in LocaleLoader and prefixed
 * with [ProTab].
 */
package de.pelraro.j94.bastian.ProTab;

import de.pelraro.j94.bastian.ProTab.locale.LocaleLoader;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ProTabCommandExecutor implements CommandExecutor
{
	private ProTab plugin;
	
	public ProTabCommandExecutor(ProTab plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		switch (command.getName())
		{
		case "ptreload":
			plugin.reload();
			
			sender.sendMessage("[ProTab] " + LocaleLoader.getString("command.ptreload.success"));
			// A reload issued by a player is also written to the server log so the console sees
			// it; console senders already got the message above.
			if(sender instanceof Player)
				plugin.getLogger().info(LocaleLoader.getString("command.ptreload.success"));
			return true;
		case "ptreset":
			if(args.length > 0)
			{
				Player p = getPlayer(args[0]);
				if (p == null) {
					sender.sendMessage("[ProTab] " + LocaleLoader.getString("command.ptreset.target.notFound"));
					return true;
				}
				
				plugin.getTabManager().resetTab(p);
				// The target name gets one of two locale suffixes, chosen by whether it ends with
				// one of the three listed letters; the typed argument is used, not the player's
				// actual name casing.
				sender.sendMessage("[ProTab] " +
						LocaleLoader.getString("command.ptreset.target.success",
						new String[] {args[0] + (
								(args[0].endsWith("\u00df") || args[0].endsWith("z") || args[0].endsWith("s"))
								? LocaleLoader.getString("misc.genitive.endOnS")
								: LocaleLoader.getString("misc.genitive.notEndOnS"))}));
			}
			else
			{
				if(!(sender instanceof Player)) {
					sender.sendMessage("[ProTab] " + LocaleLoader.getString("command.ptreset.target.notSpecified"));
					return true;
				}
				
				plugin.getTabManager().resetTab((Player) sender);
				sender.sendMessage("[ProTab] " + LocaleLoader.getString("command.ptreset.self.success"));
			}
			
			return true;
		default:
			// Returning false for unknown commands lets Bukkit show the command's usage text.
			return false;
		}
	}
	
	/**
	 * Matches online players by name ignoring case, returning the first hit or null when nobody
	 * matches.
	 */
	private Player getPlayer(String name) {
		for (Player p : plugin.getServer().getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		
		return null;
	}
}
