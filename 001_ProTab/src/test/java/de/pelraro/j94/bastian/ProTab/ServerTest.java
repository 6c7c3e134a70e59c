package de.pelraro.j94.bastian.ProTab;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server with ProTab and the tests' add-on on a temporary folder. */
abstract class ServerTest {
	@TempDir
	File dir;
	StandInServer server;

	File tabConfigs() {
		return new File(dir, "plugins/ProTab/TabConfigs");
	}

	/** Writes a file of plugins/ProTab. */
	void write(String name, String content) throws IOException {
		File file = new File(dir, "plugins/ProTab/" + name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
	}

	/** A layout of one string element per text, in rows 1, 2, ... of column 1. */
	void layout(String name, int rank, String... texts) throws IOException {
		StringBuilder yml = new StringBuilder("Rank: " + rank + "\nElements:\n");
		for (int i = 0; i < texts.length; i++)
			yml.append("  E" + i + ":\n    Content: '" + texts[i] + "'\n    Row: " + (i + 1) + "\n    Column: 1\n");
		write("TabConfigs/" + name + ".yml", yml.toString());
	}

	void start(String... lines) {
		Properties settings = new Properties();
		settings.setProperty("standins", "ProtocolLib");
		server = new StandInServer(dir, settings, System.out,
				List.of(new File("target/classes"), new File("target/test-classes")));
		server.start();
		lines(lines);
	}

	void lines(String... lines) {
		for (String line : lines)
			server.line(line);
	}

	/** The cell of a player's list, 1-based as in the layouts. */
	String cell(String player, int row, int column) {
		return server.tab(player).get(row - 1).get(column - 1);
	}

	@AfterEach
	void stop() {
		if (server != null)
			server.stop();
	}
}
