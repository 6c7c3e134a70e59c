/*
 * Runs ProTab on a server set up by ServerTest. Each test writes layouts and settings under
 * plugins/ProTab and starts the server with command lines such as join, wait, sneak and hotbar. It
 * then reads a player's list cells, the log and the messages sent. TestAddon, loaded beside
 * ProTab, sets {{field_test}} and {{field_mine}} through its testvalue line.
 */
package de.pelraro.j94.bastian.ProTab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The features of ProTab, through the stand-in server. */
class ProTabFeaturesTest extends ServerTest {

	@Test
	void enableWritesDefaultsAndGivesOnlinePlayersTheirTab() throws Exception {
		start("join Alice", "wait 2");
		// Enabling writes config.yml and Default.yml, logs how many configs loaded and registers a
		// permission per tab, protab.tab.<name>.
		assertTrue(new File(dir, "plugins/ProTab/config.yml").isFile());
		assertTrue(new File(tabConfigs(), "Default.yml").isFile());
		assertTrue(server.output().contains("[INFO] [ProTab] 1 tab config loaded."));
		assertNotNull(server.getPluginManager().getPermission("protab.tab.Default"));

		// First, with rank -1, is the tab Alice gets after the reload.
		layout("First", -1, "Hi");
		lines("reload", "wait 2");
		assertEquals("Hi", cell("Alice", 1, 1));
	}

	@Test
	void joinShowsTheLayoutWithoutServerEntriesAndQuitClearsIt() throws Exception {
		layout("Main", 0, "Hello");
		start("join Alice", "join Bob", "wait 2");
		List<List<String>> rows = server.tab("Alice");
		assertEquals(20, rows.size());
		// The list is 20 rows of 3 columns and no cell holds a player name, so the server's own
		// player entries are left out.
		assertEquals(3, rows.get(0).size());
		assertEquals("Hello", cell("Alice", 1, 1));
		assertFalse(rows.stream().flatMap(List::stream).anyMatch(c -> c.contains("Bob") || c.contains("Alice")));

		lines("quit Alice");
		assertTrue(server.tab("Alice").isEmpty());
	}

	@Test
	void layoutsAreOrderedCheckedAndFilled() throws Exception {
		write("TabConfigs/Cycle.yml", "Elements:\n  A:\n    Parents: [B]\n  B:\n    Parents: [A]\n");
		write("TabConfigs/Self.yml", "Elements:\n  A:\n    Parents: [A]\n");
		write("TabConfigs/Chain.yml", "Rank: 2\nElements:\n  A:\n    Row: 1\n    Column: 1\n  B:\n    Row: 2\n"
				+ "    Column: 1\n    Parents: [A]\n  C:\n    Row: 3\n    Column: 1\n    Parents: [B]\n");
		write("TabConfigs/notes.txt", "Rank: -5\n");
		write("TabConfigs/Wide.yml", "Rank: 1\nTabWidth: 7\nTabHeight: 2\nElements:\n  T:\n    Content: '<{{field_test}}>'\n"
				+ "    Row: 2\n    Column: 3\n");
		start("join Alice", "testvalue {{field_test}} x|y", "wait 2");
		// Cycle.yml and Self.yml are refused and notes.txt is not counted. Wide, rank 1, is shown
		// with 3 columns, and its {{field_test}} takes x, the first of the values x and y.
		assertTrue(server.output().contains("[WARNING] [ProTab] The tab config Cycle.yml was left out: an element is its own parent or the parents form a cycle."));
		assertTrue(server.output().stream().anyMatch(l -> l.contains("Self.yml was left out")));
		assertTrue(server.output().contains("[INFO] [ProTab] 2 tab configs loaded."));
		assertEquals(3, server.tab("Alice").get(0).size());
		assertEquals("<x>", cell("Alice", 2, 3));
	}

