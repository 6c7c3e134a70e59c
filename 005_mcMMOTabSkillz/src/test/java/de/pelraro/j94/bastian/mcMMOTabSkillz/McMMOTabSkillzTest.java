/*
 * Runs mcMMOTabSkillz on a StandInServer at v1_7_R3 with TabAPI, mcMMO and VanishNoPacket, or with
 * bPermissions and PermissionsEx where a test needs them. Each test may write files under
 * plugins/mcMMOTabSkillz, then starts the server with console lines and compares list rows read
 * through rows. The first group checks the features, the second the rules of tabConfig.yml,
 * playerData and the third column.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** mcMMOTabSkillz as the stand-in server loads it, at v1_7_R3 (TabAPI). */
class McMMOTabSkillzTest {
	static final String STANDINS = "TabAPI,mcMMO,VanishNoPacket";
	/**
	 * The text of the row that ends the skill rows and starts the player list in the expected
	 * rows.
	 */
	static final String LIST = "------------";

	@TempDir
	File dir;
	StandInServer server;

	/** @param settings "key=value ..." beside version v1_7_R3 and max-players 20 */
	void start(String standins, String settings, String... lines) {
		Properties s = new Properties();
		s.setProperty("version", "v1_7_R3");
		s.setProperty("standins", standins);
		for (String kv : settings.split(" "))
			if (kv.contains("=")) s.setProperty(kv.split("=")[0], kv.split("=")[1]);
		server = new StandInServer(dir, s, System.out, List.of(new File("target/classes")));
		server.start();
		run(lines);
	}

	void run(String... lines) {
		for (String line : lines)
			server.line(line);
	}

