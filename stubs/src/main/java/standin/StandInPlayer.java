// Part of the stand-in server (see shared/STANDIN.md): a player and what his game client shows.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public abstract class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean op;
	boolean online = true;
	boolean sneaking;
	int slot;
	double health = 20;
	int food = 20;
	Location location;
	final List<String> messages = new ArrayList<>();
	/** The 1.8 client's player-info entries by UUID: profile name, display JSON (or null), ping. */
	public final Map<UUID, Object[]> entries = new LinkedHashMap<>();
	/** The 1.7 client's list as TabAPI sends it: rows of cells, and their pings. */
	public String[][] grid;
	public int[][] gridPings;

	protected StandInPlayer(StandInServer server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = new Location(new World("world"), 0, 64, 0);
	}

	public abstract void setPing(int ping);

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	@Override
	public double getHealth() {
		return health;
	}

	@Override
	public double getMaxHealth() {
		return 20;
	}

	@Override
	public int getFoodLevel() {
		return food;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print("[to " + name + "] " + message);
	}

	/** A value set for the player wins, then the registered permission's default, then op. */
	@Override
	public boolean hasPermission(String node) {
		Boolean set = server.permissionValue(name, node);
		if (set != null) return set;
		Permission permission = server.getPluginManager().getPermission(node);
		return permission != null ? permission.getDefault().getValue(op) : op;
	}

	/** The cells of the client's player list, row by row; a cell shows its text and its ping where not 0. */
	public List<List<String>> tabCells() {
		List<List<String>> rows = new ArrayList<>();
		if (grid != null) {
			for (int r = 0; r < grid.length; r++) {
				List<String> row = new ArrayList<>();
				for (int c = 0; c < grid[r].length; c++)
					row.add(cell(grid[r][c], gridPings[r][c]));
				rows.add(row);
			}
			return rows;
		}
		List<Object[]> list = new ArrayList<>(entries.values());
		int n = list.size();
		if (n == 0) return rows;
		int columns = (n + 19) / 20;
		int height = (n + columns - 1) / columns;
		for (int r = 0; r < height; r++) {
			List<String> row = new ArrayList<>();
			for (int c = 0; c < columns && c * height + r < n; c++) {
				Object[] e = list.get(c * height + r);
				row.add(cell(e[1] == null ? (String) e[0] : textOf((String) e[1]), (Integer) e[2]));
			}
			rows.add(row);
		}
		return rows;
	}

	private static String cell(String text, int ping) {
		return (text == null ? "" : text) + (ping != 0 ? " (" + ping + ")" : "");
	}

	/** The text of a chat component that is a JSON string; other JSON shows as it is. */
	static String textOf(String json) {
		if (json.length() < 2 || !json.startsWith("\"") || !json.endsWith("\"")) return json;
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < json.length() - 1; i++) {
			char ch = json.charAt(i);
			if (ch == '\\' && i + 1 < json.length() - 1) {
				char next = json.charAt(++i);
				switch (next) {
					case 'n': sb.append('\n'); break;
					case 't': sb.append('\t'); break;
					case 'u': sb.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
					default: sb.append(next);
				}
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
