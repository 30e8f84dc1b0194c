// Stand-in for the Bukkit API (no registry serves it): the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private Map<String, Object> description;
	private File dataFolder;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private FileConfiguration config;

	// The server gives the plug-in what its plugin.yml says, and a command object for each command there
	@SuppressWarnings("unchecked")
	public void init(Server server, Map<String, Object> description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		Object declared = description.get("commands");
		if (declared instanceof Map) {
			// Unlike Bukkit, only the declared command names are registered: their aliases are
			// never read, so a command can't be found by an alias.
			for (String name : ((Map<String, Object>) declared).keySet()) { commands.put(name.toLowerCase(), new Command(name)); }
		}
	}

	public Command getCommand(String name) { return commands.get(name.toLowerCase()); }

	public FileConfiguration getConfig() {
		if (config == null) { reloadConfig(); }
		return config;
	}

	public Logger getLogger() { return Logger.getLogger(String.valueOf(description.get("name"))); }

	public Server getServer() { return server; }

	public void onDisable() {}

	public void onEnable() {}

	public void reloadConfig() { config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResourceAsStream("/config.yml")); }

	public void saveConfig() { getConfig().save(new File(dataFolder, "config.yml")); }

	@Override
	public String toString() { return description.get("name") + " v" + description.get("version"); }
}
