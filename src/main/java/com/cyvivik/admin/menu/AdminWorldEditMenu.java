/*
 * Builds the WorldEdit Tools screen. Each button packs a WorldEdit command template into an
 * AdminToolAction and opens the block selector through AdminToolFlowHandler under the key
 * worldedit_admin. Set, Walls and Outline each use one step with a {block} placeholder, while
 * Replace chains two block steps through nextStep. The actions are built inside the click lambdas,
 * so every click starts from new action objects, and Back leads to AdminSystemToolsMenu.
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
 * WorldEdit menu for Admin Nexus.
 */
public final class AdminWorldEditMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;
        
        List<MenuItem> items = new ArrayList<>();
        
        // 1. WE SET
        items.add(MenuAPI.createSlottedItem("<gold>WE Set</gold>", Material.STONE, "<gray>Fill selection with a block.</gray>", 10, p -> {
            // The actionValue and the placeholder in the command template share the name block.
            AdminToolAction weSet = AdminToolAction.builder()
                    .actionType("block_selector")
                    .actionValue("block")
                    .commandTemplate("//set {block}")
                    .build();
            AdminToolFlowHandler.openSelector(p, "worldedit_admin", weSet);
            return true;
        }));

        // 2. WE REPLACE
        items.add(MenuAPI.createSlottedItem("<gold>WE Replace</gold>", Material.REPEATING_COMMAND_BLOCK, "<gray>Step 1: Select block to replace.</gray>", 11, p -> {
            // The chain is built back to front, because step2 must already exist before step1's
            // builder can link to it through nextStep.
            AdminToolAction step2 = AdminToolAction.builder()
                    .actionType("block_selector")
                    .actionValue("block2")
                    .commandTemplate("//replace {block1} {block2}")
                    .build();
            // step1 has no command template of its own. It only picks the first block and then
            // leads to step2, whose template holds both {block1} and {block2}.
            AdminToolAction step1 = AdminToolAction.builder()
                    .actionType("block_selector")
                    .actionValue("block")
                    .nextStep(step2)
                    .build();
            // Only the head of the chain is passed to the handler, and step2 is reachable only
            // through step1's nextStep.
            AdminToolFlowHandler.openSelector(p, "worldedit_admin", step1);
            return true;
        }));

        // 3. WE WALLS
        items.add(MenuAPI.createSlottedItem("<gold>WE Walls</gold>", Material.COBBLESTONE_WALL, "<gray>Create walls around selection.</gray>", 13, p -> {
            AdminToolAction weWalls = AdminToolAction.builder()
                    .actionType("block_selector")
                    .actionValue("block")
                    .commandTemplate("//walls {block}")
                    .build();
            AdminToolFlowHandler.openSelector(p, "worldedit_admin", weWalls);
            return true;
        }));

        // 4. WE OUTLINE
        items.add(MenuAPI.createSlottedItem("<gold>WE Outline</gold>", Material.GLASS, "<gray>Create an outline of selection.</gray>", 14, p -> {
            AdminToolAction weOutline = AdminToolAction.builder()
                    .actionType("block_selector")
                    .actionValue("block")
                    .commandTemplate("//outline {block}")
                    .build();
            AdminToolFlowHandler.openSelector(p, "worldedit_admin", weOutline);
            return true;
        }));

        // Back returns to AdminSystemToolsMenu, not to the Admin Nexus, because this menu is
        // opened from System Tools.
        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW, "<gray>Return to System Tools</gray>", 22, p -> { AdminSystemToolsMenu.open(p); return true; }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>WorldEdit Tools</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
