/*
 * Runs a Bukkit shop in which players pay with inventory items for items, console commands,
 * permission nodes, permission sets and timed permission sets, each priced in the config as a list
 * of NAME:COUNT entries. onEnable seeds sample offers into config.yml and registers two listeners.
 * onCommand parses the buy, list, price and reload subcommands and looks up every offer by its
 * top-level section and entry name. Each purchase branch first writes the price list and the
 * buyer's lowercased name to Now.Price and Now.Player, then calls itemCheck, which reads those
 * keys back, checks the whole price and removes it from the inventory. Goods are delivered only
 * after itemCheck returns true, usually by dispatching console commands.
 */
package org.black_ixx.itemShop;

import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. Bukkit calls onEnable, onDisable and onCommand on one instance of it, and
 * that instance is also passed to both registered listeners.
 */
public class ItemShop extends JavaPlugin{

	


	/**
	 * Sample nodes seeded into PermSet.Trade.PermissionsNodes on first enable. The list subcommand
	 * reads its own locally declared liste, not this field.
	 */
	String[] liste = {  "PointShop.buy.Points", "PointShop.buy.Money" };
    /**
     * Sample nodes for the timed permission VipII, seeded into TimePerm.VipII.PermissionsNodes.
     */
    String[] Vipliste = { "Commandbin.god", "Commandbin.heal", "Commandbin.feed" };
    /**
     * These five arrays seed List.Cmd, List.Item, List.Perm, List.PermSet and List.TimePerm. The
     * list subcommand prints them as plain text and never checks them against the real offers.
     */
    String[] cmdliste = { "Heal" };
    String[] itemliste = { "Obsidian" };
    String[] permliste = { "List" };
    String[] permSetliste = { "Trade" };
    String[] Timepermliste = { "VipII" };
    