	void write(String name, String text) throws IOException {
		File file = new File(dir, "plugins/mcMMOTabSkillz/" + name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	String read(String name) throws IOException {
		return Files.readString(new File(dir, "plugins/mcMMOTabSkillz/" + name).toPath());
	}

	/** The player's list, a row as its cells joined by "|", without colour codes. */
	List<String> rows(String name) {
		List<String> rows = new ArrayList<>();
		for (List<String> row : server.tab(name))
			rows.add(String.join("|", row).replaceAll("§.", ""));
		return rows;
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	// ---- the features ----

	@Test
	void enableWritesItsFilesAndLoadsOnlinePlayersAfterFiveTicks() throws IOException {
		start(STANDINS, "", "join Alice", "wait 1");
		for (String name : List.of("config.yml", "tabConfig.yml", "playerData"))
			assertTrue(new File(dir, "plugins/mcMMOTabSkillz/" + name).isFile(), name);
		write("tabConfig.yml", "1:\n  line: Hello\n");
		// After reload the old default rows are still shown at four ticks, and the new
		// tabConfig.yml rows appear at five.
		run("reload", "wait 4");
		assertEquals("Gathering| ", rows("Alice").get(0));
		run("wait 1");
		assertEquals(List.of("Hello| ", LIST + "| ", "Alice| "), rows("Alice").subList(0, 3));
		assertTrue(server.output().contains("[INFO] [mcMMOTabSkillz] The online players are loaded."));
	}

	@Test
	void joinShowsTheSkillRowsThenThePlayerListAndAddsTheNewcomerEverywhere() {
		start(STANDINS, "", "join Alice", "wait 1", "perm Bob mcmmo.skills.acrobatics false",
				"perm Bob mcmmo.skills.repair false", "join Bob", "wait 1");
		List<String> alice = rows("Alice");
		assertEquals(List.of("Gathering| ", "Excavation|0_______0/1020", "Fishing|0_______0/1020"), alice.subList(0, 3));
		assertEquals(List.of("Combat| ", "Archery|0_______0/1020"), alice.subList(6, 8));
		assertEquals(List.of("Misc| ", "Acrobatics|0_______0/1020", "Repair|0_______0/1020", "Power Level|0"),
				alice.subList(12, 16));
		// With max-players 20 the list has two columns; Bob sits beside Alice, and the blank cells
		// differ in their number of spaces.
		assertEquals(List.of(LIST + "|  ", "Alice|Bob", " |  "), alice.subList(16, 19));
		assertEquals(40, server.tab("Alice").stream().flatMap(List::stream).distinct().count());
		List<String> bob = rows("Bob");
		// Without acrobatics and repair, Bob's Misc header is gone too, so Power Level follows
		// Unarmed and the separator moves up to index 13.
		assertEquals(List.of("Unarmed|0_______0/1020", "Power Level|0", LIST + "| ", "Alice|Bob"), bob.subList(11, 15));
	}

	@Test
	void quitLeavesEveryListAndKeepsTheFlag() throws IOException {
		start(STANDINS, "", "join Alice", "join Bob", "wait 1", "as Bob tstoggle", "quit Bob", "wait 1");
		// Bob is gone from Alice's list, yet his toggled-off flag is written as Bob:false when the
		// server stops.
		assertEquals("Alice|  ", rows("Alice").get(17));
		run("stop");
		assertTrue(read("playerData").contains("Bob:false"));
	}

	@Test
	void xpAndLevelsUpdateTheSkillAndPowerLevelRows() {
		start(STANDINS, "", "join Alice", "wait 1", "xp Alice mining 500");
		// The xp gain shows only after a tick.
		assertEquals("Mining|0_______0/1020", rows("Alice").get(4));
		run("wait 1");
		assertEquals("Mining|0_____500/1020", rows("Alice").get(4));
		run("level Alice mining 5", "wait 2");
		// Setting level 5 resets the xp to 0 of 1120, which is 1020 plus 20 per level, and the
		// power level row follows.
		assertEquals("Mining|5_______0/1120", rows("Alice").get(4));
		assertEquals("Power Level|5", rows("Alice").get(15));
		run("level Alice mining 2", "wait 2");
		assertEquals("Mining|2_______0/1060", rows("Alice").get(4));
		assertEquals("Power Level|2", rows("Alice").get(15));
	}

	@Test
	void tstoggleTurnsTheSkillRowsOffAndOnForAPlayerOnly() {
		start(STANDINS, "", "join Alice", "wait 1", "as Alice tstoggle");
		assertEquals(List.of(LIST + "| ", "Alice| "), rows("Alice").subList(0, 2));
		run("as Alice tstoggle");
		assertEquals("Gathering| ", rows("Alice").get(0));
		assertEquals(List.of("§cYour skills are no longer shown in the player list.",
				"§aYour skills are shown in the player list."), server.messages("Alice"));
		run("tstoggle");
		// From the console the command answers with a message and its usage line.
		assertEquals(List.of("Only a player can use this command.", "/tstoggle"), server.messages("CONSOLE"));
	}

	@Test
	void tsreloadRereadsEverythingAndRebuildsEveryTab() throws IOException {
		start("TabAPI,mcMMO,bPermissions", "", "join Alice", "join Bob", "wait 1", "as Alice tstoggle",
				"bpermvalue Bob prefix [B]");
		// fr_FR still shows English text, the en_US fallback, and UsePrefix adds Bob's
		// bPermissions prefix.
		write("config.yml", "Language: fr_FR\nPlayerlist:\n  UsePrefix: true\n");
		write("tabConfig.yml", "1:\n  info: mining\n");
		run("tsreload");
		// tsreload writes playerData, keeping Alice's toggle, and rebuilds both tabs from the
		// one-row tabConfig.yml.
		assertTrue(read("playerData").contains("Alice:false"));
		assertEquals(List.of(LIST + "| ", "Alice|[B] Bob"), rows("Alice").subList(0, 2));
		assertEquals(List.of("Mining|0_______0/1020", LIST + "| ", "Alice|[B] Bob"), rows("Bob").subList(0, 3));
		assertEquals(List.of("mcMMOTabSkillz reloaded."), server.messages("CONSOLE"));
		assertTrue(server.output().contains("[INFO] [mcMMOTabSkillz] bPermissions found: its prefixes and priorities are used."));
	}

	@Test
	void playerListTakesBPermissionsPrefixesAndPriorities() throws IOException {
		write("config.yml", "Playerlist:\n  UsePrefix: true\n  PrioritySorting: true\n");
		start("TabAPI,mcMMO,bPermissions", "max-players=50", "bpermvalue Alice priority 1",
				"bpermvalue Bob priority 5", "bpermvalue Carol priority 5", "bpermvalue Bob prefix [Mod]",
				"join Alice", "wait 1", "join Bob", "wait 1", "join Carol", "wait 1");
		// Higher priority comes first: Bob and Carol at 5 before Alice at 1, with the tie kept in
		// join order.
		assertEquals("[Mod] Bob|Carol|Alice", rows("Alice").get(17));
	}

	@Test
	void playerListTakesPermissionsExPrefixesAndRanks() throws IOException {
		write("config.yml", "Playerlist:\n  UsePrefix: true\n  PrioritySorting: true\n");
		start("TabAPI,mcMMO,bPermissions,PermissionsEx", "max-players=50", "pexrank Alice 3", "pexrank Bob 1",
				"pexrank Carol 1", "pexprefix Carol &c[Admin]", "join Alice", "wait 1", "join Bob", "wait 1",
				"join Carol", "wait 1");
		// Ranks sort the other way, lowest first: Bob and Carol at 1 before Alice at 3; the
		// PermissionsEx prefix keeps its & code as written.
		assertEquals("Bob|&c[Admin] Carol|Alice", rows("Alice").get(17));
	}

	@Test
	void vanishedPlayersAreSkippedForViewersWithoutVanishSee() {
		start(STANDINS, "", "join Alice op", "join Bob", "join Carol", "join Dave", "wait 1", "vanish Bob");
		// Before the next tick Carol's row 18 already differs; after it, Bob is left out for
		// Carol, while Alice, an op, still sees him.
		assertEquals("Carol|Dave", rows("Carol").get(18));
		run("wait 1");
		assertEquals(List.of("Alice|Carol", "Dave|  "), rows("Carol").subList(17, 19));
		assertEquals(List.of("Alice|Bob", "Carol|Dave"), rows("Alice").subList(17, 19));
		run("vanish Bob", "wait 1");
		// A second vanish brings Bob back into Carol's list.
		assertEquals(List.of("Alice|Bob", "Carol|Dave"), rows("Carol").subList(17, 19));
	}

	@Test
	void theToggleOutlivesARestartAndNewPlayersStartAsConfigured() throws IOException {
		start(STANDINS, "", "join Alice", "wait 1", "as Alice tstoggle", "stop");
		// The first run saves only Alice, the one player who joined, with her toggle off.
		assertEquals("Alice:false", read("playerData").trim());
		write("config.yml", "EnabledOnFirstConnect: false\n");
		start(STANDINS, "", "join Alice", "join Bob", "wait 1", "join Carol", "wait 1", "as Carol tstoggle");
		// EnabledOnFirstConnect false starts Bob, a new player, with the skill rows off, while
		// Alice keeps her saved flag and Carol turns hers on.
		assertEquals(List.of(LIST + "| ", "Alice|Bob"), rows("Alice").subList(0, 2));
		assertEquals(LIST + "| ", rows("Bob").get(0));
		assertEquals("Gathering| ", rows("Carol").get(0));
	}

	@Test
	void aWorldChangeRebuildsTheTab() {
		start(STANDINS, "", "join Alice", "wait 1", "ping Alice 42", "world Alice nether");
		assertEquals("Alice|  ", rows("Alice").get(17));
		run("wait 1");
		// The world change redraws the list a tick later, now with Alice's ping.
		assertEquals("Alice (42)|  ", rows("Alice").get(17));
	}

	// ---- the rules they rest on ----

	@Test
	void loadTabTakesLineBeforeHeaderBeforeInfoAndKeepsTheOldRowsOnABadKey() throws IOException {
		// Entry 1 has both header and line, and line wins; entry 2 has info and header, and header
		// wins; 'A;;C' splits into three cells with the empty middle shown blank.
		write("tabConfig.yml", "1:\n  header: H\n  line: 'A;;C'\n2:\n  info: mining\n  header: combat\n3:\n  info: fishing\n");
		start(STANDINS, "max-players=50", "join Alice", "wait 1");
		assertEquals(List.of("A| |C", "|Combat|  ", "Fishing|0_______0/1020|_____00%______", "|" + LIST + "|  "),
				rows("Alice").subList(0, 4));
		// Each of these four configs is rejected as a whole: the old rows stay and one SEVERE line
		// is logged for each.
		for (String bad : List.of("1:\n  info: mining\n21:\n  info: fishing\n", "1:\n  header: x\n  children: '2, 3'\n",
				"1:\n  children: '2'\n2:\n  info: mining\n", "x:\n  info: mining\n")) {
			write("tabConfig.yml", bad);
			run("tsreload");
			assertEquals("A| |C", rows("Alice").get(0), bad);
		}
		assertEquals(4, server.output().stream().filter(l -> l.startsWith("[SEVERE] [mcMMOTabSkillz] tabConfig.yml is malformed")).count());
	}

	@Test
	void checkExistanceShowsAParentOnlyWithAChildShownAndStopsACycle() throws IOException {
		write("tabConfig.yml", "1:\n  header: combat\n  children: '2,3'\n2:\n  info: archery\n3:\n  info: axes\n"
				+ "4:\n  header: misc\n  children: '5'\n5:\n  info: repair\n6:\n  header: gathering\n  children: '9'\n");
		start(STANDINS, "", "perm Alice mcmmo.skills.repair false", "perm Bob mcmmo.skills.archery false",
				"perm Bob mcmmo.skills.axes false", "join Alice", "join Bob", "wait 1");
		// Alice lacks repair, so Misc is hidden for her; Bob lacks archery and axes, so Combat is
		// hidden for him; entry 6 only has a child 9 that does not exist, so Gathering never
		// shows.
		assertEquals(List.of("Combat| ", "Archery|0_______0/1020", "Axes|0_______0/1020", LIST + "| "),
				rows("Alice").subList(0, 4));
		assertEquals(List.of("Misc| ", "Repair|0_______0/1020", LIST + "| "), rows("Bob").subList(0, 3));
		write("tabConfig.yml", "1:\n  header: combat\n  children: '2'\n2:\n  header: misc\n  children: '1'\n3:\n  info: mining\n");
		run("tsreload", "join Carol", "wait 1");
		assertTrue(server.output().contains(
				"[SEVERE] [mcMMOTabSkillz] The children in tabConfig.yml nest too deep or form a cycle: no skill rows for this player."));
		assertEquals(List.of("mcMMOTabSkillz reloaded."), server.messages("CONSOLE"));
		// With entries 1 and 2 children of each other, no skill rows are drawn at all, not even
		// entry 3, yet the reload still reports success.
		for (String name : List.of("Alice", "Carol"))
			assertEquals(List.of(LIST + "| ", "Alice|Bob", "Carol| "), rows(name).subList(0, 3));
	}

	@Test
	void eighteenSkillRowsAreSentWithoutThePlayerList() throws IOException {
		StringBuilder config = new StringBuilder();
		for (int i = 1; i <= 18; i++)
			config.append(i).append(":\n  line: R").append(i).append("\n");
		write("tabConfig.yml", config.toString());
		start(STANDINS, "", "join Alice", "wait 2");
		List<String> rows = rows("Alice");
		// Eighteen rows fill indexes 0 to 17, and the row at index 18 holds only empty cells, so
		// no player list follows.
		assertEquals(List.of("R1", "R18", "|"), List.of(rows.get(0).split("\\|")[0], rows.get(17).split("\\|")[0], rows.get(18)));
	}

	@Test
	void dataManagerReadsNameColonSettingsLinesAndWritesTheLiveFlags() throws IOException {
		write("playerData", "Alice:false;x\nBob:\nCarol:true\n");
		start(STANDINS, "", "join Alice", "join Bob", "wait 1", "stop");
		// Alice:false;x takes false as her flag despite the extra field; Bob: with no value starts
		// shown.
		assertEquals(LIST + "| ", rows("Alice").get(0));
		assertEquals("Gathering| ", rows("Bob").get(0));
		// Carol, who never joined, keeps her line, and Bob is written as true.
		assertEquals(Set.of("Alice:false", "Bob:true", "Carol:true"), Set.copyOf(read("playerData").trim().lines().toList()));
	}

	@Test
	void thirdColumnShowsTheBarsAndPercentagesAsConfigured() throws IOException {
		start(STANDINS, "max-players=50", "join Alice", "wait 1", "xp Alice mining 510", "wait 1");
		// 510 of 1020 is 50 percent; each case replaces config.yml and reloads, and an unknown
		// value such as other gives the same row as both.
		String[][] cases = { { "ThirdColumnContent: both", "0_____510/1020|▋▋▋▋▋▋▋__50%__" },
				{ "XpbarPercentageInMiddle: true", "0_____510/1020|▋▋▋▋▋▋50%_____" },
				{ "ThirdColumnContent: xpbar", "0_____510/1020|▋▋▋▋▋▋▋_______" },
				{ "ThirdColumnContent: percentage", "0_____510/1020|50%" },
				{ "ThirdColumnContent: none", "0|510/1020" }, { "ThirdColumnContent: other", "0_____510/1020|▋▋▋▋▋▋▋__50%__" } };
		for (String[] c : cases) {
			write("config.yml", c[0] + "\n");
			run("tsreload");
			assertEquals("Mining|" + c[1], rows("Alice").get(4), c[0]);
		}
		run("xp Alice mining 306", "wait 1");
		assertEquals("Mining|0_____816/1020|▋▋▋▋80%▋▋▋▋___", rows("Alice").get(4));
		run("level Alice mining 123456", "xp Alice mining 1234567", "wait 2");
		// Level 123456 needs 1020 plus 2469120, so 2470140; the level and xp text is longer than
		// the padding width and is shown whole.
		assertEquals("123456_1234567/2470140", rows("Alice").get(4).split("\\|")[1]);
	}
}
