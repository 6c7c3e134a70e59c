/*
 * A scheduler task that, when run, walks every online player and calls
 * PlayerList.updatePlayerListFromIndex with the same construction-time index for each.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz.task;

import de.pelraro.j94.bastian.mcMMOTabSkillz.ConfigManager;
import de.pelraro.j94.bastian.mcMMOTabSkillz.McMMOTabSkillz;
import de.pelraro.j94.bastian.mcMMOTabSkillz.PlayerList;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateLogoutTask extends BukkitRunnable {

    private final McMMOTabSkillz plugin;
    private final int index;

    public UpdateLogoutTask(McMMOTabSkillz plugin, int index) {
        this.plugin = plugin;
        this.index = index;
    }

    /**
     * updates all players player-list from the given index on
     */
    @Override
    public void run() {
        for (Player on : plugin.getServer().getOnlinePlayers()) {
            // The offset is looked up per player by name through ConfigManager, so each list is
            // updated from the shared index but with that player's own offset.
            PlayerList.updatePlayerListFromIndex(plugin, on, ConfigManager.get(on.getName()).offset, index);
        }
    }
}