    /**
     * Command name that onCommand answers to, compared ignoring case. It is also spliced into
     * every usage message and into the List.Message default.
     */
    String comd = "is";
    /**
     * Sample prices in NAME:COUNT form. itemCheck resolves NAME with Material.getMaterial, so it
     * must match a Material constant name, and parses COUNT as an int. For example, COAL:5 costs
     * five coal.
     */
    String[] cmdList = { "LOG:10" };
    String[] permList = { "COAL:5", "IRON_INGOT:1" };
    String[] permSetList = { "DIAMOND:10", "GOLD_INGOT:5" };
    String[] timePermList = { "OBSIDIAN:20", "DIRT:64" };
    String[] itemList = { "COBBLESTONE:10", "IRON_INGOT:10" };
    /**
     * What itemCheck has still to take of the current price entry.
     */
    int amount = 0;
    
    
    
    
    
    
	/**
	 * Only logs to standard output. No state is saved here, so the config keeps whatever the last
	 * saveConfig wrote.
	 */
	public void onDisable(){
                System.out.println("[ItemShop] v1.3 is now disabled");
        }
        
        
	/**
	 * Adds default values for every config key this class reads, writes them to config.yml, and
	 * registers the two event listeners.
	 */
	public void onEnable(){
        FileConfiguration config = this.getConfig();
             
                config.options().header("List of buyable things and other configurable things");
                // Sign.Text is only seeded here; nothing in this class reads it.
                config.addDefault("Sign.Text", "[ItemShop]");
                // onCommand checks both flags independently on each permission purchase. With both
                // true, every node is granted by two dispatched commands. With both false, the
                // price is still taken but no grant command runs.
                config.addDefault("Permissions.Plugin.PermissionsBukkit", true);
                config.addDefault("Permissions.Plugin.Pex", false);
            
                // A Cmd entry needs Price, Message and Cmd. Cmd is a console command line in which
                // %player% is replaced by the buyer's name in its original case.
                config.addDefault("Cmd.Heal.Price", cmdList);
                config.addDefault("Cmd.Heal.Message", "Succesfully healed");
                config.addDefault("Cmd.Heal.Cmd", "heal %player%");  
        
        // A Perm entry grants the single node in PermissionsNode, and its Message may contain
        // %PermissionsNode%.
        config.addDefault("Perm.List.PermissionsNode", "ItemShop.List");
                config.addDefault("Perm.List.Price", permList);
                config.addDefault("Perm.List.Message", "Successfully bought the Permissions Node %PermissionsNode%");  
       
        // A PermSet entry grants every node in the PermissionsNodes list, and its Message may
        // contain %name%, which is replaced by the entry name.
        config.addDefault("PermSet.Trade.PermissionsNodes", liste);
                config.addDefault("PermSet.Trade.Price", permSetList);
                config.addDefault("PermSet.Trade.Message", "Successfully bought the Permissions Set %name% "); 
                
                config.addDefault("TimePerm.VipII.PermissionsNodes", Vipliste);
                config.addDefault("TimePerm.VipII.Price", timePermList);
                // Time is read as seconds; the timePerm branch multiplies it by 1000 to get a
                // millisecond end time.
                config.addDefault("TimePerm.VipII.Time", 604800);
                config.addDefault("TimePerm.VipII.Message", "You are now VipII for a week"); 
        
        config.addDefault("List.Cmd", cmdliste);
                config.addDefault("List.Item", itemliste);
                config.addDefault("List.Perm", permliste);
                config.addDefault("List.PermSet", permSetliste);
                config.addDefault("List.TimePerm", Timepermliste);
                // Printed by the list subcommand when it gets the wrong number of arguments.
                config.addDefault("List.Message", "/"+comd+" list <cmd/perm/permSet/timePerm>"); 
               
                    
        // The buy branch decides whether an Item entry exists from its ID key alone. It then gives
        // Amount of the item with that numeric ID.
        config.addDefault("Item.Obsidian.Price", itemList);
                config.addDefault("Item.Obsidian.Amount", 2);
                config.addDefault("Item.Obsidian.ID", 49);
        
                
                
        // copyDefaults(true) copies only the keys that are missing from the loaded config, so
        // values an admin has edited survive restarts. saveConfig then writes the merged result to
        // config.yml.
        config.options().copyDefaults(true);
        saveConfig();
               
             
        // Both listeners get this plugin instance; this class calls nothing on them directly.
        getServer().getPluginManager().registerEvents(new SignListener(this), this);
    getServer().getPluginManager().registerEvents(new TimePermListener(this), this);
		System.out.println("[ItemShop] v1.3 is now enabled");
	}
        
        
        
