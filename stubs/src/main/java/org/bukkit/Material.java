/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit;

public enum Material {
	AIR(0), DIRT(3), COBBLESTONE(4), LOG(17), OBSIDIAN(49), SIGN_POST(63), WALL_SIGN(68), COAL(263),
	DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), SIGN(323);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) return material;
		}
		return null;
	}
}
