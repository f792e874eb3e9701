/*
 * Turns signs whose first line ends with the configured Sign.Text into shop signs. Placing one is
 * allowed only with ItemShop.Sign.Create. Right-clicking a standing or wall sign with
 * ItemShop.Sign.Use makes the player chat a buy command built from the sign's second and third
 * lines. Both handlers read Sign.Text from the plugin config on each event.
 */
package org.black_ixx.itemShop;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SignListener implements Listener {
	private ItemShop plugin;

	SignListener(ItemShop plugin) {
		this.plugin = plugin;
	}
	/**
	 * Command label placed after the slash; with sign lines "a" and "b" the player chats "/is buy
	 * a b".
	 */
	String comd = "is";
	@EventHandler
	public void onSignChange(SignChangeEvent event){
		String line1 = event.getLine(0);
		Player p = event.getPlayer();
		// Matching uses endsWith, so any text before the configured Sign.Text on the first line
		// still counts.
		if (line1.endsWith(plugin.getConfig().getString("Sign.Text"))){
			if (p.hasPermission("ItemShop.Sign.Create")){
				p.sendMessage(ChatColor.GRAY + "[ItemShop] " + ChatColor.BLUE +"Successfully created a ItemShopSign!");
			}
			else {p.sendMessage(ChatColor.GRAY + "[ItemShop] " + ChatColor.RED + "You dont have Permissions for that"); 
			// Without the permission, the change is cancelled, the block is set to id 0, and the
			// player gets one item of id 323, followed by an inventory refresh.
			event.setCancelled(true);
			event.getBlock().setTypeId(0);
			p.getInventory().addItem(new ItemStack(323, 1));
			p.updateInventory();
			}		
		}

	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		Action action = event.getAction();
		Player p = event.getPlayer();
		if (action == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.SIGN_POST && ((Sign)event.getClickedBlock().getState()).getLine(0).toString().endsWith(plugin.getConfig().getString("Sign.Text"))){
			if (p.hasPermission("ItemShop.Sign.Use")){
				String argument2 = ((Sign)event.getClickedBlock().getState()).getLine(1).toString();
				String argument3 = ((Sign)event.getClickedBlock().getState()).getLine(2).toString();
				p.chat("/" + comd + " buy " + argument2 + " " + argument3);
			}
			else {p.sendMessage(ChatColor.GRAY + "[ItemShop] " + ChatColor.RED + "You dont have Permissions for that"); 
			}
		}
		else if (action == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.WALL_SIGN && ((Sign)event.getClickedBlock().getState()).getLine(0).toString().endsWith(plugin.getConfig().getString("Sign.Text"))){
			if (p.hasPermission("ItemShop.Sign.Use")){
				String argument2 = ((Sign)event.getClickedBlock().getState()).getLine(1).toString();
				String argument3 = ((Sign)event.getClickedBlock().getState()).getLine(2).toString();

				p.chat("/" + comd + " buy " + argument2 + " " +argument3);

			}
			else {p.sendMessage(ChatColor.GRAY + "[ItemShop] " + ChatColor.RED + "You dont have Permissions for that");
			}
		}
	}
}
