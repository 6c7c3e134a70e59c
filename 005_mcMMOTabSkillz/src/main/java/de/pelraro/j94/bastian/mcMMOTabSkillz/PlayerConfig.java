/*
 * Mutable holder for two per-player boolean settings, read and changed through plain getters and
 * setters.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

public class PlayerConfig {
	/**
	 * These initial values are always overwritten, since the only constructor assigns both fields.
	 */
	private boolean enabled = false;
	private boolean xpbar = true;

	public PlayerConfig(boolean enabled, boolean xpbar) {
		this.enabled = enabled;
		this.xpbar = xpbar;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public boolean hasXpbar() {
		return xpbar;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setXpbar(boolean xpbar) {
		this.xpbar = xpbar;
	}
}
