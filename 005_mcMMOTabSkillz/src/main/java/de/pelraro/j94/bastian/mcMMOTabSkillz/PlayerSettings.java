package de.pelraro.j94.bastian.mcMMOTabSkillz;

import java.util.ArrayList;

/**
 * Storing class for possibly every setting a player may have.
 * It saves whether the tab is enabled, the player's tab content and its offset.
 */
public class PlayerSettings {
    
    public boolean enabled = true;
    public ArrayList<String> tab = null;
    /**
     * The number of skill-tab rows. The player list starts at this row.
     */
    public int offset = 0;
    
    public PlayerSettings() {}
            
    /**
     * Create a new PlayerSettings object.
     * All arguments are evaluated as the player data.
     * @param enabled whether to enable the tab or not.
     * @param tab the player's tab content.
     */
    public PlayerSettings (boolean enabled, ArrayList<String> tab) {
        this.enabled = enabled;
        this.tab = tab;
        // tab must not be null. The offset equals the number of tab lines.
        this.offset = tab.size();
    }
}
