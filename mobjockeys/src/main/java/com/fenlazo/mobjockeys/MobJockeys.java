/*
 * Main plugin class: on enable it loads and checks the jockey definitions under the "properties"
 * config section, then wires up the jockey command and the event listener. It also offers helpers
 * that look up, list, pick and spawn jockeys, each walking the top-level keys of that section and
 * comparing names ignoring case. Two maps hold shared state. One holds each player's pending glue
 * choice, which glueMob consumes. The other holds each rider paired with its mount and is filled
 * by every spawn and glue.
 */
package com.fenlazo.mobjockeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MobJockeys extends JavaPlugin {
	
	/**
	 * Static logger named MobJockeys, returned by the getLogger override so all of the plugin's
	 * output goes through it.
	 */
	private static Logger log = Logger.getLogger("MobJockeys");
	
	/**
	 * Holds the mob each player has chosen but not yet glued onto a mount; an entry exists from
	 * chooseMob until glueMob removes it.
	 */
	Map<Player, LivingEntity> glueMobs = new HashMap<Player, LivingEntity>();
	/**
	 * Maps each rider to its mount, recorded whenever a mount is given a passenger here.
	 */
	Map<LivingEntity, LivingEntity> mounts = new HashMap<LivingEntity, LivingEntity>();
	Random generator = new Random();
	
	public void addMount(LivingEntity rider, LivingEntity mount) {
		this.mounts.put(rider, mount);
	}

	public void chooseMob(Player player, LivingEntity entity) {
		this.glueMobs.put(player, entity);
	}
	
	public boolean exists(String name) {
		for (String type : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if (type.equalsIgnoreCase(name)) { return true; }
		}
		return false;
	}
	
	/**
	 * Reverse lookup that returns the first jockey key whose rider and mount both match ignoring
	 * case, or null if none does.
	 */
	public String getJockey(String rider, String mount) {
		for (String jockey : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if (this.getConfig().getString("properties." + jockey + ".rider").equalsIgnoreCase(rider) && this.getConfig().getString("properties." + jockey + ".mount").equalsIgnoreCase(mount)) {
				return jockey;
			}
		}
		return null;
	}
	
	/**
	 * Joins the keys with commas: keys spider and chicken give "spider, chicken", and no keys give
	 * an empty string.
	 */
	public String getJockeyTypes() {
		StringBuilder sb = new StringBuilder();
		for (String jockey : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if (sb.length() > 0) { sb.append(", "); }
			sb.append(jockey);
		}
		return sb.toString();
	}
	
	@Override
	public Logger getLogger() { return log; }
	
	public String getMount(String jockey) {
		for (String jockeyType : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if (jockeyType.equalsIgnoreCase(jockey)) {
				// The value is read through the key as stored, so a query with different casing
				// still finds it.
				return this.getConfig().getString("properties." + jockeyType + ".mount");
			}
		}
		return null;
	}
	
	public String getRider(String jockey) {
		for (String jockeyType : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if (jockeyType.equalsIgnoreCase(jockey)) {
				return this.getConfig().getString("properties." + jockeyType + ".rider");
			}
		}
		return null;
	}
	
	public double getSpawnChance(String jockey) {
		for (String jockeyType : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if (jockeyType.equalsIgnoreCase(jockey)) {
				return this.getConfig().getDouble("properties." + jockeyType + ".spawn-chance");
			}
		}
		// A name with no matching key reports a chance of 0.
		return 0;
	}
	
	/**
	 * Call this only when useGlue(player) is true. The pending mob is read twice, once as
	 * passenger and once for the mounts map, before its entry is removed.
	 */
	public void glueMob(Player player, LivingEntity entity) {
		entity.setPassenger(glueMobs.get(player));
		this.addMount(glueMobs.get(player), entity);
		this.glueMobs.remove(player);
	}
	
	/**
	 * Prefixes each message with the plugin's string form in brackets.
	 */
	public void log(Level level, String msg) { log.log(level, "[" + this + "] " + msg); }
	
	@Override
	public void onDisable() {
		this.log(Level.INFO, "is now disabled");
	}
	
	@Override
	public void onEnable() {
		this.log(Level.INFO, "is now enabling...");
		PluginManager pm = this.getServer().getPluginManager();
		// Copying defaults and then saving writes any default entries missing from the file back
		// into it.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		// An empty properties section asks the plugin manager to disable the plugin.
		if (this.getConfig().getConfigurationSection("properties").getKeys(false).isEmpty()) {
			this.log(Level.WARNING, "No info found for jockeys");
			pm.disablePlugin(this);
		}
		List<String> mounts = new ArrayList<String>(), riders = new ArrayList<String>();
		// Every jockey needs both a rider and a mount entry; a missing one is logged by jockey
		// name and disables the plugin.
		for (String jockey : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			String path = "properties." + jockey;
			if (this.getConfig().getString(path + ".rider") == null) {
				this.log(Level.WARNING, "Can't find rider info for " + jockey);
				pm.disablePlugin(this);
			}
			riders.add(this.getConfig().getString(path + ".rider"));
			if (this.getConfig().getString(path + ".mount") == null) {
				this.log(Level.WARNING, "Can't find mount info for " + jockey);
				pm.disablePlugin(this);
			}
			mounts.add(this.getConfig().getString(path + ".mount"));
		}
		// Connects the jockey command to GeneralCommands and registers the listener with this
		// plugin as owner.
		this.getCommand("jockey").setExecutor(new GeneralCommands(this));
		pm.registerEvents(new MobJockeysListener(this), this);
		this.log(Level.INFO, "is now enabled");
	}
	
	/**
	 * Picks uniformly among jockeys whose mount matches ignoring case: with three matches,
	 * nextInt(3) yields 0, 1 or 2, and with no match it returns null.
	 */
	public String randomJockey(String mount) {
		List<String> jockeys = new ArrayList<String>();
		for (String jockey : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			String mobMount = this.getConfig().getString("properties." + jockey + ".mount");
			if (mobMount.equalsIgnoreCase(mount)) { jockeys.add(jockey); }
		}
		if (jockeys.size() > 0) {
			int randomInt = generator.nextInt(jockeys.size());
			return jockeys.get(randomInt);
		}
		else { return null; }
	}
	
	public void sendInfo(Player player, String info) {
		player.sendMessage(ChatColor.AQUA + info);
	}
	
	public void sendWarning(Player player, String warning) {
		player.sendMessage(ChatColor.RED + warning);
	}
	
	/**
	 * Each pass spawns a rider and a mount at the same spot, seats the rider on the mount and
	 * records the pair; an amount of zero or less spawns nothing.
	 */
	public void spawnJockey(EntityType rider, EntityType mount, int amount, Location loc) {
		for (int i = 0; i < amount; i++) {
			LivingEntity eRider = loc.getWorld().spawnCreature(loc, rider);
			LivingEntity eMount = loc.getWorld().spawnCreature(loc, mount);
			eMount.setPassenger(eRider);
			this.addMount(eRider, eMount);
		}
	}
	
	/**
	 * Resolves the name ignoring case, then for each spawn converts the stored rider and mount
	 * type names into entity types.
	 */
	public void spawnJockey(String name, int amount, Location loc) {
		for (String type : this.getConfig().getConfigurationSection("properties").getKeys(false)) {
			if (type.equalsIgnoreCase(name)) {
				for (int i = 0; i < amount; i++) {
					LivingEntity rider = loc.getWorld().spawnCreature(loc, EntityType.fromName(this.getConfig().getString("properties." + type + ".rider")));
					LivingEntity mount = loc.getWorld().spawnCreature(loc, EntityType.fromName(this.getConfig().getString("properties." + type + ".mount")));
					mount.setPassenger(rider);
					this.addMount(rider, mount);
				}
			}
		}
	}
	
	/**
	 * True while the player has a chosen mob waiting to be glued.
	 */
	public boolean useGlue(Player player) {
		if (this.glueMobs.containsKey(player)) { return true; }
		return false;
	}
}
