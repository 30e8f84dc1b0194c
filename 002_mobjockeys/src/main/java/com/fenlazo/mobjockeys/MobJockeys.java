/*
 * Main plugin class. On enable it writes the default configuration to disk, disables itself when
 * "properties" is empty or an entry lacks a rider or mount, and registers the command executors
 * and the listener. It holds the state the listener and commands share: the mounts map of recorded
 * rider-to-mount pairs, and the glueMobs map of each player's pending slime-ball selection. Jockey
 * definitions are read from the config at each lookup. The class also provides spawning, random
 * jockey choice and the chat and log helpers.
 */
package com.fenlazo.mobjockeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MobJockeys extends JavaPlugin {
	
	private static Logger log = Logger.getLogger("MobJockeys");
	
	/**
	 * Filled once per enable with each entry's rider and mount strings, in key order.
	 */
	List<String> mountList = new ArrayList<String>();
	List<String> riderList = new ArrayList<String>();
	/**
	 * Maps a player to the mob chosen by their first slime-ball click; the entry lasts only until
	 * the second click.
	 */
	Map<Player, LivingEntity> glueMobs = new HashMap<Player, LivingEntity>();
	/**
	 * Maps a rider entity to the entity it was seated on; a later put for the same rider replaces
	 * the earlier mount.
	 */
	Map<LivingEntity, LivingEntity> mounts = new HashMap<LivingEntity, LivingEntity>();
	
	Random generator = new Random();
	
	public void addMount(LivingEntity rider, LivingEntity mount) {
		mounts.put(rider, mount);
	}
	
	/**
	 * Tries the exact name lookup first, then falls back to the first constant in enum declaration
	 * order whose name starts with the input, ignoring case.
	 */
	public CreatureType checkType(String name) {
		CreatureType type = CreatureType.fromName(name);
		if(type != null) {
			return type;
		} else {
			for(CreatureType cType : CreatureType.values()) {
				if(cType.getName().toString().toLowerCase().startsWith(name.toLowerCase())) {
					return cType;
				}
			}
			// type is still null at this point, so an unmatched name returns null.
			return type;
		}
	}
	
	public void chooseMob(Player player, LivingEntity mob) {
		glueMobs.put(player, mob);
	}
	
	public boolean exist(String type) {
		for(String name : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if(name.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds the separator only before the second and later names, so keys a, b, c give "a, b, c".
	 */
	public String getJockeyTypes() {
		StringBuilder builder = new StringBuilder();
		for(String jockeyName : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if(builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(jockeyName);
		}
		return builder.toString();
	}
	
	public Logger getLogger() {
		return log;
	}
	
	public LivingEntity getMount(LivingEntity rider) {
		return mounts.get(rider);
	}
	
	/**
	 * Second step of gluing: the previously chosen mob becomes this mob's passenger and the pair
	 * is recorded. Removing the entry makes the next click start a new selection.
	 */
	public void glueMob(Player player, LivingEntity mob) {
		mob.setPassenger(glueMobs.get(player));
		addMount(glueMobs.get(player), mob);
		glueMobs.remove(player);
	}
	
	public void infoLog(String info) {
		log.info("[" + this + "] " + info);
	}
	
	/**
	 * True only when rider has a recorded mount equal to the given one; a rider with no entry,
	 * including null, gives false.
	 */
	public boolean isMobJockey(LivingEntity rider, LivingEntity mount) {
		if(mounts.containsKey(rider)) {
			return mounts.get(rider).equals(mount);
    	} else {
    		return false;
    	}
	}
	
	@Override
	public void onDisable() {
		infoLog("is now disabled");
	}
	
	@Override
	public void onEnable() {
		infoLog("is now enabling...");
		PluginManager pm = this.getServer().getPluginManager();
		
		// copyDefaults followed by saveConfig writes the bundled default values into the config
		// file for any paths it does not already set.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		
		if(this.getConfig().getConfigurationSection("properties").getKeys(false).isEmpty()) {
			warningLog("No info found for jockeys");
			pm.disablePlugin(this);
		}
		
		// Each entry needs both a rider and a mount; a missing value logs a warning and calls
		// disablePlugin, and the value read, null included, is still added to the list.
		for(String name : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if(this.getConfig().getString("properties." + name + ".rider") == null) {
				warningLog("Can't find rider info for " + name);
				pm.disablePlugin(this);
			}
			riderList.add(this.getConfig().getString("properties." + name + ".rider"));
			if(this.getConfig().getString("properties." + name + ".mount") == null) {
				warningLog("Can't find mount info for " + name);
				pm.disablePlugin(this);
			}
			mountList.add(this.getConfig().getString("properties." + name + ".mount"));
		}
		
		// Separate executor instances, one per command; each responds only to its own label.
		this.getCommand("jockey").setExecutor(new GeneralCommands(this));
		this.getCommand("jockeyhelp").setExecutor(new GeneralCommands(this));

		pm.registerEvents(new MobJockeysListener(this), this);
		
		infoLog("is now enabled");
	}
	
	/**
	 * Collects every jockey whose configured mount names this type and picks one uniformly; with
	 * three matches, nextInt(3) yields 0, 1 or 2. Mount strings must be exact enum constant names,
	 * because valueOf throws on anything else. Returns null when no jockey uses this mob as a
	 * mount.
	 */
	public String randomJockey(CreatureType mobType) {
		List<String> jockeys = new ArrayList<String>();
		for(String jockey : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			String mount = this.getConfig().getString("properties." + jockey + ".mount");
			if(mobType == CreatureType.valueOf(mount)) {
				jockeys.add(jockey);
			}
		}
		if(jockeys.size() > 0) {
			int randomInt = generator.nextInt(jockeys.size());
			return jockeys.get(randomInt);
		} else {
			return null;
		}
	}
	
	public void sendInfo(CommandSender sender, String info) {
		sender.sendMessage(ChatColor.AQUA + info);
	}
	
	public void sendWarning(CommandSender sender, String warning) {
		sender.sendMessage(ChatColor.RED + warning);
	}
	
	/**
	 * Spawns amount rider and mount pairs stacked at one location, seating each rider and
	 * recording the pair in mounts.
	 */
	public void spawnJockey(CreatureType rider, CreatureType mount, int amount, Location loc) {
		for(int spawned = 0; spawned < amount; spawned ++) {
			LivingEntity eRider = loc.getWorld().spawnCreature(loc, rider);
	        LivingEntity eMount = loc.getWorld().spawnCreature(loc, mount);
	        eMount.setPassenger(eRider);
	        addMount(eRider, eMount);
		}
	}
	
	/**
	 * Matches the name against keys ignoring case, then reads the rider and mount under the key's
	 * stored spelling. Both values go through valueOf, so they must be exact constant names.
	 */
	public void spawnJockey(String name, int amount, Location loc) {
		for(String type : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if(type.equalsIgnoreCase(name)) {
				for(int spawned = 0; spawned < amount; spawned ++) {
					LivingEntity rider = loc.getWorld().spawnCreature(loc, CreatureType.valueOf(this.getConfig().getString("properties." + type + ".rider")));
			        LivingEntity mount = loc.getWorld().spawnCreature(loc, CreatureType.valueOf(this.getConfig().getString("properties." + type + ".mount")));
			        mount.setPassenger(rider);
			        addMount(rider, mount);
				}
			}
		}
	}
	
	public boolean useGlue(Player player) {
		return glueMobs.containsKey(player);
	}
	
	public void warningLog(String warning) {
		log.warning("[" + this + "] " + warning);
	}

}
