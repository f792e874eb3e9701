/*
 * Runs the ItemShop plug-in end to end: each test starts a Server on a temporary folder, feeds it
 * console lines and asserts on the printed text and on the saved config.yml. Standard output goes
 * to one buffer for the whole test, so run and feed return everything printed since the test
 * began, across server runs. Tests that edit the config run once first, so the enable writes the
 * defaults, then patch the text and start a fresh server.
 */
package org.black_ixx.itemShop;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server, as its console does. */
class ItemShopTest {
	/**
	 * A fresh empty folder per test, so each test starts without plugins/ItemShop/config.yml
	 * unless it writes one itself.
	 */
	@TempDir
	File dir;
	private final PrintStream stdout = System.out;
	/**
	 * Never cleared within a test, so every returned string also holds the output of earlier runs,
	 * and counts cover them all.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void captureOutput() {
		System.setOut(new PrintStream(out, true, UTF_8));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(stdout);
	}

	/** Starts the server on dir, gives it the console lines and stops it; returns all printed so far. */
	private String run(String... lines) throws Exception {
		// A new Server per call rereads config.yml but keeps no players, permissions, inventories
		// or signs, so a later run must join and grant again.
		Server server = new Server(dir);
		server.start();
		feed(server, lines);
		server.stop();
		return out.toString(UTF_8);
	}

	private String feed(Server server, String... lines) {
		for (String line : lines) server.console(line);
		return out.toString(UTF_8);
	}

	private Path config() {
		return dir.toPath().resolve("plugins/ItemShop/config.yml");
	}

	private void edit(String from, String to) throws Exception {
		// A plain text replace: if from does not occur, the file stays as it was and only a later
		// assertion fails.
		Files.writeString(config(), Files.readString(config()).replace(from, to));
	}

	private FileConfiguration saved() throws Exception {
		// Loaded anew on each call, so it shows the file as the last run left it.
		return FileConfiguration.load(config().toFile());
	}

	private static void assertShows(String printed, String... lines) {
		for (String line : lines) assertTrue(printed.contains(line), "missing \"" + line + "\" in:\n" + printed);
	}

