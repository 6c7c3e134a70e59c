// Stand-in for the Minecraft server's player entity of v1_8_R1 (not the real one): only the ping the project reads;
// see shared/STANDIN.md.
package net.minecraft.server.v1_8_R1;

public class EntityPlayer {
	public int ping;
}
