/*
 * Builds the player management menu: seven tool buttons plus Back, registered as a SYSTEM_ADMIN
 * menu under the player's UUID. Inventory and teleport tools go through the player-only selector,
 * and fly, heal and gamemode go through the self-or-player selector, both under the
 * "player_management" category. World teleport opens its own menu instead.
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

public final class AdminPlayerManagementMenu {

    /**
     * Returns without creating a menu for a null or offline player.
     */
    public static void open(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        List<MenuItem> items = new ArrayList<>();

        items.add(MenuAPI.createSlottedItem(
            "<gold>Inspect Online Inventory</gold>",
            Material.CHEST,
            "<gray>Open a live inventory view for an online player.</gray>",
            10,
            p -> {
                // Inventory view and both player teleports need a target player, so they use the
                // player-only selector. The action value, such as tp_player_exec versus
                // tp_here_exec, is what separates the two teleport directions.
                AdminToolSupport.openPlayerSelector(
                    p,
                    "player_management",
                    new AdminToolAction("player_selector", "invsee_online_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Teleport to Player</aqua>",
            Material.ENDER_PEARL,
            "<gray>Teleport directly to a player.</gray>",
            12,
            p -> {
                AdminToolSupport.openPlayerSelector(
                    p,
                    "player_management",
                    new AdminToolAction("player_selector", "tp_player_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Teleport Player Here</aqua>",
            Material.CHORUS_FRUIT,
            "<gray>Teleport a player to your location.</gray>",
            13,
            p -> {
                AdminToolSupport.openPlayerSelector(
                    p,
                    "player_management",
                    new AdminToolAction("player_selector", "tp_here_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<green>Teleport to World</green>",
            Material.GRASS_BLOCK,
            "<gray>Teleport yourself to a specific world.</gray>",
            15,
            p -> {
                // World teleport has no player target, so it skips the selectors and opens
                // AdminWorldSelectorMenu directly.
                AdminWorldSelectorMenu.open(p);
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Toggle Fly</aqua>",
            Material.FEATHER,
            "<gray>Toggle flight for a player.</gray>",
            19,
            p -> {
                // Fly and heal use the self-or-player selector with action type
                // self_or_player_selector, like vanish and god mode in the moderation menu.
                AdminToolSupport.openSelfOrPlayerSelector(
                    p,
                    "player_management",
                    new AdminToolAction("self_or_player_selector", "fly_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<green>Heal Player</green>",
            Material.APPLE,
            "<gray>Restore health and food for a player.</gray>",
            20,
            p -> {
                AdminToolSupport.openSelfOrPlayerSelector(
                    p,
                    "player_management",
                    new AdminToolAction("self_or_player_selector", "heal_exec")
                );
                return true;
            }
        ));

        // Shares the GRASS_BLOCK icon with Teleport to World; only the title and slot tell the two
        // apart.
        items.add(MenuAPI.createSlottedItem(
            "<yellow>Change GameMode</yellow>",
            Material.GRASS_BLOCK,
            "<gray>Change a player's gamemode.</gray>",
            21,
            p -> {
                // GameMode passes action type gamemode_selector with a null action value, so only
                // the type identifies this tool, unlike the other actions here.
                AdminToolSupport.openSelfOrPlayerSelector(
                    p,
                    "player_management",
                    new AdminToolAction("gamemode_selector", null)
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<gray>Back</gray>",
            Material.ARROW,
            "<gray>Return to Admin Nexus</gray>",
            22,
            p -> {
                // Back reopens the nexus, which also clears this player's flow state.
                AdminNexusMenu.open(p);
                return true;
            }
        ));

        MenuAPI.createMenu(
            player.getUniqueId(),
            MenuType.SYSTEM_ADMIN,
            "<dark_gray>Player Management</dark_gray>",
            items.toArray(new MenuItem[0])
        );
    }
}
