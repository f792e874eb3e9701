/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String node);

	void sendMessage(String message);
}
