/*
 * On join, walks the player's timed-permission entries stored under Time.Now.<name>, numbered from
 * 1 to Amount, and handles each whose End time in milliseconds is before now. An expired entry
 * triggers a message and the removal of its permissions through console commands for whichever of
 * PermissionsBukkit or Pex is enabled in config. The numbered slots are then compacted, and the
 * config is saved after each loop pass.
 */
package org.black_ixx.itemShop;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class TimePermListener implements Listener {
	private ItemShop plugin;

	TimePermListener(ItemShop plugin) {
		this.plugin = plugin;
	}



	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		// A player with no Amount key reads as 0 and skips the whole check.
		if (plugin.getConfig().getInt("Time.Now." + p.getName() + ".Amount") > 0) {
			int amount = plugin.getConfig().getInt("Time.Now." + p.getName() + ".Amount");
			// Slot number being checked; it runs one ahead of i and is stepped back when a slot is
			// refilled.
			int zahl = 0;
			for (int i = 0; i<amount; i++) {
				zahl++;
				Long now = System.currentTimeMillis();
				Long end = plugin.getConfig().getLong("Time.Now." + p.getName() + ".End." + zahl);
				// Read before the slot is overwritten, so the revoked permissions belong to the
				// expired entry, not to the one moved in from the last slot.
				List<String> permissions = plugin.getConfig().getList("Time.Now." + p.getName() + ".Permissions." + zahl);
				if (end < now) {
					String name = plugin.getConfig().getString("Time.Now." + p.getName() + ".Name." + zahl);
					p.sendMessage(ChatColor.GRAY + "[ItemShop] "+ ChatColor.RED + "Your TimePerm time is out " + "(" + ChatColor.GREEN +name  + ChatColor.RED + ")");
					// With only one entry left, slot 1 is cleared, Amount drops to 0, and its
					// permissions are revoked; the method then saves and returns at once.
					if (plugin.getConfig().getInt("Time.Now." + p.getName() + ".Amount") == 1){
						plugin.getConfig().set("Time.Now." + p.getName() + ".Amount", 0);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Bought." + "1", null);
						plugin.getConfig().set("Time.Now." + p.getName() + ".End." + "1", null);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Permissions." + "1", null);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Name." + "1", null);
						String pName = p.getName();
						for (String strInList : permissions) {
							if (plugin.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")){
								plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(),"Permissions player setperm " + pName + " " + strInList + " false");
							}
							if (plugin.getConfig().getBoolean("Permissions.Plugin.Pex")){
								plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(),"pex user " + pName + " remove " + strInList);
							}
						}
						plugin.saveConfig();
						return;
					}
					else{
						// Move the last entry into the expired slot, then recheck this slot
						int namount = plugin.getConfig().getInt("Time.Now." + p.getName() + ".Amount");
						Long lgBought = plugin.getConfig().getLong("Time.Now." + p.getName() + ".Bought." + namount);
						Long lgEnd = plugin.getConfig().getLong("Time.Now." + p.getName() + ".End." + namount);
						List<String> lgPermissions = plugin.getConfig().getList("Time.Now." + p.getName() + ".Permissions." + namount);
						String lgName = plugin.getConfig().getString("Time.Now." + p.getName() + ".Name." + namount);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Bought." + zahl, lgBought);
						plugin.getConfig().set("Time.Now." + p.getName() + ".End." + zahl, lgEnd);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Permissions." + zahl, lgPermissions);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Name." + zahl, lgName);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Amount", plugin.getConfig().getInt("Time.Now." + p.getName() + ".Amount") - 1);
						zahl--;
						plugin.getConfig().set("Time.Now." + p.getName() + ".Bought." + namount, null);
						plugin.getConfig().set("Time.Now." + p.getName() + ".End." + namount, null);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Permissions." + namount, null);
						plugin.getConfig().set("Time.Now." + p.getName() + ".Name." + namount, null);
						String pName = p.getName();

						// Each permission gets one console command per enabled plugin; if both
						// flags are true, both commands run.
						for (String strInList : permissions) {
							if (plugin.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")){
								plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(),"Permissions player setperm " + pName + " " + strInList + " false");
							}
							if (plugin.getConfig().getBoolean("Permissions.Plugin.Pex")){
								plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(),"pex user " + pName + " remove " + strInList);
							}
						}
					}
					

				}
				// Saving runs on every loop pass, whether or not the entry expired.
				plugin.saveConfig();
			}
		}

	}
}
