/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private Material type;
	private final Sign state = new Sign();

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public void setTypeId(int id) {
		type = Material.getMaterial(id);
	}

	public Sign getState() {
		return state;
	}
}