	@Test
	void sneakScrollingSwitchesTabs() throws Exception {
		layout("A", 0, "A");
		layout("B", 1, "B");
		layout("C", 2, "C");
		start("join Alice", "wait 2", "hotbar Alice 1");
		// Scrolling counts only while sneaking. Going 1 to 2 moves forward to B, and 2 to 1 moves
		// back to A. Going 1 to 0 wraps back to C, 0 to 8 counts as back, to B, and 8 to 0 as
		// forward, to C.
		assertEquals("A", cell("Alice", 1, 1));

		lines("sneak Alice true", "hotbar Alice 2");
		assertEquals("B", cell("Alice", 1, 1));
		assertEquals(List.of("Tab: B"), server.messages("Alice"));
		lines("hotbar Alice 1");
		assertEquals("A", cell("Alice", 1, 1));
		lines("hotbar Alice 0");
		assertEquals("C", cell("Alice", 1, 1));
		lines("hotbar Alice 8");
		assertEquals("B", cell("Alice", 1, 1));
		lines("hotbar Alice 0");
		assertEquals("C", cell("Alice", 1, 1));

		// Tabs without the player's permission are skipped: from C forward, A is passed over for
		// B. With no tab left, the list is cleared.
		lines("perm Alice protab.tab.A false", "hotbar Alice 1");
		assertEquals("B", cell("Alice", 1, 1));
		lines("perm Alice protab.tab.B false", "perm Alice protab.tab.C false", "hotbar Alice 2");
		assertTrue(server.tab("Alice").isEmpty());
	}

	@Test
	void ptreloadAppliesEditedConfigs() throws Exception {
		layout("A", 0, "A");
		layout("B", 1, "B");
		start("join Alice", "wait 2");
		layout("A", 0, "A2");
		write("config.yml", "Language: en_US\nMessageOnTabChange: false\n");
		lines("ptreload", "wait 2");
		// ptreload rereads the edited layout and config.yml and calls the add-on's reload. With
		// MessageOnTabChange false, a switch sends no message.
		assertEquals("A2", cell("Alice", 1, 1));
		assertTrue(server.output().contains("[INFO] [TestAddon] reloaded"));
		assertEquals(List.of("[ProTab] ProTab reloaded."), server.messages("CONSOLE"));

		lines("sneak Alice true", "hotbar Alice 1");
		assertEquals("B", cell("Alice", 1, 1));
		assertTrue(server.messages("Alice").isEmpty());
	}

	@Test
	void ptresetAnswersEachCase() throws Exception {
		start("join Alice", "join Klaus", "wait 2", "as Alice ptreset", "ptreset klaus", "ptreset Alice",
				"ptreset Nobody", "ptreset");
		// Each case gets its own message: a player's own reset, a name in another case, a known
		// name, an unknown name and no name. klaus, ending in s, gets only an apostrophe.
		assertEquals(List.of("[ProTab] Your tab was reset."), server.messages("Alice"));
		assertEquals(List.of("[ProTab] klaus' tab was reset.", "[ProTab] Alice's tab was reset.",
				"[ProTab] That player was not found.", "[ProTab] Name a player: /ptreset <player>"),
				server.messages("CONSOLE"));
	}

	@Test
	void addonTypesUpdateOneTickLater() throws Exception {
		write("TabConfigs/Api.yml", "Elements:\n  Empty:\n    Content: '{{line_empty}}'\n    Row: 1\n    Column: 1\n"
				+ "  Up:\n    Content: up\n    Row: 4\n    Column: 1\n    Orientation: up\n"
				+ "  Test:\n    Content: '{{field_test}}'\n    Row: 5\n    Column: 1\n"
				+ "  Mine:\n    Content: '{{field_mine}}'\n    Row: 5\n    Column: 2\n");
		start("join Alice", "join Bob", "wait 2", "testvalue {{field_test}} Bob#@#42",
				"testvalue {{field_mine}} Alice mine");
		// A requested update shows one tick later: the cell is empty right after the testvalue
		// lines and filled after wait 1.
		assertEquals("", cell("Alice", 5, 1));
		lines("wait 1");
		// name#@#ping shows as name (ping), and {{field_mine}} was set only for Alice, so Bob's
		// cell stays empty. Up moves from row 4 to row 2, below the row Empty holds.
		assertEquals("Bob (42)", cell("Alice", 5, 1));
		assertEquals("Bob (42)", cell("Bob", 5, 1));
		assertEquals("mine", cell("Alice", 5, 2));
		assertEquals("", cell("Bob", 5, 2));
		assertEquals("", cell("Alice", 1, 1));
		assertEquals("up", cell("Alice", 2, 1));

		lines("testvalue {{field_test}} \u00a7aABCDEFGHIJKLMNOPQRS", "wait 1");
		// The 21-character value is cut to 18: the § code and the first 16 letters.
		assertEquals("\u00a7aABCDEFGHIJKLMNOP", cell("Alice", 5, 1));
	}
}
