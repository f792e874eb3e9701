/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
