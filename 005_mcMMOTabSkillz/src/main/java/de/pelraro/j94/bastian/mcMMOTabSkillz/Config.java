/*
 * Holds the global settings that ConfigManager.loadSettings reads from config.yml, with the same
 * fallback defaults.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

/**
 * Container for the config values.
 */
public class Config {
    public boolean enabledOnFirstConnect = true;
    public boolean xpbarPercentageInMiddle = false;
    public boolean usePrefix = false;
    public boolean prioritySorting = false;

    public String loc = "en_US";
    /**
     * Any value other than xpbar, percentage, both or none is reset to both on load.
     */
    public String thirdColumnContent = "both";
}
