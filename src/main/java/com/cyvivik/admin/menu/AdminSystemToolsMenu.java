/*
 * Builds the System & Assets screen, which mostly routes to the more specific admin menus. One
 * button runs the install_oraxen_assets wrapper key directly, the others call a submenu's open
 * method, and slot 22 goes back to AdminNexusMenu. The WorldEdit, WorldGuard and World Rules
 * submenus point their own Back buttons at this menu, so navigation forms a two-level tree.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.AdminToolWrapperExecutor;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * System Tools menu: Oraxen assets and the claims, graves, NPC, hologram, world rules, WorldEdit and WorldGuard tools.
 */
public final class AdminSystemToolsMenu {

    /**
     * Follows the same guard-and-build pattern as the other admin menus: a null or offline player
     * returns early, and otherwise a new list is filled and passed to MenuAPI under the player's
     * UUID.
     */
    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;
        
        List<MenuItem> items = new ArrayList<>();
        // The asset install runs as soon as the button is clicked, through
        // AdminToolWrapperExecutor, with no confirmation screen in between.
        items.add(MenuAPI.createSlottedItem("<gold>Install Oraxen Assets</gold>", Material.ANVIL, "<gray>Force installation of Oraxen skill assets.</gray>", 10, p -> {
            AdminToolWrapperExecutor.execute(p, "install_oraxen_assets");
            return true;
        }));

        // Slots 12 to 16 and 19 to 20 only open a submenu for the clicking player, and no session
        // or other state is passed along.
        items.add(MenuAPI.createSlottedItem("<gold>Claims Admin</gold>", Material.IRON_SHOVEL, "<gray>Manage land claims and protections.</gray>", 12, p -> { AdminClaimsMenu.open(p); return true; }));
        items.add(MenuAPI.createSlottedItem("<gold>Graves Admin</gold>", Material.SKELETON_SKULL, "<gray>Manage player graves and recovery.</gray>", 13, p -> { AdminGravesMenu.open(p); return true; }));
        items.add(MenuAPI.createSlottedItem("<gold>NPC Admin</gold>", Material.PLAYER_HEAD, "<gray>Manage Citizens NPCs and bindings.</gray>", 14, p -> { AdminNPCMenu.open(p); return true; }));
        items.add(MenuAPI.createSlottedItem("<gold>Hologram Admin</gold>", Material.GLOW_ITEM_FRAME, "<gray>Manage floating text holograms.</gray>", 15, p -> { AdminHologramMenu.open(p); return true; }));
        items.add(MenuAPI.createSlottedItem("<gold>World Rules Admin</gold>", Material.WRITABLE_BOOK, "<gray>Manage region-based world rules.</gray>", 16, p -> { AdminWorldRulesMenu.open(p); return true; }));
        
        items.add(MenuAPI.createSlottedItem("<gold>WorldEdit Admin</gold>", Material.WOODEN_AXE, "<gray>Advanced building and region manipulation.</gray>", 19, p -> { AdminWorldEditMenu.open(p); return true; }));
        items.add(MenuAPI.createSlottedItem("<gold>WorldGuard Admin</gold>", Material.IRON_BARS, "<gray>Region management and flag configuration.</gray>", 20, p -> { AdminWorldGuardMenu.open(p); return true; }));

        // Back sits in slot 22, the same slot that the WorldEdit, WorldGuard and World Rules
        // submenus use for their own Back button.
        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW, "<gray>Return to Admin Nexus</gray>", 22, p -> { AdminNexusMenu.open(p); return true; }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>System & Assets</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
