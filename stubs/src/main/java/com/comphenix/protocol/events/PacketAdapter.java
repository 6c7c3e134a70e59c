// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter {
	private final AdapterParameteters params;

	public PacketAdapter(AdapterParameteters params) {
		this.params = params;
	}

	public void onPacketSending(PacketEvent event) {
	}

	public Plugin getPlugin() {
		return params.plugin;
	}

	public List<PacketType> getTypes() {
		return params.types;
	}

	public ListenerPriority getPriority() {
		return params.priority;
	}

	/** Which plug-in listens, on which packets and at which priority. */
	public static class AdapterParameteters {
		private Plugin plugin;
		private List<PacketType> types = List.of();
		private ListenerPriority priority = ListenerPriority.NORMAL;

		public AdapterParameteters plugin(Plugin plugin) {
			this.plugin = plugin;
			return this;
		}

		/** Only server packets are sent through this stand-in. */
		public AdapterParameteters serverSide() {
			return this;
		}

		public AdapterParameteters types(PacketType... types) {
			this.types = Arrays.asList(types);
			return this;
		}

		public AdapterParameteters listenerPriority(ListenerPriority priority) {
			this.priority = priority;
			return this;
		}
	}
}
