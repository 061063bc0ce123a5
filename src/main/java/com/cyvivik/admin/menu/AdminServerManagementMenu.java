/*
 * Builds the Server Management screen of the admin menus by filling a list of slotted buttons and
 * handing it to MenuAPI as a SYSTEM_ADMIN menu keyed by the viewer's UUID. The time and weather
 * buttons run plain commands as the clicking player. Broadcast goes through AdminToolFlowHandler.
 * Each of the five reloads passes through AdminConfirmationMenu before it runs an
 * AdminToolWrapperExecutor key. The save and back buttons act as soon as they are clicked.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.AdminToolWrapperExecutor;
import com.cyvivik.admin.flow.AdminToolFlowHandler;
import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Server Management menu: time, weather, reloads.
 */
public final class AdminServerManagementMenu {

    /**
     * Each call builds a new item list, so the buttons and their lambdas are never shared between
     * viewers or between openings.
     */
    public static void open(Player player) {
        // A null or logged-off player gets no menu, and the method returns before MenuAPI is
        // touched.
        if (player == null || !player.isOnline()) return;
        
        List<MenuItem> items = new ArrayList<>();
        // performCommand runs the command as the clicking player p rather than the console, so it
        // only succeeds if that player may use the time and weather commands. The lore text
        // describes the outcome but does not drive it.
        items.add(MenuAPI.createSlottedItem("<yellow>Set Day</yellow>", Material.SUNFLOWER, "<gray>Set world time to 1000 (Day).</gray>", 10, p -> { p.performCommand("time set day"); return true; }));
        items.add(MenuAPI.createSlottedItem("<blue>Set Night</blue>", Material.CLOCK, "<gray>Set world time to 13000 (Night).</gray>", 11, p -> { p.performCommand("time set night"); return true; }));
        items.add(MenuAPI.createSlottedItem("<aqua>Clear Weather</aqua>", Material.BLAZE_ROD, "<gray>Remove rain and thunder.</gray>", 13, p -> { p.performCommand("weather clear"); return true; }));
        items.add(MenuAPI.createSlottedItem("<blue>Rainy Weather</blue>", Material.WATER_BUCKET, "<gray>Set weather to rain.</gray>", 14, p -> { p.performCommand("weather rain"); return true; }));
        
        // Broadcast asks for its message in chat and world save runs the tool wrapper by key.
        // Unlike the reloads below, neither opens a confirmation first.
        items.add(MenuAPI.createSlottedItem("<gold>Global Broadcast</gold>", Material.BELL, "<gray>Send a global alert to all players.</gray>", 15, p -> {
            // The action carries no command template and no presets, only the value "broadcast"
            // and the prompt texts, so what is done with the typed message is left to the flow
            // handler.
            AdminToolAction broadcast = AdminToolAction.builder()
                    .actionType("value_selector")
                    .actionValue("broadcast")
                    .customInputTitle("<gold>Broadcast Message</gold>")
                    .customInputPrompt("<gold>Enter the message to broadcast:</gold>")
                    .build();
            // "server_management" is this menu's key for the selector flow, in the same way the
            // WorldEdit and WorldGuard menus pass "worldedit_admin" and "worldguard_admin".
            AdminToolFlowHandler.openSelector(p, "server_management", broadcast);
            return true;
        }));

        // Slots 19 to 23 hold the reloads. A click only opens a confirmation, and the wrapper runs
        // from its callback: for example, slot 19 followed by confirming calls execute(plr,
        // "core_reload").
        items.add(MenuAPI.createSlottedItem("<green>Reload RunestoneCore</green>", Material.COMMAND_BLOCK, "<gray>Reload all core configuration files.</gray>", 19, p -> {
            // The fourth argument runs the wrapper key. The fifth rebuilds this menu through
            // open(plr), which again returns early if that player has gone offline.
            AdminConfirmationMenu.open(p,
                    "<dark_red>Confirm Core Reload</dark_red>",
                    Arrays.asList("<red>This will reload all core configurations.</red>", "<gray>Are you sure?</gray>"),
                    (plr) -> AdminToolWrapperExecutor.execute(plr, "core_reload"),
                    (plr) -> open(plr));
            return true;
        }));
        items.add(MenuAPI.createSlottedItem("<green>Reload RunestoneSkills</green>", Material.REPEATING_COMMAND_BLOCK, "<gray>Reload all skills configuration files.</gray>", 20, p -> {
            AdminConfirmationMenu.open(p,
                    "<dark_red>Confirm Skills Reload</dark_red>",
                    Arrays.asList("<red>This will reload all skills configurations.</red>", "<gray>Are you sure?</gray>"),
                    (plr) -> AdminToolWrapperExecutor.execute(plr, "skills_reload"),
                    (plr) -> open(plr));
            return true;
        }));
        items.add(MenuAPI.createSlottedItem("<green>Reload RunestoneCombat</green>", Material.IRON_SWORD, "<gray>Reload combat settings, XP, and scaling.</gray>", 21, p -> {
            AdminConfirmationMenu.open(p,
                    "<dark_red>Confirm Combat Reload</dark_red>",
                    Arrays.asList("<red>This will reload all combat configurations.</red>", "<gray>Are you sure?</gray>"),
                    (plr) -> AdminToolWrapperExecutor.execute(plr, "combat_reload"),
                    (plr) -> open(plr));
            return true;
        }));
        items.add(MenuAPI.createSlottedItem("<green>Reload Admin Nexus</green>", Material.BLAZE_ROD, "<gray>Reload Admin Nexus menu and scepter settings.</gray>", 22, p -> {
            AdminConfirmationMenu.open(p,
                    "<dark_red>Confirm Admin Reload</dark_red>",
                    Arrays.asList("<red>This will reload the Admin Nexus menu layout.</red>", "<gray>Are you sure?</gray>"),
                    (plr) -> AdminToolWrapperExecutor.execute(plr, "admin_reload"),
                    (plr) -> open(plr));
            return true;
        }));
        items.add(MenuAPI.createSlottedItem("<green>Reload Login Hub</green>", Material.COMPASS, "<gray>Reload Login Hub menus and item settings.</gray>", 23, p -> {
            AdminConfirmationMenu.open(p,
                    "<dark_red>Confirm Hub Reload</dark_red>",
                    Arrays.asList("<red>This will reload the Login Hub configuration.</red>", "<gray>Are you sure?</gray>"),
                    (plr) -> AdminToolWrapperExecutor.execute(plr, "hub_reload"),
                    (plr) -> open(plr));
            return true;
        }));

        // The save key goes to the same executor the confirmed reloads use, but it runs straight
        // from the click.
        items.add(MenuAPI.createSlottedItem("<gold>Save World Data</gold>", Material.DISPENSER, "<gray>Force a global world and player save.</gray>", 25, p -> {
            AdminToolWrapperExecutor.execute(p, "save_all");
            return true;
        }));
        // Slot 26 leads up to AdminNexusMenu, the parent of this screen.
        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW, "<gray>Return to Admin Nexus</gray>", 26, p -> { AdminNexusMenu.open(p); return true; }));

        // The list becomes an array in the order the buttons were added, and each button already
        // carries its own slot number.
        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Server Management</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
