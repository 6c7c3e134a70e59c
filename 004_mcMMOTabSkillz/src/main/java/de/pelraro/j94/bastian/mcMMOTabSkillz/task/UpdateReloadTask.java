/*
 * A scheduler task that rebuilds state for all online players in two passes. First each player
 * gets a ConfigManager entry and is added to PlayerList, then each gets a full tab from
 * TabBuilder, and finally a localized message is logged.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz.task;

import de.pelraro.j94.bastian.mcMMOTabSkillz.ConfigManager;
import de.pelraro.j94.bastian.mcMMOTabSkillz.McMMOTabSkillz;
import de.pelraro.j94.bastian.mcMMOTabSkillz.PlayerList;
import de.pelraro.j94.bastian.mcMMOTabSkillz.TabBuilder;
import de.pelraro.j94.bastian.mcMMOTabSkillz.locale.LocaleLoader;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateReloadTask extends BukkitRunnable {

    private final McMMOTabSkillz plugin;

    public UpdateReloadTask(McMMOTabSkillz plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        //creates all player entrys
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            ConfigManager.createEntry(plugin, player);
            PlayerList.addPlayer(plugin, player);
        }

        //creates tabs for all players
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            TabBuilder.createCompleteTab(plugin, player);
        }

        plugin.getLogger().info(LocaleLoader.getString("load.players"));
    }
}
