/*
 * A scheduler task that, when run, hands the plugin, player and skill name captured at
 * construction to TabBuilder.updateSkill.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz.task;

import de.pelraro.j94.bastian.mcMMOTabSkillz.McMMOTabSkillz;
import de.pelraro.j94.bastian.mcMMOTabSkillz.TabBuilder;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateSkillTask extends BukkitRunnable {
    private final McMMOTabSkillz plugin;
    private final Player p;
    private final String skill;

    public UpdateSkillTask(McMMOTabSkillz plugin, Player p, String skill) {
        this.plugin = plugin;
        this.p = p;
        this.skill = skill;
    }

    /**
     * updates the players tab-table
     */
    @Override
    public void run() {
        // The skill string is passed on unchanged; this task does not check it.
        TabBuilder.updateSkill(plugin, p, skill);
    }
}
