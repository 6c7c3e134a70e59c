package de.pelraro.j94.bastian.ProTabmcMMO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server with ProtocolLib, mcMMO, ProTab and ProTabmcMMO on a temporary folder. */
abstract class McMMOServerTest {
	@TempDir
	File dir;
	StandInServer server;

	/** Writes a file of the run folder. */
	void write(String name, String content) throws IOException {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
	}

	/** One tab layout; each element is "ROW COLUMN TYPE [HEIGHT]". */
	void layout(String... elements) throws IOException {
		StringBuilder yml = new StringBuilder("Elements:\n");
		for (int i = 0; i < elements.length; i++) {
			String[] e = elements[i].split(" ");
			yml.append("  E" + i + ": {Content: '" + e[2] + "', Row: " + e[0] + ", Column: " + e[1]
					+ (e.length > 3 ? ", Height: " + e[3] : "") + "}\n");
		}
		write("plugins/ProTab/TabConfigs/Skills.yml", yml.toString());
	}

	void start(String... lines) {
		Properties settings = new Properties();
		settings.setProperty("standins", "ProtocolLib,mcMMO");
		server = new StandInServer(dir, settings, System.out,
				List.of(new File("../001_ProTab/target/classes"), new File("target/classes")));
		server.start();
		lines(lines);
	}

	void lines(String... lines) {
		for (String line : lines)
			server.line(line);
	}

	/** The cells of a player's list from (row, column) on along the row, 1-based as in the layouts. */
	List<String> cells(String player, int row, int column, int count) {
		return server.tab(player).get(row - 1).subList(column - 1, column - 1 + count);
	}

	String cell(String player, int row, int column) {
		return cells(player, row, column, 1).get(0);
	}

	@AfterEach
	void stop() {
		if (server != null)
			server.stop();
	}
}
