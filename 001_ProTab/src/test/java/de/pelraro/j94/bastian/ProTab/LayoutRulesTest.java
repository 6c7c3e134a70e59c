/*
 * Checks layout rules without a server. Each test parses a YAML string into a TabConfiguration.
 * tab() turns its checked elements into TabElements and builds a PlayerTab with the placeholder
 * pattern and the dependency tree. It then gives every type a value and lays the tab out. Cells
 * are read row by row, four per row, so row r, column c of a layout sits at index (r - 1) * 4 + (c
 * - 1).
 */
package de.pelraro.j94.bastian.ProTab;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** TabConfiguration's checks and PlayerTab's placement, as TabManager joins them. */
class LayoutRulesTest {

	/**
	 * Runs once before the tests, because the layouts below use types such as {{block_empty}},
	 * {{field_empty}} and {{line_empty}}.
	 */
	@BeforeAll
	static void registerEmptyTypes() {
		new ProTab().registerContentTypes();
	}

	static TabConfiguration config(String yml) {
		return new TabConfiguration("T", YamlConfiguration.loadConfiguration(
				new ByteArrayInputStream(yml.getBytes(StandardCharsets.UTF_8))));
	}

	/** The 80 cells of the laid-out tab, with {{block_empty}} filled with "F". */
	static String[] place(String yml) {
		return tab(yml).getTabContent();
	}

	/** The laid-out tab, with {{block_empty}} filled with "F". */
	static PlayerTab tab(String yml) {
		TabConfiguration config = config(yml);
		// A layout that fails its checks stops the test here, before any placement.
		assertTrue(config.readFromConfig());
		List<TabElement> elements = new ArrayList<>();
		for (ConfiguredElement element : config.getElements())
			elements.add(new TabElement(element));
		// Placeholders are double-braced names of letters and underscores, such as
		// {{block_empty}}.
		PlayerTab tab = new PlayerTab(elements, Pattern.compile("\\{\\{[a-zA-Z_]*\\}\\}"), config.getDependencyTree());
		String[] filler = new String[80];
		Arrays.fill(filler, "F");
		// Every type gets a value before layout: {{block_empty}} gets 80 copies of F, enough for
		// every cell, and any other type gets ProTab's own update for it.
		for (String type : new ArrayList<>(tab.getTypes()))
			tab.updateReplacer(type, type.equals("{{block_empty}}") ? filler : new ProTab().getUpdate(type));
		tab.processTabContent();
		return tab;
	}

