/*
 * Builds fake tab-list entries for a player from a grid of strings and sends them through
 * ProtocolLib as one player-info packet. The constructor registers a listener on outgoing
 * player-info packets; sendTabToPlayer parses each slot's text and ping, and sendPacket wraps each
 * slot in a dummy profile. clearPlayerTab and clearTabs send REMOVE_PLAYER for the same 80 slot
 * UUIDs.
 */
package de.pelraro.j94.bastian.ProTab;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers.NativeGameMode;
import com.comphenix.protocol.wrappers.EnumWrappers.PlayerInfoAction;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

import de.pelraro.j94.bastian.ProTab.locale.LocaleLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class TabSender {
	
	private ProTab plugin;
	private ProtocolManager protocolManager;
	
	public TabSender(ProTab plugin){
		this.plugin = plugin;
		protocolManager = ProtocolLibrary.getProtocolManager();
			
		PacketAdapter.AdapterParameteters params = new PacketAdapter.AdapterParameteters();
		params.plugin(plugin);
		params.serverSide();
		params.types(PacketType.Play.Server.PLAYER_INFO);
		params.listenerPriority(ListenerPriority.NORMAL);
			
		// Drops listeners this plugin registered earlier, so building another TabSender does not
		// stack a second one.
		protocolManager.removePacketListeners(plugin);
		protocolManager.addPacketListener(new PlayerInfoPacketListener(params));
	}
	
	/**
	 * Slots are gathered column by column: for width 2, height 3 the order is
	 * (0,0),(0,1),(0,2),(1,0).
	 */
	public void sendTabToPlayer(Player p, String[] tabContent, int width, int height){
		if(!p.isOnline()) return;
		ArrayList<String> sentContents = new ArrayList<String>();
		ArrayList<Integer> pings = new ArrayList<Integer>();

		for(int j=0; j<width; j++){
			for(int i=0; i<height; i++){
				// Slot at column j, row i is read at j + i*4, so column 2, row 3 is index 14.
				String content = tabContent[j+i*4];
				if(content == null) content = "<empty>";
				// Text before "#@#" is the label, the part after it the ping; a non-numeric ping
				// makes parseInt throw.
				String[] split = content.split("#@#");
				content = split[0];
				if(content.isEmpty()) content = "<empty>";
				// Each § adds two characters to the 16 allowed, so "§aHello" may keep 18.
				int colorcodes = content.length() - content.replace("§", "").length();
				content = content.substring(0, Math.min(content.length(), 16+(2*colorcodes)));
				// The "<empty>" marker carries null and blank slots through the cut, then becomes
				// an empty label.
				if(content.equals("<empty>")) content = "";
				pings.add(split.length >= 2 ? Integer.parseInt(split[1]) : 0);
				sentContents.add(content);
			}
		}
		
		sendPacket(p, sentContents.toArray(new String[0]), PlayerInfoAction.ADD_PLAYER, pings.toArray(new Integer[0]));
	}
	
	@SuppressWarnings({ "unused", "deprecation" })
	private void sendPacket(Player p, String[] messages, PlayerInfoAction action, Integer[] pings){
		PacketContainer packet = protocolManager.createPacket(PacketType.Play.Server.PLAYER_INFO);
		int uuidCounter = 0;
		List<PlayerInfoData> infoList = new ArrayList<PlayerInfoData> ();
		
		if(action == PlayerInfoAction.ADD_PLAYER){
			// UUID low bits are (counter >> 4) ^ counter: counter 16 gives 17, 17 gives 16; each
			// counter yields a distinct UUID.
			for(int i=0; i<messages.length; i++){
				// one dummy profile per tab slot, its UUID derived from the slot counter
				infoList.add(new PlayerInfoData
						(new WrappedGameProfile
								(new UUID(0, uuidCounter >> 4 ^ uuidCounter),													""),			pings[i],			NativeGameMode.NOT_SET,						WrappedChatComponent.fromText("#@#"+messages[i])));
				packet.getPlayerInfoDataLists().write(0, infoList);
				uuidCounter++;
			}
		}else if(action == PlayerInfoAction.REMOVE_PLAYER){
			// Always 80 entries, counters 0 to 79, matching ADD_PLAYER's UUIDs; messages and pings
			// are not read, so they may be null.
			for(int i=0; i<80; i++){
				infoList.add(new PlayerInfoData
						(new WrappedGameProfile
								(new UUID(0, uuidCounter >> 4 ^ uuidCounter),													""),			0,			NativeGameMode.NOT_SET,						WrappedChatComponent.fromText("#@#")));
				packet.getPlayerInfoDataLists().write(0, infoList);
				uuidCounter++;
			}
		}
		
		packet.getPlayerInfoAction().write(0, action);
	       
        try {
        	protocolManager.sendServerPacket(p, packet);
        } catch (InvocationTargetException e) {
        	plugin.getLogger().severe(LocaleLoader.getString("error.sendPacket"));
            e.printStackTrace();
        }
	}
	
	public void clearPlayerTab(Player p){
		sendPacket(p, null, PlayerInfoAction.REMOVE_PLAYER, null);
	}

	public void clearTabs() {
		for(Player p : plugin.getServer().getOnlinePlayers()){
			clearPlayerTab(p);
		}
	}
}
