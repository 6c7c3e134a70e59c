// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers.PlayerInfoAction;
import com.comphenix.protocol.wrappers.PlayerInfoData;

import standin.StandInPlayer;

public class ProtocolManager {
	final Server server;
	private final List<PacketAdapter> listeners = new ArrayList<>();

	ProtocolManager(Server server) {
		this.server = server;
	}

	public PacketContainer createPacket(PacketType type) {
		return new PacketContainer(type);
	}

	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
		listeners.sort(Comparator.comparing(PacketAdapter::getPriority));
	}

	public void removePacketListeners(Plugin plugin) {
		listeners.removeIf(l -> l.getPlugin() == plugin);
	}

	/**
	 * Hands the packet to the listeners of its type, by priority; an uncancelled player-info packet then changes
	 * the client's entries.
	 */
	public void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException {
		PacketEvent event = new PacketEvent(packet);
		for (PacketAdapter listener : new ArrayList<>(listeners)) {
			if (!listener.getTypes().contains(event.getPacketType())) continue;
			try {
				listener.onPacketSending(event);
			} catch (RuntimeException e) {
				throw new InvocationTargetException(e);
			}
		}
		// Only player-info packets reach the client's entries here, and of their actions only
		// ADD_PLAYER and REMOVE_PLAYER; ProtocolLib itself writes every packet type to the
		// client's connection.
		if (event.isCancelled() || event.getPacketType() != PacketType.Play.Server.PLAYER_INFO) return;
		StandInPlayer client = (StandInPlayer) receiver;
		PlayerInfoAction action = event.getPacket().getPlayerInfoAction().read(0);
		for (PlayerInfoData data : event.getPacket().getPlayerInfoDataLists().read(0)) {
			if (action == PlayerInfoAction.ADD_PLAYER)
				client.entries.put(data.getProfile().getUUID(), new Object[] { data.getProfile().getName(),
						data.getDisplayName() == null ? null : data.getDisplayName().getJson(), data.getPing() });
			else if (action == PlayerInfoAction.REMOVE_PLAYER)
				client.entries.remove(data.getProfile().getUUID());
		}
	}
}
