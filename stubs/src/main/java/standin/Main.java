// Starts the stand-in server (see shared/STANDIN.md) on a run folder and reads console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Main {
	private static final String END = "\0end";

	/** Arguments: RUNFOLDER [key=value ...] [PLUGIN.jar ...]; key=value settings are kept in server.properties. */
	public static void main(String[] args) throws IOException, InterruptedException {
		File runFolder = new File(args[0]);
		runFolder.mkdirs();
		File settingsFile = new File(runFolder, "server.properties");
		Properties settings = new Properties();
		if (settingsFile.exists()) {
			try (FileReader reader = new FileReader(settingsFile)) {
				settings.load(reader);
			}
		}
		List<File> sources = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			if (args[i].contains("=")) settings.setProperty(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
			else sources.add(new File(args[i]));
		}
		try (FileWriter writer = new FileWriter(settingsFile)) {
			settings.store(writer, "stand-in server settings");
		}

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine())
					lines.add(line);
			} catch (IOException e) {
				// the end of input stops the server like "stop"
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();

		StandInServer server = new StandInServer(runFolder, settings, System.out, sources);
		server.start();
		// One thread: console lines between ticks, a tick every 50 ms while no line waits, so lines that are piped
		// in run without ticks between them but for their own "wait".
		long nextTick = System.currentTimeMillis() + 50;
		while (server.isRunning()) {
			String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line == END) server.stop();
			else if (line != null) server.line(line);
			else {
				server.tick();
				nextTick = System.currentTimeMillis() + 50;
			}
		}
		System.exit(0);
	}
}
