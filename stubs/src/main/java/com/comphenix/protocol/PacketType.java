// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol;

public class PacketType {
	public static class Play {
		public static class Server {
			public static final PacketType PLAYER_INFO = new PacketType();
		}
	}
}
