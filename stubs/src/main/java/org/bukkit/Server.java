// Stand-in for a Bukkit server (no registry serves one): loads the plug-in that plugin.yml on the class path names,
// and holds one world, its players, the commands and a console that reads commands from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World(this);
	private final List<Player> players = new ArrayList<Player>();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() { return "CONSOLE"; }

		@Override
		public void sendMessage(String message) { System.out.println(message); }
	};

	// The plug-in keeps its files in folder/plugins/<name>/
	public Server(File folder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.get("name")));
		pluginManager.enablePlugin(plugin);
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		if (!pluginManager.isPluginEnabled(plugin)) {
			sender.sendMessage("Cannot execute command '" + words[0] + "': " + plugin + " is disabled");
			return false;
		}
		try {
			return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			plugin.getLogger().log(Level.SEVERE, "Unhandled exception executing '" + line + "' in " + plugin, e);
			return false;
		}
	}

	public CommandSender getConsoleSender() { return console; }

	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) { return player; }
		}
		return null;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public World getWorld() { return world; }

	// A player joins the game at the location
	public Player join(String name, Location location, boolean op) {
		Player player = new Player(name, location, op);
		players.add(player);
		world.getEntities().add(player);
		return player;
	}

	private static String describe(Entity entity) {
		return entity instanceof Player ? ((Player) entity).getName() : entity.getType().getName();
	}

	// The console: [folder] as the argument; each line of standard input is a console command (a leading / allowed),
	// or the host's own "join <name> [op]", "as <name> <command>", "entities"; "stop" or the end of input ends it
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().matches("/?stop"); line = in.readLine()) {
			String[] words = line.trim().replaceFirst("^/", "").split("\\s+", 3);
			if (words[0].isEmpty()) {
				continue;
			} else if (words[0].equals("join") && words.length > 1) {
				server.join(words[1], new Location(server.world, 0, 64, 0), words.length > 2 && words[2].equals("op"));
				System.out.println(words[1] + " joined the game");
			} else if (words[0].equals("as") && words.length > 2) {
				Player player = server.getPlayer(words[1]);
				if (player == null) { System.out.println("No such player: " + words[1]); }
				else { server.dispatchCommand(player, words[2].replaceFirst("^/", "")); }
			} else if (words[0].equals("entities")) {
				for (Entity entity : server.world.getEntities()) {
					System.out.println(describe(entity) + (entity.getVehicle() == null ? "" : " riding " + describe(entity.getVehicle())));
				}
			} else {
				server.dispatchCommand(server.console, String.join(" ", words));
			}
		}
		server.pluginManager.disablePlugin(server.plugin);
	}
}
