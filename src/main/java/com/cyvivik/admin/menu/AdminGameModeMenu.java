/*
 * Lets an admin pick Survival, Creative or Spectator. Each button passes a named wrapper action
 * key to the executor with the clicking player, and Back returns to Player Management.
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

public final class AdminGameModeMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();

        // The buttons sit in slots 10, 12 and 14, leaving gaps between them.
        items.add(MenuAPI.createSlottedItem("<green>Survival</green>", Material.IRON_SWORD,
                "<gray>Set player to survival mode.</gray>", 10, p -> {
                    // The string is only a key; AdminToolWrapperExecutor decides what runs for it.
                    AdminToolWrapperExecutor.execute(p, "gamemode_survival");
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<gold>Creative</gold>", Material.GRASS_BLOCK,
                "<gray>Set player to creative mode.</gray>", 12, p -> {
                    AdminToolWrapperExecutor.execute(p, "gamemode_creative");
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<aqua>Spectator</aqua>", Material.GLASS,
                "<gray>Set player to spectator mode.</gray>", 14, p -> {
                    AdminToolWrapperExecutor.execute(p, "gamemode_spectator");
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW,
                "<gray>Return to Player Management</gray>", 22, p -> {
                    AdminPlayerManagementMenu.open(p);
                    return true;
                }));

        // The menu is registered under the admin's UUID with the system-admin menu type.
        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Select GameMode</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
