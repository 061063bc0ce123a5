/*
 * Builds the top-level admin menu: six buttons, each opening one category menu for the clicking
 * player. Opening it clears the player's tool flow state, so every return to the nexus from a
 * submenu's Back button also drops any unfinished selection flow.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public final class AdminNexusMenu {

    /**
     * Null or offline players get no menu and no state change.
     */
    public static void open(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        // Runs before any items are built, so each visit starts with no pending flow for this
        // player.
        AdminToolSessionManager.clearFlowState(player.getUniqueId());

        String menuTitle = "<gold>Admin Nexus</gold>";
        List<MenuItem> items = new ArrayList<>();
        // Call order only sets list order, while slots decide placement. For example, Server
        // Management is added second but sits at slot 11, between Moderation at 10 and Player
        // Management at 12.
        addModerationButton(items);
        addServerManagementButton(items);
        addPlayerManagementButton(items);
        addEconomyButton(items);
        addSystemToolsButton(items);
        addAdminUtilitiesButton(items);

        MenuAPI.createMenu(
            player.getUniqueId(),
            MenuType.SYSTEM_ADMIN,
            menuTitle,
            items.toArray(new MenuItem[0])
        );
    }

    private static void addModerationButton(List<MenuItem> items) {
        items.add(MenuAPI.createSlottedItem(
            "<aqua>Moderation</aqua>",
            Material.IRON_SWORD,
            "<gray>Click to view tools</gray>",
            10,
            p -> {
                AdminModerationMenu.open(p);
                return true;
            }
        ));
    }

    private static void addPlayerManagementButton(List<MenuItem> items) {
        items.add(MenuAPI.createSlottedItem(
            "<aqua>Player Management</aqua>",
            Material.PLAYER_HEAD,
            "<gray>Click to view tools</gray>",
            12,
            p -> {
                AdminPlayerManagementMenu.open(p);
                return true;
            }
        ));
    }

    private static void addServerManagementButton(List<MenuItem> items) {
        items.add(MenuAPI.createSlottedItem(
            "<aqua>Server Management</aqua>",
            Material.REDSTONE_BLOCK,
            "<gray>Click to view tools</gray>",
            11,
            p -> {
                AdminServerManagementMenu.open(p);
                return true;
            }
        ));
    }

    /**
     * Utilities sits at slot 22, apart from the row of categories at slots 10 to 14.
     */
    private static void addAdminUtilitiesButton(List<MenuItem> items) {
        items.add(MenuAPI.createSlottedItem(
            "<aqua>Admin Utilities</aqua>",
            Material.BLAZE_ROD,
            "<gray>Click to view admin utilities</gray>",
            22,
            p -> {
                AdminUtilitiesMenu.open(p);
                return true;
            }
        ));
    }

    private static void addEconomyButton(List<MenuItem> items) {
        items.add(MenuAPI.createSlottedItem(
            "<aqua>Economy</aqua>",
            Material.EMERALD,
            "<gray>Click to view tools</gray>",
            13,
            p -> {
                AdminEconomyMenu.open(p);
                return true;
            }
        ));
    }

    private static void addSystemToolsButton(List<MenuItem> items) {
        items.add(MenuAPI.createSlottedItem(
            "<aqua>System Tools</aqua>",
            Material.CHEST_MINECART,
            "<gray>Click to view tools</gray>",
            14,
            p -> {
                AdminSystemToolsMenu.open(p);
                return true;
            }
        ));
    }

}
