/*
 * Handles the two plugin commands and sends every reply as colored chat through the plugin's
 * message helpers. "/jockey" takes either a configured jockey name or a "rider:mount" pair, an
 * amount and an optional player name. It checks permission, argument count, the jockey name and
 * the amount, in that order. It then spawns at the block the sender is looking at, up to 100
 * blocks away, or at the named player's location. "/jockeyhelp" lists the configured jockey names
 * or shows one entry's rider, mount and spawn chance.
 */
package com.fenlazo.mobjockeys;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Player;

public class GeneralCommands implements CommandExecutor {
	
	private MobJockeys plugin;
	/**
	 * Scratch values shared across calls; the config branch of /jockey and the /jockeyhelp loop
	 * overwrite them before each read.
	 */
	private String mount = "";
	private String rider = "";
	private double spawnChance = 0;
	
	public GeneralCommands(MobJockeys plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(label.equalsIgnoreCase("jockey")) {
			if(!sender.hasPermission("MobJockeys.spawn")) {
				plugin.sendWarning(sender, "You do not have permission");
				return false;
			}
			if(args.length >= 2 && args.length <= 3) {
				// A colon marks the ad hoc "rider:mount" form, which skips the config lookup. Any
				// other first argument must match a key under "properties", compared ignoring
				// case.
				if(!args[0].contains(":") && !plugin.exist(args[0])) {
					plugin.sendWarning(sender, "No Jockey Info: " + args[0]);
					plugin.sendInfo(sender, "Defined Jockeys: " + plugin.getJockeyTypes());
					return false;
				}
				// Parsed here only to reject non-numbers early; each spawn call parses the value
				// again. Zero or a negative amount passes this check and spawns nothing, because
				// the spawn loops run amount times.
				try { Integer.parseInt(args[1]); } catch(NumberFormatException e) {
					plugin.sendWarning(sender, "Invalid Amount");
					return false;
				}
				if(args[0].contains(":")) {
					// These locals shadow the String fields. checkType accepts exact names or the
					// first enum constant whose name starts with the text, so partial names work
					// here.
					CreatureType rider = plugin.checkType(args[0].split(":")[0]);
					CreatureType mount = plugin.checkType(args[0].split(":")[1]);
					if(rider == null || mount == null) {
						plugin.sendWarning(sender, "No Such Mob");
						return false;
					} else {
						if(args.length == 2) {
							// Without a player name the location comes from the sender's line of
							// sight, so a console sender must give a target player.
							if(!(sender instanceof Player)) {
								sender.sendMessage("Please enter a player name");
								return false;
							}
							plugin.spawnJockey(rider, mount, Integer.parseInt(args[1]), ((Player) sender).getTargetBlock(null, 100).getLocation());
							plugin.sendInfo(sender, "You have spawned " + args[1] + " jockey!");
							return true;
						} else {
							Player target = plugin.getServer().getPlayer(args[2]);
							if(target == null) {
								plugin.sendWarning(sender, "Player Not Found");
								return false;
							} else {
								plugin.spawnJockey(rider, mount, Integer.parseInt(args[1]), target.getLocation());
								plugin.sendInfo(sender, "You have spawned " + args[1] + " jockey!");
								return true;
							}
						}
					}
				} else {
					// The stored strings are checked again because exist() matches ignoring case
					// while getString needs the key as typed. A name that differs from its key
					// only in case stops here.
					mount = plugin.getConfig().getString("properties." + args[0] + ".mount");
					rider = plugin.getConfig().getString("properties." + args[0] + ".rider");
					if(rider == null || mount == null) {
						plugin.sendWarning(sender, "No Jockey Info: " + args[0]);
						return false;
					}
					if(args.length == 2) {
						if(!(sender instanceof Player)) {
							sender.sendMessage("Please enter a player name");
							return false;
						}
						// This overload finds the key again ignoring case and converts the stored
						// names with CreatureType.valueOf.
						plugin.spawnJockey(args[0], Integer.parseInt(args[1]), ((Player) sender).getTargetBlock(null, 100).getLocation());
						plugin.sendInfo(sender, "You have spawned " + args[1] + " "+ args[0].toUpperCase() + "!");
						return true;
					} else {
						Player target = plugin.getServer().getPlayer(args[2]);
						if(target == null) {
							plugin.sendWarning(sender, "Player Not Found");
							return false;
						} else {
							plugin.spawnJockey(args[0], Integer.parseInt(args[1]), target.getLocation());
							plugin.sendInfo(sender, "You have spawned " + args[1] + " "+ args[0].toUpperCase() + "!");
							return true;
						}
					}
				}
			} else {
				plugin.sendWarning(sender, "Invalid Parameters");
				return false;
			}
		} else if(label.equalsIgnoreCase("jockeyhelp")) {
			if(args.length > 1) {
				plugin.sendWarning(sender, "Invalid Parameters");
				return false;
			}
			// Expects a "properties" section; getKeys(false) returns only its direct children,
			// which are the jockey names.
			ConfigurationSection section = plugin.getConfig().getConfigurationSection("properties");
			if(args.length == 0) {
				plugin.sendInfo(sender, "=Jockey List=");
				for(String type : section.getKeys(false)) {
					plugin.sendInfo(sender, type);
				}
				plugin.sendInfo(sender, "'/jockeyhelp [JockeyType]' for more information");
				return true;
			} else if(!plugin.exist(args[0])) {
				plugin.sendInfo(sender, "No Jockey Info: " + args[0]);
				return true;
			} else {
				// Walks every key to find the case-insensitive match and loads each entry's values
				// into the fields before comparing. The final false is reached only if no key
				// matches, which exist() has already excluded.
				for(String type : section.getKeys(false)) {
					mount = plugin.getConfig().getString("properties." + type + ".mount");
					rider = plugin.getConfig().getString("properties." + type + ".rider");
					spawnChance = plugin.getConfig().getDouble("properties." + type + ".spawn-chance");
					if(type.equalsIgnoreCase(args[0])) {
						plugin.sendInfo(sender, "=" + type.toUpperCase() + "=");
						plugin.sendInfo(sender, "Rider: " + rider);
						plugin.sendInfo(sender, "Mount: " + mount);
						plugin.sendInfo(sender, "Spawn-Chance: " + spawnChance);
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

}
