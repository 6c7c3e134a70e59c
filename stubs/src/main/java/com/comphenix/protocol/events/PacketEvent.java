// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

public class PacketEvent {
	private PacketContainer packet;
	private boolean cancelled;

	public PacketEvent(PacketContainer packet) {
		this.packet = packet;
	}

	public PacketType getPacketType() {
		return packet.getType();
	}

	public PacketContainer getPacket() {
		return packet;
	}

	public void setPacket(PacketContainer packet) {
		this.packet = packet;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