	private static int count(String printed, String text) {
		// Limit -1 keeps trailing empty pieces, so a match at the very end still counts, and
		// Pattern.quote makes "[" and "/" literal: "aXbX" split on "X" gives "a", "b", "", so the
		// count is 3 - 1 = 2.
		return printed.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	void enableWritesEveryDefaultAndKeepsValuesAlreadySet() throws Exception {
		assertShows(run(), "[ItemShop] v1.3 is now enabled", "[ItemShop] v1.3 is now disabled");
		assertTrue(Files.readString(config()).startsWith("# List of buyable things and other configurable things\n"));
		for (String path : List.of("Sign.Text", "Permissions.Plugin.PermissionsBukkit", "Permissions.Plugin.Pex",
				"Cmd.Heal.Price", "Cmd.Heal.Message", "Cmd.Heal.Cmd", "Perm.List.PermissionsNode", "Perm.List.Price",
				"Perm.List.Message", "PermSet.Trade.PermissionsNodes", "PermSet.Trade.Price", "PermSet.Trade.Message",
				"TimePerm.VipII.PermissionsNodes", "TimePerm.VipII.Price", "TimePerm.VipII.Time", "TimePerm.VipII.Message",
				"List.Cmd", "List.Item", "List.Perm", "List.PermSet", "List.TimePerm", "List.Message",
				"Item.Obsidian.Price", "Item.Obsidian.Amount", "Item.Obsidian.ID")) {
			assertNotNull(saved().get(path), path);
		}
		assertEquals(List.of("COBBLESTONE:10", "IRON_INGOT:10"), saved().getList("Item.Obsidian.Price"));
		// Raising Amount from the default 2 to 5 must survive a second enable, so defaults may
		// fill only paths that are missing.
		edit("Amount: 2", "Amount: 5");
		run();
		assertEquals(5, saved().getInt("Item.Obsidian.Amount"));
	}

	@Test
	void buyItemTakesThePriceAndGivesTheItem() throws Exception {
		// Obsidian costs 10 cobblestone and 10 iron and gives 2, so 15 and 12 leave 5 and 2; then
		// an unknown name and a missing name are tried.
		String printed = run("join Steve", "perm Steve ItemShop.buy.Item", "give Steve COBBLESTONE 15", "give Steve IRON_INGOT 12",
				"chat Steve /is buy item Obsidian", "inv Steve", "chat Steve /is buy item Gold", "chat Steve /is buy item");
		assertShows(printed, "to Steve: [ItemShop] The Item Obsidian was bought", "Steve has: COBBLESTONE x5, IRON_INGOT x2, OBSIDIAN x2",
				"The Item Gold could not be found", "to Steve: [ItemShop] /is buy item <name>");
	}

	@Test
	void aShortPriceTakesNothingAndEachStackKeepsWhatItDoesNotPay() throws Exception {
		// The 70 cobblestone lie in stacks of 64 and 6, and 9 iron falls one short, so nothing may
		// be taken. After one more iron, all 10 cobblestone come from the 64 stack, leaving 54
		// beside the untouched 6.
		String printed = run("join Steve", "perm Steve ItemShop.buy.Item", "give Steve COBBLESTONE 70", "give Steve IRON_INGOT 9",
				"chat Steve /is buy item Obsidian", "inv Steve", "give Steve IRON_INGOT 1", "chat Steve /is buy item Obsidian", "inv Steve");
		assertShows(printed, "You have not enough items", "Steve has: COBBLESTONE x64, COBBLESTONE x6, IRON_INGOT x9",
				"Steve has: COBBLESTONE x54, COBBLESTONE x6, OBSIDIAN x2");
	}

	@Test
	void buyCmdMakesTheConsoleRunTheCommand() throws Exception {
		// The price LOG:10 is paid across both data values, 6 plain logs and 4 of the 7 with data
		// 2, leaving LOG:2 x3; no command of plugin.yml is named heal, so it is only printed.
		String printed = run("join Steve", "perm Steve ItemShop.buy.Cmd", "give Steve LOG 6", "give Steve LOG:2 7", "chat Steve /is buy cmd Heal",
				"inv Steve", "chat Steve /is buy cmd");
		assertShows(printed, "command for another plug-in: heal Steve", "to Steve: [ItemShop] Succesfully healed", "Steve has: LOG:2 x3",
				"to Steve: [ItemShop] /is buy cmd <name>");
	}

	@Test
	void buyPermGrantsTheNode() throws Exception {
		// The List price is 5 coal and 1 iron, so nothing is left; the default flags issue only
		// setperm, with the name lower-cased.
		String printed = run("join Steve", "perm Steve ItemShop.buy.Perm", "give Steve COAL 5", "give Steve IRON_INGOT 1",
				"chat Steve /is buy perm List", "inv Steve");
		assertShows(printed, "command for another plug-in: Permissions player setperm steve ItemShop.List",
				"to Steve: [ItemShop] Successfully bought the Permissions Node ItemShop.List", "Steve has: nothing");
		assertFalse(printed.contains("pex"), printed);
	}

	@Test
	void aHeldNodeIsRefusedBeforeAnyChargeAndEachFlagAddsItsCommand() throws Exception {
		run();
		edit("Pex: false", "Pex: true");
		// Twice the price is given; after the first buy the node is granted directly, so the
		// second buy must refuse without charging, leaving exactly one price.
		String printed = run("join Steve", "perm Steve ItemShop.buy.Perm", "give Steve COAL 10", "give Steve IRON_INGOT 2",
				"chat Steve /is buy perm List", "perm Steve ItemShop.List", "chat Steve /is buy perm List", "inv Steve");
		assertShows(printed, "Permissions player setperm steve ItemShop.List", "pex user steve add ItemShop.List",
				"You have already this Permissions", "Steve has: COAL x5, IRON_INGOT x1");
		edit("PermissionsBukkit: true", "PermissionsBukkit: false");
		printed = run("join Alex", "perm Alex ItemShop.buy.Perm", "give Alex COAL 5", "give Alex IRON_INGOT 1", "chat Alex /is buy perm List");
		assertShows(printed, "pex user alex add ItemShop.List");
		assertFalse(printed.contains("setperm alex"), printed);
	}

	@Test
	void buyPermSetGrantsEveryNode() throws Exception {
		String printed = run("join Steve", "perm Steve ItemShop.buy.PermSet", "give Steve DIAMOND 10", "give Steve GOLD_INGOT 5",
				"chat Steve /is buy permSet Trade", "inv Steve");
		assertShows(printed, "Permissions player setperm steve PointShop.buy.Points true", "Permissions player setperm steve PointShop.buy.Money true",
				"to Steve: [ItemShop] Successfully bought the Permissions Set Trade", "Steve has: nothing");
	}

	@Test
	void buyTimePermStoresTheSlotAndGrantsItsNodes() throws Exception {
		long before = System.currentTimeMillis();
		String printed = run("join Steve", "perm Steve ItemShop.buy.timePerm", "give Steve OBSIDIAN 20", "give Steve DIRT 64",
				"chat Steve /is buy timePerm VipII", "inv Steve");
		assertShows(printed, "setperm steve Commandbin.god true", "setperm steve Commandbin.heal true", "setperm steve Commandbin.feed true",
				"to Steve: [ItemShop] You are now VipII for a week", "Steve has: nothing");
		FileConfiguration saved = saved();
		assertEquals(1, saved.getInt("Time.Now.Steve.Amount"));
		long bought = saved.getLong("Time.Now.Steve.Bought.1");
		assertTrue(bought >= before);
		// End is Bought plus the default Time of 604800 seconds in milliseconds, 604800 × 1000,
		// one week.
		assertEquals(bought + 604800000L, saved.getLong("Time.Now.Steve.End.1"));
		assertEquals("VipII", saved.getString("Time.Now.Steve.Name.1"));
		assertEquals(List.of("Commandbin.god", "Commandbin.heal", "Commandbin.feed"), saved.getList("Time.Now.Steve.Permissions.1"));
	}

	@Test
	void anEndedTimePermIsRevokedOnJoin() throws Exception {
		run();
		// A Time of 1 second lets the slot end during the 1100 ms sleep below.
		edit("Time: 604800", "Time: 1");
		run("join Steve", "perm Steve ItemShop.buy.timePerm", "give Steve OBSIDIAN 20", "give Steve DIRT 64", "chat Steve /is buy timePerm VipII");
		Thread.sleep(1100);
		// Only a join checks the end times; revocation uses the name as typed, "Steve", where the
		// grant used "steve".
		String printed = run("join Steve");
		assertShows(printed, "to Steve: [ItemShop] Your TimePerm time is out (VipII)", "Permissions player setperm Steve Commandbin.god false",
				"Permissions player setperm Steve Commandbin.heal false", "Permissions player setperm Steve Commandbin.feed false");
		assertEquals(0, saved().getInt("Time.Now.Steve.Amount"));
		assertNull(saved().get("Time.Now.Steve.End.1"));
	}

	@Test
	void endedSlotsAreCompactedAndLiveOnesStay() throws Exception {
		Files.createDirectories(config().getParent());
		// Slots 1 and 3 ended 1 ms after the epoch and slot 2 ends far ahead; PermissionsBukkit is
		// not set, yet setperm lines are expected, so its default applies.
		Files.writeString(config(), "Permissions: {Plugin: {Pex: true}}\nTime: {Now: {Steve: {Amount: 3,"
				+ " End: {'1': 1, '2': 9999999999999, '3': 1}, Name: {'1': A, '2': B, '3': C},"
				+ " Permissions: {'1': [a], '2': [b], '3': [c]}}}}\n");
		String printed = run("join Steve");
		assertShows(printed, "time is out (A)", "time is out (C)", "setperm Steve a false", "pex user Steve remove a",
				"setperm Steve c false", "pex user Steve remove c");
		assertFalse(printed.contains("(B)") || printed.contains(" b "), printed);
		FileConfiguration saved = saved();
		// Compaction moves the live slot 2 down to slot 1 and drops slots 2 and 3, so Amount
		// becomes 1.
		assertEquals(1, saved.getInt("Time.Now.Steve.Amount"));
		assertEquals("B", saved.getString("Time.Now.Steve.Name.1"));
		assertEquals(9999999999999L, saved.getLong("Time.Now.Steve.End.1"));
		assertNull(saved.get("Time.Now.Steve.Name.2"));
		assertNull(saved.get("Time.Now.Steve.Name.3"));
	}

	@Test
	void listShowsTheEntriesInAnyLetterCase() throws Exception {
		// List names match in any letter case; foo is unknown and a missing name gives the usage.
		String printed = run("join Steve", "perm Steve ItemShop.list", "chat Steve /is list cmd", "chat Steve /is list ITEM",
				"chat Steve /is list perm", "chat Steve /is list permset", "chat Steve /is list TimePerm", "chat Steve /is list foo",
				"chat Steve /is list");
		// The "\n" between header and entry requires the two messages to be printed back to back.
		assertShows(printed, "[ItemShop] Cmd-List:\nto Steve: [ItemShop]  -Heal", "[ItemShop] Item-List:\nto Steve: [ItemShop]  -Obsidian",
				"[ItemShop] Perm-List:\nto Steve: [ItemShop]  -List", "[ItemShop] PermSet-List:\nto Steve: [ItemShop]  -Trade",
				"[ItemShop] TimePerm-List:\nto Steve: [ItemShop]  -VipII", "The list foo could not be found!",
				"to Steve: [ItemShop] /is list <cmd/perm/permSet/timePerm>");
	}

	@Test
	void priceShowsTheEntriesInAnyLetterCase() throws Exception {
		String printed = run("join Steve", "perm Steve ItemShop.price", "chat Steve /is price item Obsidian", "chat Steve /is price CMD Heal",
				"chat Steve /is price Perm List", "chat Steve /is price PERMSET Trade", "chat Steve /is price timeperm VipII",
				"chat Steve /is price item Gold", "chat Steve /is price item");
		assertShows(printed, "Item Obsidian Price:\nto Steve: [ItemShop]  -COBBLESTONE:10\nto Steve: [ItemShop]  -IRON_INGOT:10",
				"Cmd Heal Price:\nto Steve: [ItemShop]  -LOG:10", "Perm List Price:\nto Steve: [ItemShop]  -COAL:5",
				"PermSet Trade Price:\nto Steve: [ItemShop]  -DIAMOND:10", "TimePerm VipII Price:\nto Steve: [ItemShop]  -OBSIDIAN:20",
				"Item Gold could not be found!", "to Steve: [ItemShop] /is price <item/cmd/perm/permSet/timePerm> <name>");
	}

	@Test
	void reloadRereadsAHandEditAlsoFromTheConsole() throws Exception {
		Server server = new Server(dir);
		server.start();
		feed(server, "join Steve", "perm Steve ItemShop.buy.Item", "perm Steve ItemShop.Reload", "give Steve DIRT 1");
		// Adds a Diamond entry under the Item key, relying on the saved block layout "\nItem:\n"
		// with two-space indents; the first buy fails because the running plug-in has not reread
		// the file until reload.
		edit("\nItem:\n", "\nItem:\n  Diamond:\n    Price:\n    - DIRT:1\n    Amount: 3\n    ID: 264\n");
		// "is reload" and "is buy" are plugin.yml commands sent as the console, which holds every
		// node; buying still fails because the console is no player.
		String printed = feed(server, "chat Steve /is buy item Diamond", "chat Steve /is reload", "chat Steve /is buy item Diamond", "inv Steve",
				"is reload", "is buy item Diamond");
		server.stop();
		assertShows(printed, "The Item Diamond could not be found", "to Steve: [ItemShop] The config was reloaded",
				"The Item Diamond was bought", "Steve has: DIAMOND x3", "to console: [ItemShop] The config was reloaded",
				"to console: [ItemShop] Only players can buy");
	}

	@Test
	void onlyAHolderOfTheNodeCreatesAShopSign() throws Exception {
		// Alex, holding the create node, makes sign 1; Steve, without it, tries shop sign 2 and
		// plain sign 3. The test expects the refused sign back as one SIGN item, and clicking it
		// later with the use and buy nodes must neither refuse again nor attempt a purchase.
		String printed = run("join Alex", "perm Alex ItemShop.Sign.Create", "sign Alex post [ItemShop]|item|Obsidian|", "join Steve",
				"sign Steve wall [ItemShop]|item|Obsidian|", "sign Steve post Hello", "inv Steve",
				"perm Steve ItemShop.Sign.Use", "perm Steve ItemShop.buy.Item", "click Steve 2");
		assertShows(printed, "to Alex: [ItemShop] Successfully created a ItemShopSign!", "to Steve: [ItemShop] You dont have Permissions for that",
				"Steve has: SIGN x1");
		assertEquals(1, count(printed, "You dont have Permissions for that"));
		assertFalse(printed.contains("not enough items"), printed);
	}

	@Test
	void clickingAShopSignBuysWhatItNames() throws Exception {
		// Sign 2's first line is "Shop [ItemShop]", with text before the marker, and must sell
		// too; the first click, before the use node, is refused, and 20 of each pays for exactly
		// two buys.
		String printed = run("join Alex", "perm Alex ItemShop.Sign.Create", "sign Alex post [ItemShop]|item|Obsidian|",
				"sign Alex wall Shop [ItemShop]|item|Obsidian|", "join Steve", "click Steve 1", "perm Steve ItemShop.Sign.Use",
				"perm Steve ItemShop.buy.Item", "give Steve COBBLESTONE 20", "give Steve IRON_INGOT 20", "click Steve 1", "click Steve 2", "inv Steve");
		assertShows(printed, "to Steve: [ItemShop] You dont have Permissions for that", "Steve has: OBSIDIAN x4");
		assertEquals(2, count(printed, "The Item Obsidian was bought"));
	}

	@Test
	void usageAndRefusals() throws Exception {
		String printed = run("join Steve", "chat Steve /is", "chat Steve /is foo", "chat Steve /is buy", "chat Steve /is buy item Obsidian",
				"chat Steve /is buy cmd Heal", "chat Steve /is buy perm List", "chat Steve /is buy permSet Trade", "chat Steve /is buy timePerm VipII",
				"chat Steve /is list", "chat Steve /is price item Obsidian", "chat Steve /is reload");
		// The trailing "\n" matches whole messages only: bare /is and the unknown /is foo each
		// show the top usage.
		assertEquals(2, count(printed, "to Steve: [ItemShop] /is <buy/list/reload>\n"), printed);
		assertShows(printed, "to Steve: [ItemShop] /is buy <item/cmd/perm/permSet/timePerm>");
		// Five buys plus list, price and reload make 8 refusals; the bare /is buy shows its usage
		// instead.
		assertEquals(8, count(printed, "You dont have Permissions for that"), printed);
		assertFalse(printed.contains("price/reload"), printed);
	}
}
