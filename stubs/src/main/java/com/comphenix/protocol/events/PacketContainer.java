// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol.events;

import java.util.List;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers.PlayerInfoAction;
import com.comphenix.protocol.wrappers.PlayerInfoData;

/** A 1.8 player-info packet: one action and one list of entries; it has no string fields. */
public class PacketContainer {
	private final PacketType type;
	private final StructureModifier<String> strings = new StructureModifier<>(0);
	private final StructureModifier<PlayerInfoAction> action = new StructureModifier<>(1);
	private final StructureModifier<List<PlayerInfoData>> data = new StructureModifier<>(1);

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	public StructureModifier<String> getStrings() {
		return strings;
	}

	public StructureModifier<PlayerInfoAction> getPlayerInfoAction() {
		return action;
	}

	public StructureModifier<List<PlayerInfoData>> getPlayerInfoDataLists() {
		return data;
	}
}
