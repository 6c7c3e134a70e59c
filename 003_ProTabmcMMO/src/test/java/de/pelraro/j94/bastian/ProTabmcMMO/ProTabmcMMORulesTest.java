/*
 * Pins the exact formats that ProTabmcMMO produces, each test using one layout: the 13-slot xp
 * bar, the padded level and xp text, the length of the leaderboard, and blank values for a skill
 * without permission.
 */
package de.pelraro.j94.bastian.ProTabmcMMO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the features rest on: the bar, the padded level text, the leaderboard layout, the permission blanks. */
class ProTabmcMMORulesTest extends McMMOServerTest {

	@Test
	void barIsThirteenSlotsRoundedToFourteenthsWithThePercentInTheMiddle() throws Exception {
		layout("1 1 {{field_bar_mining}}", "1 2 {{field_bar_axes}}", "1 3 {{field_bar_swords}}");
		start("join Alice", "xp Alice axes 255", "xp Alice swords 1000", "wait 2");
		// Axes 255 of 1020 is 25 percent; swords 1000 of 1020 is 98 percent, so both sides of the
		// percent are filled.
		assertEquals(List.of("_____00%_____", "▋▋▋▋_25%_____", "▋▋▋▋▋98%▋▋▋▋▋"), cells("Alice", 1, 1, 3));
	}

	@Test
	void levelAndXpArePaddedToThirteenCharactersAndNeverCut() throws Exception {
		layout("1 1 {{field_xplevel_mining}}", "1 2 {{field_xplevel_axes}}", "1 3 {{field_xplevel_swords}}");
		start("join Alice", "level Alice axes 100", "xp Alice axes 1000", "level Alice swords 1000",
				"xp Alice swords 10000", "wait 2");
		// Level 1000 needs 1020 plus 20000, so "1000" and "10000/21020" make 15 characters, more
		// than 13, and are joined without padding or cutting.
		assertEquals(List.of("0______0/1020", "100_1000/3020", "100010000/21020"), cells("Alice", 1, 1, 3));
	}

	@Test
	void leaderboardShowsTheTopTwentyWithPlaceLabels() throws Exception {
		layout("1 1 {{block_top_powerlevel}} 20");
		String[] lines = new String[24];
		for (int i = 1; i <= 22; i++)
			lines[i - 1] = String.format("join P%02d", i);
		lines[22] = "level P22 mining 1";
		lines[23] = "wait 2";
		start(lines);
		// P22 alone has a level, so it leads; the rest, all at 0, follow as P01, P02 and so on,
		// and the 20-row block leaves out P20 and P21.
		assertEquals(List.of("§e1. Place:", "P22", "1"), cells("P01", 1, 1, 3));
		assertEquals(List.of("§e2. Place:", "P01", "0"), cells("P01", 2, 1, 3));
		assertEquals(List.of("§e20. Place:", "P19", "0"), cells("P01", 20, 1, 3));
		assertFalse(server.tab("P01").stream().flatMap(List::stream).anyMatch(c -> c.equals("P20") || c.equals("P21")));
	}

	@Test
	void withoutTheSkillPermissionItsValuesAreBlankButThePowerLevelIsShown() throws Exception {
		layout("1 1 {{field_level_mining}}", "1 2 {{field_xp_mining}}", "1 3 {{field_xplevel_mining}}",
				"2 1 {{field_bar_mining}}", "2 2 {{field_rank_mining}}", "2 3 {{field_level_axes}}",
				"3 1 {{line_mining}}", "4 1 {{line_bar_mining}}", "5 1 {{line_rank_mining}}",
				"6 1 {{block_mining_compact}}", "6 3 {{field_level_powerlevel}}", "7 1 {{line_rank_powerlevel}}",
				"8 1 {{block_powerlevel_compact}}", "8 3 {{field_rank_powerlevel}}");
		start("perm Alice mcmmo.skills.mining false", "join Alice", "level Alice mining 3", "level Alice axes 4",
				"wait 2");
		List<String> none = List.of("", "", "");
		// Mining is blank everywhere, even its level, yet the power level of 7 still adds mining's
		// 3 to axes' 4.
		assertEquals(List.of(none, List.of("", "", "4"), none, none, none, List.of("", "", "7"),
				List.of("§4Power Level:", "§a7", "§eRank:§a 1"), List.of("§4Power Level:", "§a7", "1")),
				server.tab("Alice").subList(0, 8));
	}
}
