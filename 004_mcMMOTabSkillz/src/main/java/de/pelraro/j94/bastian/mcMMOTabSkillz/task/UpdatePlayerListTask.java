/*
 * A scheduler task that passes the player captured at construction to PlayerList.addPlayer when
 * run.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz.task;

import de.pelraro.j94.bastian.mcMMOTabSkillz.McMMOTabSkillz;
import de.pelraro.j94.bastian.mcMMOTabSkillz.PlayerList;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdatePlayerListTask extends BukkitRunnable {

    private final McMMOTabSkillz plugin;
    private final Player p;

    public UpdatePlayerListTask(McMMOTabSkillz plugin, Player p) {
        this.plugin = plugin;
        this.p = p;
    }

    @Override
    public void run() {
        // Only this one player is added; other online players are not touched by this task.
        PlayerList.addPlayer(plugin, p);
    }
}
