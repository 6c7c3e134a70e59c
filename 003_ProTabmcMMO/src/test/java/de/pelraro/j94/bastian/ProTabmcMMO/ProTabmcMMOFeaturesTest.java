/*
 * Drives ProTab layouts that use ProTabmcMMO placeholders on a StandInServer and reads back each
 * player's list cells. Each test writes one layout, starts the server with console lines such as
 * join, level, xp and wait, then asserts cells; later lines in the same test change levels or
 * config and check that the cells refresh. In every expectation the xp to the next level is 1020
 * plus 20 per level, so level 0 shows /1020, level 2 /1060 and level 12 /1260.
 */
package de.pelraro.j94.bastian.ProTabmcMMO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The features of ProTabmcMMO, through ProTab and the mcMMO stand-in. */
class ProTabmcMMOFeaturesTest extends McMMOServerTest {

	@Test
	void stringsAndHeadersShowTheLocaleNames() throws Exception {
		layout("1 1 {{field_string_powerlevel}}", "1 2 {{field_string_mining}}", "1 3 {{field_string_woodcutting}}",
				"2 1 {{field_string_mcstats}}", "2 2 {{field_string_combat}}", "2 3 {{field_string_gathering}}",
				"3 1 {{field_string_misc}}", "4 1 {{line_header_mcstats}}", "5 1 {{line_header_combat}}",
				"6 1 {{line_header_gathering}}", "7 1 {{line_header_misc}}");
		start("join Alice", "wait 2");
		assertEquals(List.of("Power Level", "Mining", "Woodcutting"), cells("Alice", 1, 1, 3));
		assertEquals(List.of("mcMMO Stats", "Combat", "Gathering"), cells("Alice", 2, 1, 3));
		assertEquals("Misc", cell("Alice", 3, 1));
		// Header lines fill three cells and put the coloured name in the middle one, leaving the
		// outer two empty.
		assertEquals(List.of("", "§2mcMMO Stats", ""), cells("Alice", 4, 1, 3));
		assertEquals(List.of("", "§6Combat", ""), cells("Alice", 5, 1, 3));
		assertEquals(List.of("", "§6Gathering", ""), cells("Alice", 6, 1, 3));
		assertEquals(List.of("", "§6Misc", ""), cells("Alice", 7, 1, 3));
	}

	@Test
	void leaderboardsListPlayersByLevelAndChangeForEveryone() throws Exception {
		layout("1 1 {{block_top_powerlevel}} 4", "5 1 {{block_top_mining_compact}} 2");
		start("join Alice", "join Bob", "join Carol", "level Bob mining 5", "level Carol mining 3",
				"level Alice woodcutting 10", "wait 2");
		// Power level orders the board: Alice has 10 from woodcutting alone, ahead of Bob's 5 and
		// Carol's 3, and the fourth row of the four-row block is filled with dashes.
		assertEquals(List.of("§e1. Place:", "Alice", "10"), cells("Bob", 1, 1, 3));
		assertEquals(List.of("§e2. Place:", "Bob", "5"), cells("Bob", 2, 1, 3));
		assertEquals(List.of("§e3. Place:", "Carol", "3"), cells("Bob", 3, 1, 3));
		assertEquals(List.of("§e4. Place:", "---", "---"), cells("Bob", 4, 1, 3));
		// The compact mining board is two rows high, so only Bob and Carol fit.
		assertEquals(List.of("Bob", "5", ""), cells("Bob", 5, 1, 3));
		assertEquals(List.of("Carol", "3", ""), cells("Bob", 6, 1, 3));

		lines("level Carol mining 7", "wait 2");
		// Both viewers see Carol move up, so one level change redraws every player's list, not
		// only hers.
		for (String viewer : List.of("Alice", "Bob")) {
			assertEquals(List.of("§e2. Place:", "Carol", "7"), cells(viewer, 2, 1, 3));
			assertEquals(List.of("Carol", "7"), cells(viewer, 5, 1, 2));
			assertEquals(List.of("Bob", "5"), cells(viewer, 6, 1, 2));
		}
	}

