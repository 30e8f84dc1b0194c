/*
 * Drives the jockey command through Server.dispatchCommand, both from the console and from joined
 * players, and checks what follows: the config written at enable, help text, reload, and spawned
 * rider/mount pairs. Each test calls start first, which builds a fresh server in its own temporary
 * folder. Console replies are checked in the captured log, and player replies in the player's
 * message list with the colour prefix.
 */
package com.fenlazo.mobjockeys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class GeneralCommandsTest extends ServerTest {

	/**
	 * Counts riders of one type sitting on a mount of another type, whose x equals the given value
	 * exactly; the tests join the target player at that x, so only pairs placed at the player are
	 * counted.
	 */
	private long count(EntityType rider, EntityType mount, double x) {
		return world.getEntities().stream().filter(e -> e.getType() == rider && e.getVehicle() != null
				&& e.getVehicle().getType() == mount && e.getLocation().getX() == x).count();
	}

	@Test
	void enableWritesTheDefaultConfig() throws Exception {
		start(null);
		assertTrue(logged("is now enabling...") && logged("is now enabled"));
		String written = Files.readString(new File(folder, "plugins/MobJockeys/config.yml").toPath());
		assertTrue(written.contains("spiderjockey") && written.contains("farm-herd-chance"), written);
	}

	@Test
	void enableWithoutJockeysDisablesThePlugin() throws Exception {
		// An empty properties map leaves no jockeys, so the plug-in disables itself;
		// dispatchCommand then refuses the command and returns false before any help runs.
		start("properties: {}\n");
		assertTrue(logged("No info found for jockeys") && logged("is now disabled"));
		assertFalse(server.dispatchCommand(server.getConsoleSender(), "jockey help"));
		assertFalse(logged("=== Jockey List ==="));
	}

	@Test
	void helpListsAndDescribesJockeys() throws Exception {
		start(null);
		CommandSender console = server.getConsoleSender();
		server.dispatchCommand(console, "jockey help");
		// The console sender only prints, so console help is checked in the plug-in's log as the
		// comma-joined jockey names.
		assertTrue(logged("spiderjockey, chickenjockey"));
		server.dispatchCommand(console, "jockey help spiderjockey");
		assertTrue(logged("Rider: Skeleton") && logged("Mount: Spider") && logged("Spawn Chance: 0.05"));
		server.dispatchCommand(console, "jockey help nope");
		assertTrue(logged("No Jockey Info: nope") && logged("Defined Jockeys: spiderjockey, chickenjockey"));
		// With no words after the label, the executor gets an empty array and answers false with
		// the length error.
		assertFalse(server.dispatchCommand(console, "jockey"));
		assertTrue(logged("Invalid Argument Length"));

		Player steve = server.join("Steve", at(0, 0), false);
		server.dispatchCommand(steve, "jockey help chickenjockey");
		// Player messages start with the colour's toString code, so the expected text is the
		// ChatColor plus the message.
		assertTrue(steve.getMessages().contains(ChatColor.AQUA + "Rider: Zombie"), steve.getMessages().toString());
		server.dispatchCommand(steve, "jockey help nope");
		assertTrue(steve.getMessages().contains(ChatColor.RED + "No Jockey Info: nope"));
		server.dispatchCommand(steve, "jockey help");
		assertTrue(steve.getMessages().contains(ChatColor.AQUA + "spiderjockey, chickenjockey"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception {
		start(null);
		File file = new File(folder, "plugins/MobJockeys/config.yml");
		// Replacing every Skeleton in the written file changes the spiderjockey rider, which help
		// must show after the reload.
		Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("Skeleton", "Creeper"));
		server.dispatchCommand(server.getConsoleSender(), "jockey reload");
		server.dispatchCommand(server.getConsoleSender(), "jockey help spiderjockey");
		assertTrue(logged("Config reloaded") && logged("Rider: Creeper"));
	}

	@Test
	void spawnPutsRidersOnMounts() throws Exception {
		start(null);
		Player steve = server.join("Steve", at(10, 10), false);
		// getPlayer matches names ignoring case, so steve finds Steve.
		server.dispatchCommand(server.getConsoleSender(), "jockey spawn spiderjockey 3 steve");
		assertEquals(3, count(EntityType.SKELETON, EntityType.SPIDER, 10));
		assertTrue(logged("You have spawned 3 jockeys"));
		// A Rider:Mount pair of type names needs no jockey entry, and with no player named, the
		// sending player is the target.
		server.dispatchCommand(steve, "jockey spawn Zombie:Pig 2");
		assertEquals(2, count(EntityType.ZOMBIE, EntityType.PIG, 10));
		// Steve, plus 3 spider jockeys and 2 zombie-on-pig pairs: 1 + 3×2 + 2×2 = 11.
		assertEquals(11, world.getEntities().size());
		for (Entity rider : world.getEntities()) {
			if (rider.getVehicle() != null) { assertSame(rider, rider.getVehicle().getPassenger()); }
		}
	}

	@Test
	void spawnRefusesBadArguments() throws Exception {
		start(null);
		Player steve = server.join("Steve", at(0, 0), false);
		CommandSender console = server.getConsoleSender();
		// Each line fails for one reason: a non-numeric amount, an unknown mob type, an unknown
		// jockey name, an offline player, and no player for the console.
		server.dispatchCommand(console, "jockey spawn spiderjockey many Steve");
		server.dispatchCommand(console, "jockey spawn Dragon:Pig 1 Steve");
		server.dispatchCommand(console, "jockey spawn nope 1 Steve");
		server.dispatchCommand(console, "jockey spawn spiderjockey 1 Alex");
		server.dispatchCommand(console, "jockey spawn spiderjockey 1");
		assertTrue(logged("Invalid Amount") && logged("No such mob") && logged("No Jockey Info: nope"));
		assertTrue(logged("Player not online") && logged("You need to provide a player to send to"));
		server.dispatchCommand(steve, "jockey spawn Zombie:Dragon 1");
		server.dispatchCommand(steve, "jockey spawn spiderjockey x");
		// The console lines sent Steve nothing, so his replies start at index 0 in the order
		// issued.
		assertEquals(ChatColor.RED + "No such mob", steve.getMessages().get(0));
		assertEquals(ChatColor.RED + "Invalid Amount", steve.getMessages().get(1));
		server.dispatchCommand(steve, "jockey spawn spiderjockey");
		assertEquals(ChatColor.RED + "Invalid Argument Length", steve.getMessages().get(2));
		// Only Steve is left, so no refused command spawned anything.
		assertEquals(1, world.getEntities().size());
	}
}
