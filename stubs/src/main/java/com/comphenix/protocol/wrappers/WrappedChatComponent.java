// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol.wrappers;

/** A chat component as its JSON. */
public class WrappedChatComponent {
	private final String json;

	private WrappedChatComponent(String json) {
		this.json = json;
	}

	public static WrappedChatComponent fromJson(String json) {
		return new WrappedChatComponent(json);
	}

	/** The JSON string of the text. */
	public static WrappedChatComponent fromText(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return new WrappedChatComponent(sb.append('"').toString());
	}

	public String getJson() {
		return json;
	}
}
