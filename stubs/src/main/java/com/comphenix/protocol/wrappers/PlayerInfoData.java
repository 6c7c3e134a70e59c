// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol.wrappers;

import com.comphenix.protocol.wrappers.EnumWrappers.NativeGameMode;

/**
 * Holds one player-info entry, fixed at construction: profile, ping, game mode and display name.
 */
public class PlayerInfoData {
	private final WrappedGameProfile profile;
	private final int ping;
	private final NativeGameMode gameMode;
	private final WrappedChatComponent displayName;

	public PlayerInfoData(WrappedGameProfile profile, int ping, NativeGameMode gameMode,
			WrappedChatComponent displayName) {
		this.profile = profile;
		this.ping = ping;
		this.gameMode = gameMode;
		this.displayName = displayName;
	}

	public WrappedGameProfile getProfile() {
		return profile;
	}

	public int getPing() {
		return ping;
	}

	public NativeGameMode getGameMode() {
		return gameMode;
	}

	public WrappedChatComponent getDisplayName() {
		return displayName;
	}
}
