/*
 * Stand-in for the Bukkit server, not the real one: it loads the plug-in named by plugin.yml and
 * does the host's part for the console lines read from standard input (see README.md).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface the host implements, this is a class that also loads
 * a single plug-in from plugin.yml and reads console lines.
 */
public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Block> blocks = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		@Override
		public boolean hasPermission(String node) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			show("console", message);
		}
	};

	/** The plug-in's data folder is plugins/<name>/ under folder. */
	public Server(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.console(line);
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		declared.forEach((name, command) -> commands.put(name.toLowerCase(), new Command(name, (String) command.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** One console line: a command of plugin.yml, join, perm, give, inv, chat, sign or click (see README.md). */
	public void console(String line) {
		String[] words = line.trim().split(" ", 3);
		boolean command = commands.containsKey(words[0].toLowerCase());
		if (words[0].equals("join") && words.length > 1) players.putIfAbsent(words[1].toLowerCase(), new Player(this, words[1]));
		Player player = words.length > 1 ? getPlayer(words[1]) : null;
		if (player == null && !command) {
			System.out.println("Unknown player or line: " + line);
			return;
		}
		try {
			if (command) dispatchCommand(console, line.trim());
			else switch (words[0]) {
			case "join":
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "perm":
				player.addPermission(words[2]);
				break;
			case "give":
				String[] item = words[2].split("[ :]");
				short data = item.length > 2 ? Short.parseShort(item[1]) : 0;
				player.getInventory().addItem(new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[item.length - 1]), data));
				break;
			case "inv":
				StringJoiner stacks = new StringJoiner(", ", player.getName() + " has: ", "").setEmptyValue(player.getName() + " has: nothing");
				for (ItemStack stack : player.getInventory().getContents()) {
					if (stack != null) stacks.add(stack.getType() + (stack.getDurability() == 0 ? "" : ":" + stack.getDurability()) + " x" + stack.getAmount());
				}
				System.out.println(stacks);
				break;
			case "chat":
				player.chat(words[2]);
				break;
			case "sign":
				String[] kindAndText = words[2].split(" ", 2);
				Block block = new Block(kindAndText[0].equals("wall") ? Material.WALL_SIGN : Material.SIGN_POST);
				String[] lines = Arrays.copyOf((kindAndText[1] + "|||").split("\\|", -1), 4);
				blocks.add(block);
				SignChangeEvent event = new SignChangeEvent(block, player, lines);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					for (int i = 0; i < lines.length; i++) block.getState().setLine(i, lines[i]);
				}
				System.out.println("sign " + blocks.size());
				break;
			case "click":
				pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blocks.get(Integer.parseInt(words[2]) - 1)));
				break;
			default:
				System.out.println("Unknown player or line: " + line);
			}
		} catch (RuntimeException e) {
			System.out.println("Error in \"" + line + "\": " + e);
		}
	}

	/** Prints a message sent to a player or the console, without its colour codes. */
	public void show(String to, String message) {
		System.out.println("to " + to + ": " + message.replaceAll("\u00A7.", ""));
	}

	public void chat(Player player, String message) {
		if (message.startsWith("/")) dispatchCommand(player, message.substring(1));
		else System.out.println("<" + player.getName() + "> " + message);
	}

	/**
	 * Runs a command of plugin.yml, showing its usage when onCommand returns false; any other
	 * command belongs to a plug-in that is not here, so it is only printed.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			// Nothing runs such a command here, unlike a Bukkit server, where an installed plug-in
			// that declares it would handle it.
			System.out.println("command for another plug-in: " + commandLine);
			return false;
		}
		if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
		return true;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** An online player, whatever the letter case of the name. */
	public Player getPlayer(String name) {
		// Only an exact name in any letter case is found, unlike Bukkit's getPlayer, which also
		// matches an online player whose name begins with the given text.
		return players.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
