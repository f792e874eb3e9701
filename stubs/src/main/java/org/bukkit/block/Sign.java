/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.block;

public class Sign {
	private final String[] lines = { "", "", "", "" };

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}
}
