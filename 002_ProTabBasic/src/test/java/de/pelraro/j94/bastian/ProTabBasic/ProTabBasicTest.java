/*
 * Starts ProTab together with ProTabBasic, using one 4 by 20 layout that places every field and
 * list type. It runs commands such as join, damage, food, ping and vanish, then reads the cells
 * each viewer sees. start() gives each run its own folder, writes the layout and an optional
 * ProTabBasic config.yml, and presets the server's name, address, port and player limit. run()
 * ends each batch with a two-tick wait so requested updates land before the assertions.
 */
package de.pelraro.j94.bastian.ProTabBasic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** ProTab and ProTabBasic as the stand-in server loads them, with a layout that uses every type. */
class ProTabBasicTest {
	/**
	 * Rows 1 to 4 hold one field per cell. Row 5 is the plain list, rows 6 to 8 the list with
	 * custom columns, row 9 the prefix list and rows 10 to 12 the prefix list with custom columns.
	 */
	private static final String LAYOUT = "TabWidth: 4\nTabHeight: 20\nElements:\n"
			+ el("SName", "field_server_name", 1, 1) + el("SIp", "field_server_ip", 1, 2)
			+ el("SPort", "field_server_port", 1, 3)
			+ "  Count: {Content: '{{field_players_online}}/{{field_player_limit}}', Row: 1, Column: 4}\n"
			+ el("Name", "field_player_name", 2, 1) + el("Ping", "field_player_ping", 2, 2)
			+ el("World", "field_world_name", 2, 3) + el("Pos", "field_player_position", 2, 4)
			+ el("X", "field_player_posx", 3, 1) + el("Y", "field_player_posy", 3, 2)
			+ el("Z", "field_player_posz", 3, 3) + el("Health", "field_player_health", 3, 4)
			+ el("HBar", "field_player_healthbar", 4, 1) + el("Food", "field_player_food", 4, 2)
			+ el("FBar", "field_player_foodbar", 4, 3)
			+ "  List: {Content: '{{block_player_list}}', Row: 5, Column: 1, Width: 4, Height: 1}\n"
			+ "  Custom: {Content: '{{block_player_list_custom}}', Row: 6, Column: 1, Height: 3}\n"
			+ "  Prefix: {Content: '{{block_player_list_prefix}}', Row: 9, Column: 1, Width: 4, Height: 1}\n"
			+ "  PCustom: {Content: '{{block_player_list_prefix_custom}}', Row: 10, Column: 1, Height: 3}\n";
	/**
	 * FULL is a bar of ten full segments; POS is the position players have right after joining.
	 */
	private static final String FULL = "▋▋▋▋▋▋▋▋▋▋", POS = "0/64/0";

	@TempDir
	File dir;
	private StandInServer server;

	private static String el(String name, String type, int row, int column) {
		return "  " + name + ": {Content: '{{" + type + "}}', Row: " + row + ", Column: " + column + "}\n";
	}

	/**
	 * Starts a server in dir/folder with the layout, the settings ("key=value ...", server values preset) and, if
	 * given, ProTabBasic's config.yml; runs the lines.
	 */
	private void start(String folder, String settings, String config, String... lines) throws IOException {
		// A test may start twice, so the earlier server is stopped first.
		if (server != null) server.stop();
		File run = new File(dir, folder);
		new File(run, "plugins/ProTab/TabConfigs").mkdirs();
		Files.writeString(new File(run, "plugins/ProTab/TabConfigs/Test.yml").toPath(), LAYOUT);
		if (config != null) config(run, config);
		Properties s = new Properties();
		// The presets come first, so a setting with the same key replaces them; settings are split
		// at spaces, then each one at =.
		for (String setting : ("server-name=Test server-ip=127.0.0.1 server-port=25570 max-players=42 " + settings)
				.split(" "))
			s.setProperty(setting.split("=")[0], setting.split("=")[1]);
		server = new StandInServer(run, s, System.out,
				List.of(new File("../001_ProTab/target/classes"), new File("target/classes")));
		server.start();
		run(lines);
	}

	private static void config(File run, String config) throws IOException {
		new File(run, "plugins/ProTabBasic").mkdirs();
		Files.writeString(new File(run, "plugins/ProTabBasic/config.yml").toPath(), config);
	}

	private void run(String... lines) {
		for (String line : lines)
			server.line(line);
		server.line("wait 2");
	}

	private List<String> row(String viewer, int row) {
		return server.tab(viewer).get(row - 1);
	}

	private String cell(String viewer, int row, int column) {
		return row(viewer, row).get(column - 1);
	}

	@AfterEach
	void stop() {
		if (server != null) server.stop();
	}