	/** Column 1 of rows 1 to 20. */
	static String column1(String[] cells) {
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < 20; row++)
			sb.append(cells[row * 4].isEmpty() ? "." : cells[row * 4]);
		return sb.toString();
	}

	@Test
	void parentsThatFinishedEarlierAreNoCycle() {
		TabConfiguration chain = config("Elements:\n  A: {}\n  B:\n    Parents: [A]\n  C:\n    Parents: [B]\n"
				+ "  D:\n    Parents: [C, Unknown]\n");
		assertTrue(chain.readFromConfig());
		// Each element lands on its own level after the one it depends on, and D keeps only C
		// because Unknown names no element.
		assertEquals(List.of(List.of("A"), List.of("B"), List.of("C"), List.of("D")), chain.getDependencyTree());
		assertArrayEquals(new String[] { "C" }, chain.getElements().get(3).parents);

		// A, B and C name each other in a ring, and A names itself; both layouts are refused.
		assertFalse(config("Elements:\n  A:\n    Parents: [C]\n  B:\n    Parents: [A]\n  C:\n    Parents: [B]\n")
				.readFromConfig());
		assertFalse(config("Elements:\n  A:\n    Parents: [A]\n").readFromConfig());
	}

	@Test
	void sizesOutOfRangeAreWrittenBack() {
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(
				new ByteArrayInputStream("TabWidth: 5\nTabHeight: 13\n".getBytes(StandardCharsets.UTF_8)));
		TabConfiguration config = new TabConfiguration("T", yml);
		config.readFromConfig();
		// Out-of-range sizes are replaced, width 5 by 3 and height 13 by 20, and the replacements
		// are also set in the YAML itself.
		assertEquals(3, config.getTabWidth());
		assertEquals(20, config.getTabHeight());
		assertEquals(3, yml.getInt("TabWidth"));
		assertEquals(20, yml.getInt("TabHeight"));
	}

	@Test
	void elementsArePlacedByRowColumnWidthAndHeight() {
		String[] cells = place("Elements:\n  S:\n    Content: s\n    Row: 2\n    Column: 3\n"
				+ "  B:\n    Content: '{{block_empty}}'\n    Row: 4\n    Column: 2\n    Width: 2\n    Height: 2\n");
		// S at row 2, column 3 is index 1 * 4 + 2 = 6; the 2 by 2 block at row 4, column 2 covers
		// indices 13, 14, 17 and 18, and index 21 just below it stays empty.
		assertEquals("s", cells[1 * 4 + 2]);
		for (int i : new int[] { 3 * 4 + 1, 3 * 4 + 2, 4 * 4 + 1, 4 * 4 + 2 })
			assertEquals("F", cells[i]);
		assertEquals("", cells[5 * 4 + 1]);
	}

	@Test
	void orientationsMoveAndStretchIntoFreeRows() {
		// U, oriented up, moves from row 9 to row 3, because X still holds row 2 though its value
		// is empty.
		assertEquals("t.u.................", column1(place("Elements:\n  T:\n    Content: t\n    Row: 1\n"
				+ "    Column: 1\n  X:\n    Content: '{{field_empty}}'\n    Row: 2\n    Column: 1\n"
				+ "  U:\n    Content: u\n    Row: 9\n    Column: 1\n    Orientation: up\n")));
		// A block oriented down drops from rows 1 to 3 to rows 7 to 9, right above S in row 10.
		assertEquals("......FFFs..........", column1(place("Elements:\n  S:\n    Content: s\n    Row: 10\n"
				+ "    Column: 1\n  B:\n    Content: '{{block_empty}}'\n    Row: 1\n    Column: 1\n    Width: 1\n"
				+ "    Height: 3\n    Orientation: down\n")));
		// A filler stretches from its single row 5 over every free row between t and s, rows 2 to
		// 9, eight cells.
		assertEquals("tFFFFFFFFs..........", column1(place("Elements:\n  T:\n    Content: t\n    Row: 1\n"
				+ "    Column: 1\n  S:\n    Content: s\n    Row: 10\n    Column: 1\n"
				+ "  B:\n    Content: '{{block_empty}}'\n    Row: 5\n    Column: 1\n    Width: 1\n    Height: 1\n"
				+ "    Orientation: filler\n")));
	}

	@Test
	void elementsWhoseParentsAreAllEmptyAreHidden() {
		String base = "Elements:\n  A:\n    Content: '%s'\n    Row: 1\n    Column: 1\n  B:\n    Content: '%s'\n"
				+ "    Row: 2\n    Column: 1\n  C:\n    Content: c\n    Row: 3\n    Column: 1\n    Parents: [A, B]\n";
		// C, whose parents are A and B, is hidden when both are empty and shown in row 3 once A
		// holds a.
		assertEquals("...", column1(place(String.format(base, "", "{{field_empty}}"))).substring(0, 3));
		assertEquals("a.c", column1(place(String.format(base, "a", ""))).substring(0, 3));
	}

	@Test
	void cellsThatNoShownElementCoversAnyMoreAreBlankedAsAChange() {
		PlayerTab tab = tab("Elements:\n  Head: {Content: h, Row: 1, Column: 1, Parents: [List]}\n"
				+ "  List: {Content: '{{block_empty}}', Row: 2, Column: 1, Width: 1, Height: 2}\n");
		// Head depends on List. Once the block gets a single empty value, List is empty and Head
		// goes too. The pass reports a change and blanks all four cells, and a second pass reports
		// none.
		assertEquals("hFF.", column1(tab.getTabContent()).substring(0, 4));
		assertTrue(tab.updateReplacer("{{block_empty}}", new String[] { "" }));
		assertTrue(tab.processTabContent());
		assertEquals("....", column1(tab.getTabContent()).substring(0, 4));
		assertFalse(tab.processTabContent());
	}

	@Test
	void stringElementsInsertTheTextOfAValueLiterally() {
		PlayerTab tab = tab("Elements:\n  Hi: {Content: 'Hi {{field_empty}}!', Row: 1, Column: 1}\n");
		// Only the text before #@# is inserted, so #@#0 is dropped, and $VIP comes out exactly as
		// written.
		for (String[] value : new String[][] { { "Alice#@#0", "Hi Alice!" }, { "$VIP", "Hi $VIP!" } }) {
			tab.updateReplacer("{{field_empty}}", new String[] { value[0] });
			tab.refreshContent();
			assertEquals(value[1], tab.getTabContent()[0]);
		}
	}

	@Test
	void setTabContentFlagsOnlyChangesBetweenEmptyAndFilled() {
		ConfiguredElement config = new ConfiguredElement();
		config.width = 3;
		config.height = 1;
		config.isString = false;
		TabElement element = new TabElement(config);
		// A 3 by 1 element: filling it returns true and new non-empty values return false. A
		// one-value array returns true and is padded with empty strings to three cells. The value
		// <empty> makes the element empty.
		assertTrue(element.setTabContent(new String[] { "a", "b", "c" }));
		assertFalse(element.setTabContent(new String[] { "x", "y", "z" }));
		assertTrue(element.setTabContent(new String[] { "x" }));
		assertArrayEquals(new String[] { "x", "", "" }, element.getTabContent());
		assertFalse(element.isEmpty());
		element.setTabContent(new String[] { "<empty>" });
		assertTrue(element.isEmpty());
	}
}
