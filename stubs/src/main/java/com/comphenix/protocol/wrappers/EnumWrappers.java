// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
	public enum PlayerInfoAction {
		ADD_PLAYER, REMOVE_PLAYER
	}

	public enum NativeGameMode {
		NOT_SET
	}
}
