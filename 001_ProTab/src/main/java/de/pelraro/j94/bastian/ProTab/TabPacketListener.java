/*
 * Lets outgoing player info packets through only when their first string starts with a marker,
 * which is removed before sending; other player info packets are cancelled, and other packet types
 * pass untouched.
 */
package de.pelraro.j94.bastian.ProTab;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

public class TabPacketListener extends PacketAdapter {

	public TabPacketListener(AdapterParameteters params) {
		super(params);
	}
	
	@Override
	public void onPacketSending(PacketEvent event) {
		if (event.getPacketType() == PacketType.Play.Server.PLAYER_INFO) {
			final PacketContainer packet = event.getPacket();
			final String name = packet.getStrings().read(0);
			// For example, "#@#Steve" goes out as "Steve", while a packet holding a plain "Steve"
			// is dropped.
			if (name.startsWith("#@#")) {
				// strip the tag and send the packet
				packet.getStrings().write(0, name.substring(3));
				event.setPacket(packet);
			} else {
				event.setCancelled(true);
			}
		}
	}

}
