// Stand-in for CraftBukkit's v1_8_R1 player (not the real one); see shared/STANDIN.md.
package org.bukkit.craftbukkit.v1_8_R1.entity;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import standin.StandInPlayer;
import standin.StandInServer;

public class CraftPlayer extends StandInPlayer {
	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(StandInServer server, String name, boolean op) {
		super(server, name, op);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public void setPing(int ping) {
		handle.ping = ping;
	}
}