	@Test
	void serverFieldsAndOnlineCount() throws IOException {
		start("run", "standins=ProtocolLib", null, "join Alice");
		// Row 1 shows name, address, port and online/limit: 1/42 with Alice alone, 2/42 after Bob
		// joins and 1/42 again after he quits.
		assertEquals(List.of("Test", "127.0.0.1", "25570", "1/42"), row("Alice", 1));
		run("join Bob");
		assertEquals("2/42", cell("Alice", 1, 4));
		run("quit Bob");
		assertEquals("1/42", cell("Alice", 1, 4));
	}

	@Test
	void playerFieldsFollowTheirEvents() throws IOException {
		start("run", "standins=ProtocolLib", null, "join Alice", "ping Alice 50");
		assertEquals(List.of("Alice (50)", "50", "world", POS), row("Alice", 2));
		run("world Alice nether", "move Alice 10.5 70 -3.2", "damage Alice 13", "food Alice 7");
		// Coordinates are floored, 10.5 to 10 and -3.2 to -4. 13 damage leaves 7/20, a bar of 3.5
		// segments shown as 4, and food 7 also gives 4.
		assertEquals(List.of("Alice (50)", "50", "nether", "10/70/-4"), row("Alice", 2));
		assertEquals(List.of("10", "70", "-4", "7/20"), row("Alice", 3));
		assertEquals(List.of("▋▋▋▋______", "7/20", "▋▋▋▋______", ""), row("Alice", 4));
		run("heal Alice 2");
		assertEquals("9/20", cell("Alice", 3, 4));
		// Healing 2 gives 9/20, 4.5 segments, shown as 5.
		assertEquals("▋▋▋▋▋_____", cell("Alice", 4, 1));
	}

	@Test
	void playerListsInJoinOrderWithCustomColumnsAndPrefixes() throws IOException {
		start("run", "standins=ProtocolLib,Vault", null, "prefix Carol [C]", "join Alice", "join Bob", "join Carol",
				"join Dave", "quit Bob", "damage Carol 10");
		// Lists keep join order and drop Bob after he quits. By default, the custom list gives
		// each player a row with health bar and position, and Carol at 10 damage has half a bar.
		// The prefix lists put [C] before Carol's name.
		assertEquals(List.of("Alice", "Carol", "Dave", ""), row("Alice", 5));
		assertEquals(List.of("Alice", FULL, POS, ""), row("Alice", 6));
		assertEquals(List.of("Carol", "▋▋▋▋▋_____", POS, ""), row("Alice", 7));
		assertEquals(List.of("Dave", FULL, POS, ""), row("Alice", 8));
		assertEquals(List.of("Alice", "[C]Carol", "Dave", ""), row("Alice", 9));
		assertEquals(List.of("[C]Carol", "▋▋▋▋▋_____", POS, ""), row("Alice", 11));
	}

	@Test
	void prefixListsFallBackWithoutVaultOrChatProvider() throws IOException {
		for (String settings : new String[] { "standins=ProtocolLib", "standins=ProtocolLib,Vault vault-chat=false" }) {
			start(settings.replace(' ', '_'), settings, null, "join Alice", "join Bob");
			// Without Vault, or with Vault but chat off, the prefix lists match the plain ones;
			// each case runs in its own folder, named after its settings.
			assertEquals(List.of("Alice", "Bob", "", ""), row("Alice", 9), settings);
			assertEquals(row("Alice", 6), row("Alice", 10), settings);
			assertEquals(row("Alice", 7), row("Alice", 11), settings);
		}
	}

	@Test
	void vanishedPlayerLeavesAndRejoinsTheLists() throws IOException {
		start("run", "standins=ProtocolLib,VanishNoPacket", null, "join Alice op", "join Bob", "join Carol",
				"wait 2", "vanish Bob");
		// Carol cannot see vanished Bob but Alice, an operator, can, and vanishing Bob again
		// brings him back for Carol.
		assertEquals(List.of("Alice", "Carol", "", ""), row("Carol", 5));
		assertEquals(List.of("Alice", "Bob", "Carol", ""), row("Alice", 5));
		run("vanish Bob");
		assertEquals(List.of("Alice", "Bob", "Carol", ""), row("Carol", 5));
	}

	@Test
	void pingPollingRefreshesNamesAndPingsOnlyWhenEnabled() throws IOException {
		start("on", "standins=ProtocolLib", null, "join Alice", "join Bob", "wait 2", "ping Bob 123", "wait 60");
		// With polling on, Bob's ping of 123 reaches his own fields and Alice's list within 60
		// ticks. With polling off, the ping stays 0, yet a join still refreshes the list.
		assertEquals(List.of("Bob (123)", "123"), row("Bob", 2).subList(0, 2));
		assertEquals(List.of("Alice", "Bob (123)", "", ""), row("Alice", 5));
		start("off", "standins=ProtocolLib", "EnablePingPolling: false\n", "join Alice", "join Bob", "wait 2", "ping Bob 123",
				"wait 60");
		assertEquals(List.of("Bob", "0"), row("Bob", 2).subList(0, 2));
		run("join Carol");
		assertEquals(List.of("Alice", "Bob", "Carol", ""), row("Alice", 5));
	}

