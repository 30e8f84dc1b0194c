/*
 * Handles the jockey command and its three subcommands: help prints the configured jockey names or
 * one jockey's rider, mount and spawn chance, reload rereads the plugin config, and spawn creates
 * jockeys from either a configured name or a "rider:mount" pair of entity type names. The first
 * argument is resolved through the Commands enum lookup. Every read of jockey data, every spawn
 * and every message goes through the MobJockeys instance passed to the constructor. Replies go to
 * chat when the sender is a player and to the plugin log otherwise.
 */
package com.fenlazo.mobjockeys;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class GeneralCommands implements CommandExecutor {

	/**
	 * Plugin instance that owns the config and the spawn and messaging helpers; set once in the
	 * constructor.
	 */
	private MobJockeys plugin;
	/**
	 * Subcommands accepted as the first argument, each tied to the lowercase word typed after the
	 * command.
	 */
	public enum Commands {
		HELP("help"), RELOAD("reload"), SPAWN("spawn");

		private String name;

		/**
		 * Lookup from typed word to constant, shared by all constants and filled once when the
		 * enum is initialised.
		 */
		private static final Map<String, Commands> NAME_MAP = new HashMap<String, Commands>();

		static {
			// This runs after every constant has been constructed, so each name field is already
			// set when it is used as a key.
			for (Commands command : EnumSet.allOf(Commands.class)) {
				NAME_MAP.put(command.name, command);
			}
		}

		Commands(String name) { this.name = name; }

		/**
		 * The lookup is exact and case-sensitive: "spawn" maps to SPAWN, while "Spawn" or an
		 * unknown word gives null.
		 */
		public static Commands fromName(String name) {
			return NAME_MAP.get(name);
		}

		public String getName() { return name; }
	}

	public GeneralCommands(MobJockeys instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// With no arguments there is no subcommand to dispatch, and returning false lets Bukkit
		// show the command's usage text.
		if (args.length < 1) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				plugin.sendWarning(player, "Invalid Argument Length");
			}
			else { plugin.log(Level.WARNING, "Invalid Argument Length"); }
			return false;
		}
		if (cmd.getName().equalsIgnoreCase("jockey")) {
			// An unrecognised subcommand skips the switch and falls through to the final false.
			if (Commands.fromName(args[0]) != null) {
				switch (Commands.fromName(args[0])) {
					case HELP: { //Help
						if (sender instanceof Player) {
							Player player = (Player) sender;
							// If only "help" was typed, reading args[1] throws
							// ArrayIndexOutOfBoundsException, a subclass of the caught type, so
							// the catch block is what prints the full jockey list.
							try {
								// The lookup ignores case, so "/jockey help SPIDER" finds a key
								// stored as "spider", and the rider, mount and chance getters
								// match the same way.
								if (plugin.exists(args[1])) {
									String rider = plugin.getRider(args[1]), mount = plugin.getMount(args[1]);
									double chance = plugin.getSpawnChance(args[1]);
									player.sendMessage(ChatColor.AQUA + "=== " + args[1].toUpperCase() + "===");
									player.sendMessage(ChatColor.AQUA + "Rider: " + rider);
									player.sendMessage(ChatColor.AQUA + "Mount: " + mount);
									player.sendMessage(ChatColor.AQUA + "Spawn Chance: " + chance);
								}
								else {
									plugin.sendWarning(player, "No Jockey Info: " + args[1]);
									plugin.sendInfo(player, "Defined Jockeys: " + plugin.getJockeyTypes());
									return true;
								}
							} catch (IndexOutOfBoundsException e) {
								player.sendMessage(ChatColor.AQUA + "=== Jockey List ===");
								player.sendMessage(ChatColor.AQUA + plugin.getJockeyTypes());
								plugin.sendInfo(player, "Type '/jockey help [jockey]' for more info");
							}
						}
						else {
							// The console path mirrors the player branch but writes each line to
							// the plugin log.
							try {
								if (plugin.exists(args[1])) {
									String rider = plugin.getRider(args[1]), mount = plugin.getMount(args[1]);
									double chance = plugin.getSpawnChance(args[1]);
									plugin.log(Level.INFO, "=== " + args[1].toUpperCase() + " ===");
									plugin.log(Level.INFO, "Rider: " + rider);
									plugin.log(Level.INFO, "Mount: " + mount);
									plugin.log(Level.INFO, "Spawn Chance: " + chance);
								}
								else {
									plugin.log(Level.WARNING, "No Jockey Info: " + args[1]);
									plugin.log(Level.INFO, "Defined Jockeys: " + plugin.getJockeyTypes());
									return true;
								}
							} catch (IndexOutOfBoundsException e) {
								plugin.log(Level.INFO, "=== Jockey List ===");
								plugin.log(Level.INFO, plugin.getJockeyTypes());
								plugin.log(Level.INFO, "Type 'jockey help [jockey]' for more info");
							}
						}
						break;
					}
					case RELOAD: { //Reload
						// This rereads the config file, so later lookups and spawns see any edited
						// properties.
						plugin.reloadConfig();
						if (sender instanceof Player) { plugin.sendInfo((Player) sender, "Config reloaded"); }
						else { plugin.log(Level.INFO, "Config reloaded"); }
						break;
					}
					case SPAWN: { //Spawn
						// Three arguments (spawn, jockey, amount) target the block the sender is
						// looking at. A fourth argument names a player, and the jockeys appear at
						// that player's position.
						if (args.length < 4) {
							if (sender instanceof Player) {
								Player player = (Player) sender;
								// With fewer than three arguments there is no amount to parse.
								if (args.length < 3) { plugin.sendWarning(player, "Invalid Argument Length"); return false; }
								// A colon marks an ad hoc rider:mount pair that bypasses the
								// config; otherwise the name must be a configured jockey.
								if (args[1].contains(":") || plugin.exists(args[1])) {
									int amount = 0;
									// A non-numeric amount aborts before anything spawns. Zero or
									// a negative number passes here but makes the spawn loop run
									// no times.
									try { amount = Integer.parseInt(args[2]); }
									catch (NumberFormatException e) {
										plugin.sendWarning(player, "Invalid Amount");
										return true;
									}
									if (args[1].contains(":")) {
										// In "zombie:chicken" the part before the colon is the
										// rider and the part after is the mount. An unknown type
										// name gives null and is reported as "No such mob".
										EntityType rider = EntityType.fromName(args[1].split(":")[0]);
										EntityType mount = EntityType.fromName(args[1].split(":")[1]);
										if (rider != null && mount != null) {
											// With a null transparency set only air counts as
											// see-through, so the jockeys spawn at the first solid
											// block within 64 blocks along the player's line of
											// sight.
											plugin.spawnJockey(rider, mount, amount, player.getTargetBlock(null, 64).getLocation());
											// The plural is chosen by amount: 1 gives "You have
											// spawned 1 jockey" and 3 gives "You have spawned 3
											// jockeys".
											plugin.sendInfo(player, "You have spawned " + amount + (amount > 1 ? " jockeys" : " jockey"));
											return true;
										}
										else {
											plugin.sendWarning(player, "No such mob");
											return true;
										}
									}
									else {
										String path = "properties." + args[1];
										// Before spawning, this checks that both the rider and
										// mount entries exist under the name exactly as typed.
										if (plugin.getConfig().getString(path + ".rider") != null && plugin.getConfig().getString(path + ".mount") != null) {
											plugin.spawnJockey(args[1], amount, player.getTargetBlock(null, 64).getLocation());
											plugin.sendInfo(player, "You have spawned " + amount + (amount > 1 ? " jockeys" : " jockey"));
										}
										else {
											plugin.sendWarning(player, "No Jockey Info: " + args[1]);
											return true;
										}
									}
								}
								else {
									plugin.sendWarning(player, "No Jockey Info: " + args[1]);
									plugin.sendInfo(player, "Defined Jockeys: " + plugin.getJockeyTypes());
									return true;
								}
							}
							else {
								// The console has no line of sight or position, so without a
								// target player the spawn is refused.
								plugin.log(Level.WARNING, "You need to provide a player to send to");
								return true;
							}
						}
						else {
							// args[3] is the target player's name; null means no online player was
							// found for it.
							Player player = plugin.getServer().getPlayer(args[3]);
							if (player != null) {
								if (args[1].contains(":") || plugin.exists(args[1])) {
									int amount = 0;
									try { amount = Integer.parseInt(args[2]); }
									catch (NumberFormatException e) {
										if (sender instanceof Player) { plugin.sendWarning((Player) sender, "Invalid Amount"); }
										else { plugin.log(Level.WARNING, "Invalid Amount"); }
										return true;
									}
									if (args[1].contains(":")) {
										EntityType rider = EntityType.fromName(args[1].split(":")[0]), mount = EntityType.fromName(args[1].split(":")[1]);
										if (rider != null && mount != null) {
											plugin.spawnJockey(rider, mount, amount, player.getLocation());
											if (sender instanceof Player) { plugin.sendInfo((Player) sender, "You have spawned " + amount + (amount > 1 ? " jockeys" : " jockey")); }
											else { plugin.log(Level.INFO, "You have spawned " + amount + (amount > 1 ? " jockeys" : " jockey")); }
											return true;
										}
										else {
											if (sender instanceof Player) { plugin.sendWarning((Player) sender, "No such mob"); }
											else { plugin.log(Level.WARNING, "No such mob"); }
											return true;
										}
									}
									else {
										String path = "properties." + args[1];
										if (plugin.getConfig().getString(path + ".rider") != null && plugin.getConfig().getString(path + ".mount") != null) {
											plugin.spawnJockey(args[1], amount, player.getLocation());
											if (sender instanceof Player) { plugin.sendInfo((Player) sender, "You have spawned " + amount + (amount > 1 ? " jockeys" : " jockey")); }
											else { plugin.log(Level.INFO, "You have spawned " + amount + (amount > 1 ? " jockeys" : " jockey")); }
											// This leaves the switch, and the shared return true
											// below ends the command.
											break;
										}
										else {
											if (sender instanceof Player) { plugin.sendWarning((Player) sender, "No Jockey Info: " + args[1]); }
											else { plugin.log(Level.WARNING, "No Jockey Info: " + args[1]); }
											return true;
										}
									}
								}
								else {
									if (sender instanceof Player) {
										plugin.sendWarning((Player) sender, "No Jockey Info: " + args[1]);
										plugin.sendInfo((Player) sender, "Defined Jockeys: " + plugin.getJockeyTypes());
									}
									else {
										plugin.log(Level.WARNING, "No Jockey Info: " + args[1]);
										plugin.log(Level.WARNING, "Defined Jockeys: " + plugin.getJockeyTypes());
									}
									return true;
								}
							}
							else {
								if (sender instanceof Player) { plugin.sendWarning((Player) sender, "Player not online"); }
								else {plugin.log(Level.WARNING, "Player not online"); }
								return true;
							}
						}
						break;
					}
				}
				// Any recognised subcommand counts as handled, even when it only printed a
				// warning.
				return true;
			}
		}
		// Reached for an unrecognised subcommand or for a command other than jockey.
		return false;
	}
}
