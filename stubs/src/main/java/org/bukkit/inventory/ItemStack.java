/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	int amount;
	/** The data value, such as the wood type of a log. */
	private final short durability;

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public ItemStack(int id, int amount) {
		this(Material.getMaterial(id), amount, (short) 0);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	/** The same type and data value, whatever the amount. */
	boolean isSimilar(ItemStack other) {
		return other != null && other.type == type && other.durability == durability;
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(type, amount, durability);
	}
}
