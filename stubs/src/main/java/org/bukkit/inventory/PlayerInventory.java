/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private static final int MAX_STACK = 64;
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() {
		return slots.clone();
	}

	/** True when all stacks of the material add up to at least amount. */
	public boolean contains(Material type, int amount) {
		int total = 0;
		for (ItemStack stack : slots) {
			if (stack != null && stack.getType() == type) total += stack.amount;
		}
		return total >= amount;
	}

	/** Takes the amount of each item from the stacks of the same type and data value, first slots first. */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.amount;
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (item.isSimilar(slots[i])) {
					int take = Math.min(left, slots[i].amount);
					slots[i].amount -= take;
					left -= take;
					if (slots[i].amount == 0) slots[i] = null;
				}
			}
		}
	}

	/** Tops up stacks of the same type and data value, then fills empty slots; what does not fit is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.amount;
			for (ItemStack stack : slots) {
				if (item.isSimilar(stack) && stack.amount < MAX_STACK) {
					int put = Math.min(left, MAX_STACK - stack.amount);
					stack.amount += put;
					left -= put;
				}
			}
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] == null) {
					slots[i] = new ItemStack(item.getType(), Math.min(left, MAX_STACK), item.getDurability());
					left -= slots[i].amount;
				}
			}
		}
	}
}