	@Test
	void personalValuesFieldsLinesAndBlocks() throws Exception {
		layout("1 1 {{field_level_mining}}", "1 2 {{field_xp_mining}}", "1 3 {{field_rank_mining}}",
				"2 1 {{field_xplevel_mining}}", "2 2 {{field_bar_mining}}", "2 3 {{field_level_powerlevel}}",
				"3 1 {{field_rank_powerlevel}}", "4 1 {{line_mining}}", "5 1 {{line_bar_mining}}",
				"6 1 {{line_rank_mining}}", "7 1 {{line_powerlevel}}", "8 1 {{line_rank_powerlevel}}",
				"9 1 {{block_mining_compact}}", "10 1 {{block_powerlevel_compact}}");
		start("join Bob", "join Alice", "level Alice mining 12", "xp Alice mining 340", "level Bob axes 20", "wait 2");
		// Alice leads mining over Bob, who has 0 there, so her mining rank is 1; her power level
		// of 12 trails Bob's 20 from axes, so her power rank is 2.
		assertEquals(List.of("12", "340/1260", "1"), cells("Alice", 1, 1, 3));
		// 340 of 1260 is 26.98 percent, shown cut down to 26; the level and xp text is padded with
		// underscores to 13 characters: 12, three underscores, then 340/1260.
		assertEquals(List.of("12___340/1260", "▋▋▋▋_26%_____", "12"), cells("Alice", 2, 1, 3));
		assertEquals("2", cell("Alice", 3, 1));
		assertEquals(List.of("§eMining:", "12", "340/1260"), cells("Alice", 4, 1, 3));
		assertEquals(List.of("§eMining:", "12___340/1260", "▋▋▋▋_26%_____"), cells("Alice", 5, 1, 3));
		assertEquals(List.of("§eMining:", "12", "§eRank: §f1"), cells("Alice", 6, 1, 3));
		assertEquals(List.of("§4Power Level:", "§a12", ""), cells("Alice", 7, 1, 3));
		assertEquals(List.of("§4Power Level:", "§a12", "§eRank:§a 2"), cells("Alice", 8, 1, 3));
		assertEquals(List.of("§eMining:", "12___340/1260"), cells("Alice", 9, 1, 2));
		assertEquals(List.of("§4Power Level:", "§a12"), cells("Alice", 10, 1, 2));
	}

	@Test
	void xpAndLevelGainsRefreshTheirValues() throws Exception {
		layout("1 1 {{field_xp_mining}}", "1 2 {{field_xplevel_mining}}", "1 3 {{field_bar_mining}}",
				"2 1 {{line_mining}}", "3 1 {{line_bar_mining}}", "4 1 {{block_mining_compact}}",
				"5 1 {{field_level_mining}}", "5 2 {{field_rank_mining}}", "5 3 {{field_level_powerlevel}}",
				"6 1 {{line_rank_mining}}", "7 1 {{line_rank_powerlevel}}", "8 1 {{block_top_mining_compact}} 2",
				"10 1 {{line_powerlevel}}", "11 1 {{block_powerlevel_compact}}", "11 3 {{field_rank_powerlevel}}");
		// Bob gets mining level 1 first, so Alice ranks second until her xp lifts her past him.
		start("join Bob", "join Alice", "level Bob mining 1", "wait 2", "xp Alice mining 500", "wait 2");
		assertEquals(List.of("500/1020", "0____500/1020", "▋▋▋▋▋49%_____"), cells("Alice", 1, 1, 3));
		assertEquals(List.of("§eMining:", "0", "500/1020"), cells("Alice", 2, 1, 3));
		assertEquals(List.of("§eMining:", "0____500/1020", "▋▋▋▋▋49%_____"), cells("Alice", 3, 1, 3));
		assertEquals(List.of("§eMining:", "0____500/1020"), cells("Alice", 4, 1, 2));
		assertEquals(List.of("0", "2", "0"), cells("Alice", 5, 1, 3));

		// 2100 more xp on top of 500 makes 2600: level 0 takes 1020, leaving 1580; level 1 takes
		// 1040, leaving 540 toward the 1060 of level 2.
		lines("xp Alice mining 2100", "wait 2");
		assertEquals(List.of("540/1060", "2____540/1060", "▋▋▋▋▋50%_____"), cells("Alice", 1, 1, 3));
		assertEquals(List.of("2", "1", "2"), cells("Alice", 5, 1, 3));
		assertEquals(List.of("§eMining:", "2", "§eRank: §f1"), cells("Alice", 6, 1, 3));
		assertEquals(List.of("§4Power Level:", "§a2", "§eRank:§a 1"), cells("Alice", 7, 1, 3));
		assertEquals(List.of("§4Power Level:", "§a2", ""), cells("Alice", 10, 1, 3));
		assertEquals(List.of("§4Power Level:", "§a2", "1"), cells("Alice", 11, 1, 3));
		// Bob's top mining block now lists Alice above him, so her gain also redraws other
		// players' leaderboards.
		assertEquals(List.of("Alice", "2", "Bob", "1"), List.of(cell("Bob", 8, 1), cell("Bob", 8, 2),
				cell("Bob", 9, 1), cell("Bob", 9, 2)));

		lines("level Alice mining 5", "wait 2");
		// Setting the level directly drops the xp to 0, and the bar shows 00 percent with no
		// filled slot.
		assertEquals(List.of("0/1120", "5______0/1120", "_____00%_____"), cells("Alice", 1, 1, 3));
	}

