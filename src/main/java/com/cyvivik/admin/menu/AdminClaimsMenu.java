/*
 * Builds the claims administration menu. Three buttons act on the claim at the admin's location
 * through named wrapper actions, one starts a player-selection flow that lists a chosen player's
 * claims, and one returns to System Tools. Deletion goes through a confirmation menu whose cancel
 * button reopens this menu.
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

public final class AdminClaimsMenu {

    public static void open(Player player) {
        // A null or offline player gets no menu.
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();

        // The number argument is the inventory slot: slots 10 to 12 and 14 form a row with 13 left
        // empty, and Back sits at 22.
        items.add(MenuAPI.createSlottedItem("<yellow>Claim Info (Here)</yellow>", Material.PAPER,
                "<gray>View info about the claim at your location.</gray>", 10, p -> {
                    AdminToolWrapperExecutor.execute(p, "claim_info_at");
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<yellow>Trust List (Here)</yellow>", Material.PLAYER_HEAD,
                "<gray>View all trusted players for this claim.</gray>", 11, p -> {
                    AdminToolWrapperExecutor.execute(p, "claim_trust_list_at");
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<red>Delete Claim (Here)</red>", Material.BARRIER,
                "<gray>Forcefully delete the claim at your location.</gray>", 12, p -> {
                    // Deletion is deferred: confirm runs delete_claim_at for the clicking player,
                    // and cancel reopens this menu.
                    AdminConfirmationMenu.open(p, "<dark_red>Confirm Deletion", 
                            List.of("<red>This will permanently delete the claim here.", "<gray>Are you sure?"),
                            p2 -> AdminToolWrapperExecutor.execute(p2, "delete_claim_at"),
                            p2 -> open(p2));
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<aqua>List Player Claims</aqua>", Material.PLAYER_HEAD,
                "<gray>View all claims owned by a specific player.</gray>", 14, p -> {
                    // The action pairs the player-selector step with the command key that runs
                    // once a player is chosen; "claims_admin" is the category the flow carries.
                    AdminToolAction action = new AdminToolAction("player_selector", "claim_list_player_exec");
                    AdminToolSupport.openPlayerSelector(p, "claims_admin", action);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW,
                "<gray>Return to System Tools</gray>", 22, p -> {
                    AdminSystemToolsMenu.open(p);
                    return true;
                }));

        // The menu is registered under the admin's UUID with the system-admin menu type.
        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Claims Administration</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