	@Test
	void settingsAndReload() throws IOException {
		start("run", "standins=ProtocolLib", "EnableHealthListener: false\nEnablePingPolling: false\n", "join Alice",
				"wait 2", "damage Alice 13");
		// With the health listener off, 13 damage is not shown. After enabling it and running
		// ptreload, 2 more damage shows 20 - 15 = 5/20. The rewritten config has no polling key,
		// and Bob's ping is polled again.
		assertEquals("20/20", cell("Alice", 3, 4));
		config(new File(dir, "run"), "EnableHealthListener: true\n");
		run("ptreload", "damage Alice 2", "join Bob", "ping Bob 99", "wait 60");
		assertEquals("5/20", cell("Alice", 3, 4));
		assertEquals(List.of("Alice", "Bob (99)", "", ""), row("Alice", 5));
		config(new File(dir, "run"), "EnablePingPolling: false\n");
		run("ptreload", "ping Bob 7", "wait 60");
		// Turning polling off by reload leaves Bob's ping at 99.
		assertEquals("99", cell("Bob", 2, 2));
	}

	@Test
	void barsRoundHalfPointsUp() throws IOException {
		start("run", "standins=ProtocolLib", null, "join Alice", "damage Alice 12.5", "food Alice 1");
		// Health 7.5 shows as 7/20, and its 3.75 segments as 4. Food 1 is half a segment, shown as
		// 1. At health 0.5 and food 0, both bars are empty.
		assertEquals(List.of("▋▋▋▋______", "1/20", "▋_________", ""), row("Alice", 4));
		assertEquals("7/20", cell("Alice", 3, 4));
		run("damage Alice 7", "food Alice 0");
		assertEquals(List.of("__________", "0/20", "__________", ""), row("Alice", 4));
	}

	@Test
	void everyListKindSkipsVanishedPlayersForViewersWithoutVanishSee() throws IOException {
		start("run", "standins=ProtocolLib,Vault,VanishNoPacket", null, "prefix Carol [C]", "join Alice op", "join Bob",
				"join Carol", "join Dave", "perm Dave vanish.see true", "damage Carol 10", "vanish Bob");
		String half = "▋▋▋▋▋_____";
		// Bob, vanished and without vanish.see, is left out of every list kind he views, so Carol
		// moves up to rows 7 and 11. Alice, an operator, and Dave, with vanish.see, still see Bob
		// in each list.
		assertEquals(List.of("Alice", "Carol", "Dave", ""), row("Bob", 5));
		assertEquals(List.of("Carol", half, POS, ""), row("Bob", 7));
		assertEquals(List.of("Dave", FULL, POS, ""), row("Bob", 8));
		assertEquals(List.of("Alice", "[C]Carol", "Dave", ""), row("Bob", 9));
		assertEquals(List.of("[C]Carol", half, POS, ""), row("Bob", 11));
		for (String viewer : new String[] { "Alice", "Dave" }) {
			assertEquals(List.of("Alice", "Bob", "Carol", "Dave"), row(viewer, 5));
			assertEquals(List.of("Bob", FULL, POS, ""), row(viewer, 7));
			assertEquals(List.of("Alice", "Bob", "[C]Carol", "Dave"), row(viewer, 9));
			assertEquals(List.of("[C]Carol", half, POS, ""), row(viewer, 12));
		}
	}

	@Test
	void customColumnNamesAndTheirDefaults() throws IOException {
		start("run", "standins=ProtocolLib", "CustomColumnOne: foodbar\nCustomColumnTwo: ping\n", "join Alice",
				"wait 2", "food Alice 7");
		// Column one shows the food bar and column two the ping, which reads 0 until polled and 42
		// after 60 ticks.
		assertEquals(List.of("Alice", "▋▋▋▋______", "0", ""), row("Alice", 6));
		run("ping Alice 42", "wait 60");
		assertEquals(List.of("Alice (42)", "▋▋▋▋______", "42", ""), row("Alice", 6));
		config(new File(dir, "run"), "CustomColumnOne: mana\nCustomColumnTwo: health\n");
		run("ptreload");
		// An unknown name such as mana falls back to the column's default: the health bar in
		// column one, the position in column two.
		assertEquals(List.of("Alice (42)", FULL, "20/20", ""), row("Alice", 6));
		config(new File(dir, "run"), "CustomColumnOne: food\nCustomColumnTwo: mana\n");
		run("ptreload");
		assertEquals(List.of("Alice (42)", "7/20", POS, ""), row("Alice", 6));
	}
}