	@Test
	void ptreloadReadsTheLocaleAgainAndKeepsOneListener() throws Exception {
		// xx_XX is answered with the English names, the en_US fallback of LocaleLoader.
		write("plugins/ProTab/config.yml", "Language: xx_XX\n");
		layout("1 1 {{field_string_mining}}", "2 1 {{field_xp_mining}}");
		start("join Alice", "wait 2");
		assertEquals("Mining", cell("Alice", 1, 1));
		assertEquals(1, updatesOf("xp Alice mining 10"));

		write("plugins/ProTab/config.yml", "Language: de_DE\n");
		// A count of 1 after ptreload shows one update per xp gain, as before the reload, and
		// 20/1020 shows each gain of 10 was added once.
		lines("ptreload", "wait 2");
		assertEquals("Bergbau", cell("Alice", 1, 1));
		assertEquals(1, updatesOf("xp Alice mining 10"));
		assertEquals("20/1020", cell("Alice", 2, 1));
	}

	/** The tasks a console line schedules (ProTabAPI schedules one per requested update). */
	private int updatesOf(String line) {
		// The two probes bracket the console line; taking their returned values as task numbers,
		// the difference counts the tasks scheduled in between plus the first probe itself, which
		// the minus one removes.
		int before = server.getScheduler().schedule(null, () -> {}, 1, 0);
		lines(line);
		int after = server.getScheduler().schedule(null, () -> {}, 1, 0);
		lines("wait 2");
		return after - before - 1;
	}

	@Test
	void metricsReportToTheConfiguredUrlUnlessOptedOut() throws Exception {
		List<String> reports = Collections.synchronizedList(new ArrayList<>());
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			reports.add(new String(exchange.getRequestBody().readAllBytes()));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		http.start();
		try {
			layout("1 1 {{field_xp_mining}}");
			start("join Alice", "wait 2");
			File config = new File(dir, "plugins/PluginMetrics/config.yml");
			String defaults = Files.readString(config.toPath());
			assertTrue(defaults.contains("opt-out: false") && defaults.contains("url: http://127.0.0.1:"), defaults);
			// The DOTALL pattern keeps only the text after "guid: " up to the line end, which the
			// report must end with.
			String guid = defaults.replaceAll("(?s).*guid: ([^\\n]+).*", "$1");

			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/report";
			Files.writeString(config.toPath(), defaults.replaceAll("url: .*", "url: " + url));
			lines("reload", "wait 2");
			assertEquals(1, reports.size());
			assertTrue(reports.get(0).startsWith("plugin=ProTabmcMMO&version=1.0&server="), reports.get(0));
			assertTrue(reports.get(0).endsWith("&players=1&guid=" + guid), reports.get(0));

			// With opt-out true a reload must send nothing, so the count stays at 1.
			Files.writeString(config.toPath(), "opt-out: true\nguid: g\nurl: " + url + "\n");
			lines("reload", "wait 2");
			assertEquals(1, reports.size());

			Files.delete(config.toPath());
			Files.delete(config.getParentFile().toPath());
			// A file in place of the metrics folder leaves no config to read; reload must still
			// keep the tab working, shown by the xp gain of 7, and send no report.
			Files.writeString(config.getParentFile().toPath(), "not a folder");
			lines("reload", "wait 2", "xp Alice mining 7", "wait 2");
			assertEquals("7/1020", cell("Alice", 1, 1));
			assertEquals(1, reports.size());
		} finally {
			http.stop(0);
		}
	}
}
