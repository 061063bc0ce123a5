/*
 * Builds the World Rules Administration screen. The status, list and reload buttons run worldrule
 * subcommands as the clicking player. Region Info asks for a region ID through
 * AdminToolSupport.openValueSelector under the key world_rules_admin. Back returns to
 * AdminSystemToolsMenu.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.admin.support.AdminToolSupport;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * World Rules administration menu for the Admin Nexus.
 */
public final class AdminWorldRulesMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();
        
        // Status
        items.add(MenuAPI.createSlottedItem("<yellow>System Status</yellow>", Material.COMPASS, 
                "<gray>View overall World Rules system status.</gray>", 10, p -> {
            p.performCommand("worldrule info");
            return true;
        }));

        // Region Info (Input required)
        items.add(MenuAPI.createSlottedItem("<yellow>Region Info</yellow>", Material.BOOK, 
                "<gray>View detailed info about a specific region.</gray>", 11, p -> {
            // Unlike the WorldGuard actions, this one has no command template. Its actionValue
            // wr_info_exec is the only thing tying the typed ID to what happens next.
            AdminToolAction action = AdminToolAction.builder()
                    .actionType("value_selector")
                    .actionValue("wr_info_exec")
                    .customInputTitle("<yellow>Region ID</yellow>")
                    .customInputPrompt("<gold>Enter WorldRule region ID to view info:</gold>")
                    .build();
            // This menu calls AdminToolSupport.openValueSelector directly, where the other tool
            // menus go through AdminToolFlowHandler.openSelector.
            AdminToolSupport.openValueSelector(p, "world_rules_admin", action);
            return true;
        }));

        // List Regions
        items.add(MenuAPI.createSlottedItem("<aqua>List Regions</aqua>", Material.PAPER, 
                "<gray>List all defined world rule regions.</gray>", 12, p -> {
            p.performCommand("worldrule list");
            return true;
        }));

        // Reload Rules
        items.add(MenuAPI.createSlottedItem("<red>Reload Rules</red>", Material.REDSTONE_BLOCK, 
                "<gray>Reload all world rule configurations.</gray>", 14, p -> {
            // The reload runs as soon as it is clicked. Unlike the reloads in the Server
            // Management menu, no AdminConfirmationMenu stands in front of it.
            p.performCommand("worldrule reload");
            return true;
        }));

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW, "<gray>Return to System Tools</gray>", 22, p -> { 
            AdminSystemToolsMenu.open(p); return true; 
        }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>World Rules Administration</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
