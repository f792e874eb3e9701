/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<>();

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The client's view of the inventory; there is no client here. */
	public void updateInventory() {
	}

	/** Permission nodes are matched without regard to letter case. */
	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	@Override
	public boolean hasPermission(String node) {
		return permissions.contains(node.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		server.show(name, message);
	}

	public void chat(String message) {
		server.chat(this, message);
	}
}