        /**
         * Returns false only when the command name differs from comd. Every handled case returns
         * true, even after an error message, so Bukkit never prints its own usage text. Unchecked
         * casts are needed because getList returns a raw List.
         */
        @SuppressWarnings("unchecked")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {        	 	
    	// The console may list, price and reload; only a player can buy.
    	Player p = sender instanceof Player ? (Player) sender : null;
    	if(cmd.getName().equalsIgnoreCase(comd))
        {        	
                // With no arguments, control goes to the else branch, which prints the top-level
                // usage.
                if(args.length > 0){
                      //Buy
                    if(args[0].equalsIgnoreCase("buy"))
                    {       
                     	// Buying needs a Player because the price is taken from an inventory and
                     	// the name is used for lookup and granting. Console senders stop here.
                     	if(p == null){
                             sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"Only players can buy");
                             return true;
                     	}
                     	// A bare buy prints the usage and then reaches the return true after this
                     	// block. An unknown type after buy reaches the same return without any
                     	// message.
                     	if(args.length == 1){
                             p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" buy <item/cmd/perm/permSet/timePerm>");	
                     	}
                     	else{
                            if(args[1].equalsIgnoreCase("item")){
	                    			if (sender.hasPermission("ItemShop.buy.Item")){
                                      if(args.length == 3)
                                      {
                                    	  String thing = args[2];
                                          FileConfiguration sConf = this.getConfig();		
                                          // An Item entry that has Price and Amount but no ID is
                                          // reported as not found.
                                          if(sConf.getString("Item." + thing+".ID") != null) 
      			  					    	{  
                                        		  List<String> itemPrice = (List<String>)getConfig().getList("Item."+thing+".Price");	
                                        		  int itemID = getConfig().getInt("Item."+thing+".ID");	
                                         		  int itemAmount = getConfig().getInt("Item."+thing+".Amount");	
                                                  // itemCheck takes no arguments; it reads the price
                                                  // and the buyer from these two keys. Both must be
                                                  // set before each call, or it charges whatever the
                                                  // previous purchase left there.
                                                  getConfig().set("Now.Price", itemPrice);
                                                  getConfig().set("Now.Player", p.getName().toLowerCase());

                                                  // saveConfig also writes the Now keys to config.yml.
                                                  // itemCheck itself reads the in-memory values that
                                                  // were just set.
                                                  this.saveConfig();
                                        		  // When itemCheck returns false, its first pass found
                                        		  // a missing entry, so nothing was removed and the
                                        		  // player keeps their items.
                                        		  if(!itemCheck()){
									                   p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"You have not enough items");
									                   return true;
								                     }
                                         		  // Uses the numeric-id ItemStack constructor, so ID
                                         		  // must be a numeric id. Amount becomes 0 when the
                                         		  // key is absent, because getInt returns 0 for a
                                         		  // missing key.
                                         		  p.getInventory().addItem(new ItemStack(itemID, itemAmount));
                                         		  // Sends the changed inventory to the client,
                                         		  // covering both the removed price and the added
                                         		  // item.
                                         		  p.updateInventory();
                                         		  p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The Item "+ChatColor.GREEN+thing+ChatColor.BLUE+" was bought");
  		                                        }
  		                                else{
		                                        	p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The Item "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");	
                                         }	
 		                              }
 		                    	  else{
 		                              p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" buy item <name>");
 		                              }
	                    		}
                    			else
                    			{
                                        		p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
	                    		}
                    			return true;
	                     			}
                            if(args[1].equalsIgnoreCase("cmd")){
                    			if(sender.hasPermission("ItemShop.buy.Cmd"))
                    			{
                      			  if(args.length == 3)
                                      {
                    	  				String thing = args[2];
                                        FileConfiguration sConf = this.getConfig();
		 				                // A Cmd entry exists only if its Cmd string is set; Price
		 				                // and Message are not checked here.
		 				                if(sConf.getString("Cmd." + thing+".Cmd") != null) 
		  			  					    	{  
				                                  
		                       		              List<String> actionPrice = (List<String>)getConfig().getList("Cmd."+thing+".Price");
                       		                      getConfig().set("Now.Price", actionPrice);
                         		                  getConfig().set("Now.Player", p.getName().toLowerCase());
                       		  	
                       		                      this.saveConfig();
             		        if(!itemCheck()){
                        			               p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"You have not enough items");
                       			                   return true;}
             		  	
                                      		// The substituted name keeps its original case, unlike
                                      		// Now.Player, which is lowercased.
                                      		String command = sConf.getString("Cmd."+thing+".Cmd").replace("%player%", p.getName());
                                            // The command runs as the console sender, so it runs
                                            // with the console's rights no matter what the buyer
                                            // is allowed to do.
                                            this.getServer().dispatchCommand(this.getServer().getConsoleSender(), command);
                                            String text = getConfig().getString("Cmd."+thing+".Message");
                                            p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+text);
		  							        	}
		  			  					    else
		  			  					    {
                                          		p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The command "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");			  					    
                            					}
                		                    }
                			                else
                			                {
                			                              p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" buy cmd <name>");
                		                  	}
                                }			 	
                					else
                					{
                                            p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
                					}
                					return true;
                                }
                                if(args[1].equalsIgnoreCase("perm")){
		                    			if (sender.hasPermission("ItemShop.buy.Perm")){
                      			  if(args.length == 3)
                                          {
                    	  				String thing = args[2];
                                            FileConfiguration sConf = this.getConfig();
		 				                    if(sConf.getString("Perm." + thing+".PermissionsNode") != null) 
		  			  					   {  
                                              String permNode = getConfig().getString("Perm."+thing+".PermissionsNode");
                                           	  // A player who already has the node is refused
                                           	  // before any price is written or checked, so they
                                           	  // are not charged.
                                           	  if(p.hasPermission(permNode)){
			                                  	        p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You have already this Permissions");
			                           	        	return true;}
                       		  		          List<String> actionPrice = (List<String>)getConfig().getList("Perm."+thing+".Price");
                       		                      getConfig().set("Now.Price", actionPrice);
                         		                  getConfig().set("Now.Player", p.getName().toLowerCase());
                       		  	
                       		                      this.saveConfig();
	             		  	                     if(!itemCheck()){
	                       			             p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"You have not enough items");
	                       			             return true;}
	             		  	
                                            // Lowercased name used in the grant commands, matching
                                            // the form stored in Now.Player.
                                            String pName = p.getName().toLowerCase();
                                        
                                        
                                           
                                           if(getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")){
                                       	    // Sends the node without a value here, while the
                                       	    // permSet and timePerm branches append " true" to the
                                       	    // same command.
                                       	    this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "Permissions player setperm " +pName+" "+ permNode);}
                                           if(getConfig().getBoolean("Permissions.Plugin.Pex")){
                                   		    this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "pex user " +pName+" add "+ permNode);}
                                            // %PermissionsNode% in the message is replaced by the
                                            // node that was just granted.
                                            String text = getConfig().getString("Perm."+thing+".Message").replace("%PermissionsNode%", permNode);
                                                p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+text);
                                                 }
		  			  					    else
		  			  					    {
                                          		  p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The Permissions "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");		  					   
                            					}	
                				   	}
				                    else
				                    {
		                              p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" buy perm <name>");
		                  		  	}
                    		}		
                	else{
                                            p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
                	}
                	return true;
                                }
                                if(args[1].equalsIgnoreCase("permSet")){
                    		if (sender.hasPermission("ItemShop.buy.PermSet")){
                      			if(args.length == 3)
                                            {
                    	  				String thing = args[2];
                                            FileConfiguration sConf = this.getConfig();
		 				                    // A PermSet entry exists when PermissionsNodes is
		 				                    // present and is a list; getList returns null
		 				                    // otherwise.
		 				                    if(sConf.getList("PermSet." + thing+".PermissionsNodes") != null) 
		  			  					  {  
                                                    List<String> list = (List<String>)getConfig().getList("PermSet."+thing+".PermissionsNodes");
                      		                        List<String> actionPrice = (List<String>)getConfig().getList("PermSet."+thing+".Price");
                      		                        getConfig().set("Now.Price", actionPrice);
                        		                      getConfig().set("Now.Player", p.getName().toLowerCase());
                      		  	
                      		                        this.saveConfig();
            		  	                            // The check is inverted compared with the other
            		  	                            // branches: success returns inside this block, and
            		  	                            // falling through means the price could not be paid.
            		  	                            if(itemCheck()){
                                            String pName = p.getName().toLowerCase();
                                            Iterator<String> iter = list.iterator(); 
                                           // Each node is dispatched once per enabled permissions
                                           // flag. For example, three nodes with both flags true
                                           // produce six console commands.
                                           while(iter.hasNext()) {
                                        	   String strInList = iter.next();
                                        	   if(getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")){
                                        		   this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "Permissions player setperm " +pName+" "+strInList+" true");}
                                               if(getConfig().getBoolean("Permissions.Plugin.Pex")){
                                        		   this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "pex user " +pName+" add "+ strInList);}
                                           }
                                           
                                           // %name% is replaced by the entry name as the player
                                           // typed it in args[2].
                                           String text = getConfig().getString("PermSet."+thing+".Message").replace("%name%", thing);
        	                                   p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+text);
        			                               return true;}
 		                                p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"You have not enough items");
	                                   return true;}
                                           else
                                           {
                                        	   p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The PermissionsSet "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");		  					   
                                           }	
     				                   }
    				                   else
    				                   {
    		                              p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" buy permSet <name>");
    		                  		   }
                        			}
                                        else
                                        {
                                            p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
                        		}
                        		return true;
                                }
                                if(args[1].equalsIgnoreCase("timePerm")){
                        		if (sender.hasPermission("ItemShop.buy.timePerm")){
                          			if(args.length == 3)
                                    {
                	  				String thing = args[2];
                                    FileConfiguration sConf = this.getConfig();
		 				                    // Same existence rule as permSet: the entry needs a
		 				                    // PermissionsNodes list.
		 				                    if(sConf.getList("TimePerm." + thing+".PermissionsNodes") != null) 
		  			  					  {  
                            			    List<String> list = (List<String>)getConfig().getList("TimePerm."+thing+".PermissionsNodes");
                      		                List<String> actionPrice = (List<String>)getConfig().getList("TimePerm."+thing+".Price");
                      		                getConfig().set("Now.Price", actionPrice);
                        		            getConfig().set("Now.Player", p.getName().toLowerCase());
                      		  	
                      		                this.saveConfig();
            		  	                 // Same inverted shape as permSet. When payment succeeds,
            		  	                 // the purchase is recorded before any node is granted.
            		  	                 if(itemCheck()){
                                        String pName = p.getName().toLowerCase();
                                        // This local amount hides the field of the same name. It
                                        // counts this player's timed purchases under
                                        // Time.Now.<name>.Amount, keyed by the exact-case name. A
                                        // missing key reads as 0, so the first purchase gets index
                                        // 1.
                                        int amount = getConfig().getInt("Time.Now."+p.getName()+".Amount");	
                                        getConfig().set("Time.Now."+p.getName()+".Amount", amount+1);
                                        amount++;                            		            
                                        Long kaufZeit = System.currentTimeMillis();
                                        // Each purchase writes its own numbered record of Bought,
                                        // Permissions, End and Name, so earlier purchases are kept
                                        // rather than overwritten. For example, a second purchase
                                        // at time T with Time 60 writes Bought.2 = T and End.2 = T
                                        // + 60000.
                                        getConfig().set("Time.Now."+p.getName()+".Bought."+amount, kaufZeit);
                                        getConfig().set("Time.Now."+p.getName()+".Permissions."+amount, list);
                                        Long seconds = getConfig().getLong("TimePerm."+thing+".Time");

                                        // kaufZeit and seconds are both Long, so seconds*1000 is
                                        // computed in long arithmetic and cannot overflow int.
                                        getConfig().set("Time.Now."+p.getName()+".End."+amount, kaufZeit+(seconds*1000));
                                        getConfig().set("Time.Now."+p.getName()+".Name."+amount, thing);
                                        // The timed record is saved to config.yml before the grant
                                        // commands run.
                                        this.saveConfig();
                                        Iterator<String> iter = list.iterator(); 
		                                // Grants the same way as permSet: one command per node for
		                                // each enabled flag.
		                                while(iter.hasNext()) {
		                                	   String strInList = iter.next();
		                                	   if(getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")){
		                                		   this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "Permissions player setperm " +pName+" "+strInList+" true");}
		                                       if(getConfig().getBoolean("Permissions.Plugin.Pex")){
		                                		   this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "pex user " +pName+" add "+ strInList);}
		                                       
                                                   
		                                }
		                        // %name% is replaced by the timed permission's entry name.
		                        String text = getConfig().getString("TimePerm."+thing+".Message").replace("%name%", thing);
		                            p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+text);
			                        return true;}
 		                    p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"You have not enough items");
	                        return true;}
                        		else
      				    {
      		                    p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The TimePerm "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");		  					   
      				    }	
    				    }
    				    else
    				    {
                    p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" buy timePerm <name>");
    		}
     			}
                		else{
                            p.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
                		}
                		return true;                        }
                    	}
                    	return true;
            }
              //List
                if(args[0].equalsIgnoreCase("list"))
                {
                    // The list subcommand works for console senders too, because it uses only
                    // sender.sendMessage.
                    if (sender.hasPermission("ItemShop.list")){
                      
                              if(args.length == 2)
                         {
                        // Maps the type argument to a section name. The input is lowercased first,
                        // and permset and timeperm are replaced before perm. Since replace is
                        // case-sensitive, the perm step then leaves PermSet and TimePerm alone.
                        // For example, timePerm becomes timeperm and then TimePerm. Any other word
                        // passes through lowercased and is usually not found.
                        String liste = args[1].toLowerCase();
                        liste = liste.replace("cmd", "Cmd");
                        liste = liste.replace("permset", "PermSet");
                        liste = liste.replace("item", "Item");
                        liste = liste.replace("timeperm", "TimePerm");
                        liste = liste.replace("perm", "Perm");
                        // getList returns null when the key is missing or does not hold a list,
                        // and either case reports the list as not found.
                        if(getConfig().getList("List."+liste) != null)
                    {
                        List<String> list = (List<String>)getConfig().getList("List."+liste);
        		sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+liste+"-List:");
        		Iterator<String> iter = list.iterator(); 
                        while(iter.hasNext()) {
                        	   String gelistet = iter.next();
                        	   sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+" -"+gelistet);
                          
                        }
                        return true;
                       }
                       else
                       {
                    		    sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The list "+ChatColor.GREEN+liste+" could not be found!");		  					   
                       }
                }        
                         else
                        {
                            // Any argument count other than two prints the configurable
                            // List.Message hint.
                            sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+getConfig().getString("List.Message"));
                         }
                    }
                    else
                    {
                        sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
                        }                         
                    return true;
                    }
                  //Preis anschauen
                    if(args[0].equalsIgnoreCase("price"))
                    {
            	  	
            		if (sender.hasPermission("ItemShop.price")){
                          	if(args.length == 3)
                                    {
            					
            					
            		
                  				// arg2 names the section and arg3 names the entry. Only arg2 is
                  				// normalized, so the entry name must match the config key exactly.
                  				String arg2 = args[1];
                          	   String arg3 = args[2];
                           	   arg2 = arg2.toLowerCase();
                          	   // Same mapping as in list, with item replaced last. For example,
                          	   // price permset Trade reads PermSet.Trade.Price.
                          	   arg2 = arg2.replace("cmd", "Cmd");
                          	   arg2 = arg2.replace("permset", "PermSet");
                           	   arg2 = arg2.replace("timeperm", "TimePerm");
                            	   arg2 = arg2.replace("perm", "Perm");
                           	   arg2 = arg2.replace("item", "Item");
                        			
                            	   // A missing entry and an entry without a Price list give the
                            	   // same not-found message.
                            	   if(getConfig().getList(arg2+"."+arg3+".Price")!= null)	
                            	   {
                            	       List<String> list = (List<String>)getConfig().getList(arg2+"."+arg3+".Price");
	                            	   sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+arg2+" "+arg3+" Price:");
	        		           Iterator<String> iter = list.iterator(); 
                                   		while(iter.hasNext()) {
                                       			String gelistet = iter.next();
                                       			sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+" -"+gelistet);
                          
                                       }
                                       return true;
                                   }
                                   else
                                      {
                                    sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+arg2+" "+arg3+ChatColor.GREEN+" could not be found!");		  					   
                                      }
                		}        
                         else
                        {
                            sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" price <item/cmd/perm/permSet/timePerm> <name>");
                         }
                    }
                    else
                    {
                        sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
                        }                         
                    return true;
                    }	
                //reload
                if(args[0].equalsIgnoreCase("reload"))
                {
                    if (sender.hasPermission("ItemShop.Reload")){
                                // reloadConfig replaces the in-memory config with the file's
                                // contents, discarding any values set but not yet saved.
                                this.reloadConfig();
                                    sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"The config was reloaded");
                                }
                            else
                            {
                                sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.RED+"You dont have Permissions for that");
                                }                         
                            return true;
                            }		  
                // Reached for an unknown first argument. The usage text lists buy, list and reload
                // but not price.
                sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" <buy/list/reload>");
                        }
    			else
    			{
                        sender.sendMessage(ChatColor.GRAY+"[ItemShop] "+ChatColor.BLUE+"/"+comd+" <buy/list/reload>");
    			}
    			return true;
    		}
    		// Lets Bukkit know this plugin did not handle the command.
    		return false;
    	}
        
    /**
     * Checks and takes the price in two passes. The first pass returns false as soon as any entry
     * is short, and only after every entry passes does the second pass remove items, so a failed
     * purchase removes nothing. Preconditions: Now.Player must name an online player, Now.Price
     * must be a list, and every entry needs a colon followed by an integer.
     */
    @SuppressWarnings("unchecked")
	private boolean itemCheck() {
        String nowPlayer = getConfig().getString("Now.Player");
	  	// getPlayer resolves the lowercased name stored by onCommand to the online player whose
	  	// inventory is checked.
	  	Player p = this.getServer().getPlayer(nowPlayer); 
		List<String> items = (List<String>)getConfig().getList("Now.Price");	
		Iterator<String> iter = items.iterator(); 
        	while(iter.hasNext()) {
            		String erhalten = iter.next();
            		// Entries are trimmed on both sides of the colon, so COAL : 5 reads the same
            		// as COAL:5.
            		String item[] = erhalten.split(":");
			item[0] = item[0].trim(); 
			item[1] = item[1].trim(); 
            		String itemName = item[0];
            		int amountPrize = Integer.parseInt(item[1]);
           		PlayerInventory pInv = p.getInventory(); 
				// contains with a Material and an amount counts that material across all stacks.
				// For example, 3 coal in one slot and 4 in another satisfy COAL:5. The first entry
				// that falls short returns false before anything is removed.
				if(!pInv.contains(Material.getMaterial(itemName), amountPrize)){
					return false;}
		  
        	}

		// Reached only when every entry passed the first pass; each entry is then paid in list
		// order.
		Iterator<String> iter2 = items.iterator();
		while(iter2.hasNext()) {
			// Durch liste gehen
			String item = iter2.next(); 
			// Werte in List splitten           
		  			String itemr[] = item.split(":");
		  			itemr[0] = itemr[0].trim(); 	
		  			itemr[1] = itemr[1].trim(); 	
		  			String itemName = itemr[0]; 
		  			int amountPrize = Integer.parseInt(itemr[1]);
		  			PlayerInventory pInv = p.getInventory();    
						// getContents gives the slot contents; each non-empty stack of the
						// matching type is a candidate for payment.
						ItemStack[] alleItems = pInv.getContents();
						// The field amount holds what is still to pay and is reset for each price
						// entry, so nothing carries over from one material to the next.
						amount = amountPrize;
						for (ItemStack itemStack : alleItems) {
							if (itemStack != null && amount > 0
									&& itemStack.getType().equals(Material.getMaterial(itemName))) {
								// Each stack pays what it can and keeps the rest with its own data
								// value. For example, holding 7 and 5 coal with a price of 5 leaves
								// 2 and 5.
								ItemStack paid = itemStack.clone();
								paid.setAmount(Math.min(amount, itemStack.getAmount()));
								pInv.removeItem(paid);
								amount -= paid.getAmount();
							}
						}
		  			// Sends the reduced inventory to the client after each price entry is paid.
		  			p.updateInventory();
			}
		// Also returns true for an empty price list, in which case the purchase costs nothing.
		return true;
	}}
