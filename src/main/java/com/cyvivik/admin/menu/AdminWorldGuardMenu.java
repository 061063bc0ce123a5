/*
 * Builds the WorldGuard Tools screen. Three buttons hand AdminToolAction chains to
 * AdminToolFlowHandler under the key worldguard_admin, using command templates for rg flag, rg
 * info and rg tp. List Regions runs rg list directly as the clicking player. Back returns to
 * AdminSystemToolsMenu.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.flow.AdminToolFlowHandler;
import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * WorldGuard menu for Admin Nexus.
 */
public final class AdminWorldGuardMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;
        
        List<MenuItem> items = new ArrayList<>();
        
        // 1. SET REGION FLAG
        items.add(MenuAPI.createSlottedItem("<gold>Set Region Flag</gold>", Material.NAME_TAG, "<gray>Step 1: Select a region.</gray>", 10, p -> {
            // The flag chain goes region, then flag, then value, and it is built last step first
            // because each builder needs the already-built next step. step3 offers the presets
            // allow and deny and also sets a custom input title and prompt for a free value. Its
            // template needs all three placeholders: {region_world}, {flag} and {value}.
            AdminToolAction step3 = AdminToolAction.builder()
                    .actionType("value_selector")
                    .actionValue("value")
                    .commandTemplate("rg flag {region_world} {flag} {value}")
                    .presets(List.of("allow", "deny"))
                    .customInputTitle("<yellow>Custom Value</yellow>")
                    .customInputPrompt("<gold>Enter the flag value (e.g. greeting text or a number):</gold>")
                    .build();
            AdminToolAction step2 = AdminToolAction.builder()
                    .actionType("flag_selector")
                    .actionValue("flag")
                    .nextStep(step3)
                    .build();
            // step1 is the head of the chain and the only action passed to openSelector.
            AdminToolAction step1 = AdminToolAction.builder()
                    .actionType("region_selector")
                    .actionValue("region")
                    .nextStep(step2)
                    .build();
            AdminToolFlowHandler.openSelector(p, "worldguard_admin", step1);
            return true;
        }));

        // 2. INFO
        items.add(MenuAPI.createSlottedItem("<yellow>Region Info</yellow>", Material.BOOK, "<gray>View info about a specific region.</gray>", 12, p -> {
            // Info and teleport are single region_selector steps that differ only in their
            // template, rg info versus rg tp, so neither has a nextStep.
            AdminToolAction wgInfo = AdminToolAction.builder()
                    .actionType("region_selector")
                    .actionValue("region")
                    .commandTemplate("rg info {region_world}")
                    .build();
            AdminToolFlowHandler.openSelector(p, "worldguard_admin", wgInfo);
            return true;
        }));

        // 3. TP
        items.add(MenuAPI.createSlottedItem("<aqua>Teleport to Region</aqua>", Material.ENDER_PEARL, "<gray>Teleport to a region by ID.</gray>", 13, p -> {
            AdminToolAction wgTp = AdminToolAction.builder()
                    .actionType("region_selector")
                    .actionValue("region")
                    .commandTemplate("rg tp {region_world}")
                    .build();
            AdminToolFlowHandler.openSelector(p, "worldguard_admin", wgTp);
            return true;
        }));

        // 4. LIST
        items.add(MenuAPI.createSlottedItem("<yellow>List Regions</yellow>", Material.PAPER, "<gray>List all regions in current world.</gray>", 15, p -> {
            // This runs as the clicking player with no selector, so the output depends on that
            // player's own permission for the command.
            p.performCommand("rg list");
            return true;
        }));

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW, "<gray>Return to System Tools</gray>", 22, p -> { AdminSystemToolsMenu.open(p); return true; }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>WorldGuard Tools</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
