package de.pelraro.j94.bastian.ProTab;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens on PlayerInfoPackets and takes every Packet containing "#@#"<br>
 * to prevent unwanted Tab-entries on displaying the Client's Tab command.
 * 
 */
public class PlayerInfoPacketListener extends PacketAdapter {

	/**
	 * Constructor
	 * 
	 * @param params - the parameters that specify the PacketAdapter
	 */
	public PlayerInfoPacketListener(AdapterParameteters params) {
		super(params);
	}

	@Override
	public void onPacketSending(PacketEvent event) {
		// Other packet types pass through untouched.
		if (event.getPacketType() == PacketType.Play.Server.PLAYER_INFO) {
			PacketContainer p = event.getPacket();
			// Sets the name of the player according to the Tab's content.
			if (p.getPlayerInfoAction().read(0) == EnumWrappers.PlayerInfoAction.ADD_PLAYER) {
				List<PlayerInfoData> infoList = p.getPlayerInfoDataLists().read(0);
				List<PlayerInfoData> newList = new ArrayList<PlayerInfoData>();
				PlayerInfoData pid = infoList.get(0);
				// Only the first entry decides for the whole packet. The marker follows the
				// opening quote of the JSON string, e.g. "\"#@#Foo\"".
				if (pid.getDisplayName() != null && pid.getDisplayName().getJson().startsWith("\"#@#")) {
					// Remove "#@#" from name
					for (int i = 0; i < infoList.size(); i++) {
						pid = infoList.get(i);
						newList.add(new PlayerInfoData(pid.getProfile(), pid.getPing(), pid.getGameMode(),
								WrappedChatComponent.fromJson("\"" + pid.getDisplayName().getJson().substring(4))));
					}
					p.getPlayerInfoDataLists().write(0, newList);
					event.setPacket(p);
				} else {
					// Non-"#@#"-Packets are cancelled (no sending)
					event.setCancelled(true);
				}
			}
			// Removes the player according to the actual removal from the Tab list.
			else if (p.getPlayerInfoAction().read(0) == EnumWrappers.PlayerInfoAction.REMOVE_PLAYER) {
				List<PlayerInfoData> infoList = p.getPlayerInfoDataLists().read(0);
				PlayerInfoData pid = infoList.get(0);
				if (pid.getDisplayName() != null && pid.getDisplayName().getJson().startsWith("\"#@#")) {
					// Remove "#@#" from name
					infoList.set(0, new PlayerInfoData(pid.getProfile(), pid.getPing(), pid.getGameMode(),
							WrappedChatComponent.fromJson("\"" + pid.getDisplayName().getJson().substring(4))));
					p.getPlayerInfoDataLists().write(0, infoList);
					event.setPacket(p);
				} else {
					// Non-"#@#"-Packets are cancelled (no sending)
					event.setCancelled(true);
				}
			}
			// Packets are cancelled (no sending)
			else {
				// Every other player-info action, such as latency or display-name updates, is
				// dropped.
				event.setCancelled(true);
			}
		}
	}
}
