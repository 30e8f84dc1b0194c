/*
 * Gives each plug-in test its own temporary folder and log list. start builds a Server there,
 * which loads and enables the plug-in at once, so any config must be written before it.
 */
package com.fenlazo.mobjockeys;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// The plug-in as the stand-in server loads it from plugin.yml, with what it logs
abstract class ServerTest {
	/**
	 * Held statically, so this named logger and the handlers added to it outlive each test
	 * instance.
	 */
	private static final Logger LOG = Logger.getLogger("MobJockeys");

	@TempDir
	File folder;
	final List<String> log = new ArrayList<String>();
	/**
	 * Keeps each record's raw, unformatted message for logged to compare.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void publish(LogRecord record) { log.add(record.getMessage()); }

		@Override
		public void flush() {}

		@Override
		public void close() {}
	};
	Server server;
	World world;

	@BeforeEach
	void listen() { LOG.addHandler(handler); }

	/**
	 * The logger outlives the test, so the handler must come off, or later tests would also fill
	 * this list.
	 */
	@AfterEach
	void stopListening() { LOG.removeHandler(handler); }

	// config: the text of plugins/MobJockeys/config.yml, or null to start from the defaults
	void start(String config) throws IOException, ReflectiveOperationException {
		if (config != null) {
			File file = new File(folder, "plugins/MobJockeys/config.yml");
			// The temporary folder starts empty, so the plug-in folder is made first.
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), config);
		}
		server = new Server(folder);
		world = server.getWorld();
	}

	static String config(double farmHerd, double ridePlayers, double horde, double spiderChance) {
		return "farm-herd-chance: " + farmHerd + "\nmobs-ride-players: " + ridePlayers + "\nhorde-spawn: " + horde
				+ "\nproperties:\n  spiderjockey:\n    rider: Skeleton\n    mount: Spider\n    spawn-chance: " + spiderChance + "\n";
	}

	Location at(double x, double z) { return new Location(world, x, 64, z); }

	/**
	 * Whole-message match: the text after the prefix must equal the logged message exactly, not
	 * just appear in it.
	 */
	boolean logged(String message) { return log.contains("[MobJockeys v1.0] " + message); }
}
