/*
 * A scheduler task that, when run, passes the plugin and player it was built with to
 * TabBuilder.createCompleteTab.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz.task;

import de.pelraro.j94.bastian.mcMMOTabSkillz.McMMOTabSkillz;
import de.pelraro.j94.bastian.mcMMOTabSkillz.TabBuilder;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateLoginTask extends BukkitRunnable {
    private final McMMOTabSkillz plugin;
    private final Player p;

    public UpdateLoginTask(McMMOTabSkillz plugin, Player p) {
        this.plugin = plugin;
        this.p = p;
    }

    /**
     * recreates the players tab-table
     */
    @Override
    public void run() {
        // The player is fixed at construction, so a delayed run still targets that same player
        // object.
        TabBuilder.createCompleteTab(plugin, p);
    }
}
