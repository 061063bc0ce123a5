/*
 * Builds the grave administration menu: a bulk cleanup of expired graves that must be confirmed,
 * plus teleport and recover actions. Teleport and recover first ask, through the self-or-player
 * selector under the "graves_admin" category, whether to act on the admin or on another player.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.AdminToolWrapperExecutor;
import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.admin.support.AdminToolSupport;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public final class AdminGravesMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();

        items.add(MenuAPI.createSlottedItem("<red>Cleanup Expired Graves</red>", Material.BUCKET,
                "<gray>Manually trigger cleanup of all expired graves.</gray>", 10, p -> {
                    // Cleanup runs only after confirmation; cancel reopens this menu.
                    AdminConfirmationMenu.open(p, "<dark_red>Confirm Cleanup",
                            List.of("<red>This will remove all expired grave records.", "<gray>Continue?"),
                            p2 -> AdminToolWrapperExecutor.execute(p2, "cleanup_expired_graves"),
                            p2 -> open(p2));
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<aqua>Teleport to Latest Grave</aqua>", Material.ENDER_PEARL,
                "<gray>Teleport to a player's most recent active grave.</gray>", 12, p -> {
                    // The two-argument constructor sets only the selector type and the command
                    // key, with no presets or input prompt.
                    AdminToolAction action = new AdminToolAction("self_or_player_selector", "graves_tp_exec");
                    AdminToolSupport.openSelfOrPlayerSelector(p, "graves_admin", action);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<green>Recover Latest Grave</green>", Material.CHEST,
                "<gray>Forcefully recover a player's latest grave.</gray>", 14, p -> {
                    // Same flow as teleport; only the command key differs.
                    AdminToolAction action = new AdminToolAction("self_or_player_selector", "graves_recover_exec");
                    AdminToolSupport.openSelfOrPlayerSelector(p, "graves_admin", action);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW,
                "<gray>Return to System Tools</gray>", 22, p -> {
                    AdminSystemToolsMenu.open(p);
                    return true;
                }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Graves Administration</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
