/*
 * Builds the moderation tools menu for one online player. The menu has eight slotted buttons: each
 * passes a pre-built AdminToolAction to a player selector under the "moderation" category, except
 * the last, which returns to the nexus. Target picking and anything after the click are handled in
 * AdminToolSupport and beyond. This class only assembles the items and registers them as a
 * SYSTEM_ADMIN menu keyed by the player's UUID.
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

public final class AdminModerationMenu {

    /**
     * Returns without creating anything for a null or offline player. The buttons use slots 10,
     * 11, 13, 14, 16, 19, 20 and 22, so a new button needs a slot outside that set.
     */
    public static void open(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        List<MenuItem> items = new ArrayList<>();

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Freeze Player</aqua>",
            Material.ICE,
            "<gray>Freeze a player in place.</gray>",
            10,
            p -> {
                // Freeze and unfreeze both use the player-only selector with the same category and
                // action type. Only the action value differs: freeze_exec versus unfreeze_exec.
                AdminToolSupport.openPlayerSelector(
                    p,
                    "moderation",
                    new AdminToolAction("player_selector", "freeze_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Unfreeze Player</aqua>",
            Material.PACKED_ICE,
            "<gray>Release a frozen player.</gray>",
            11,
            p -> {
                AdminToolSupport.openPlayerSelector(
                    p,
                    "moderation",
                    new AdminToolAction("player_selector", "unfreeze_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<red>Jail Player</red>",
            Material.IRON_BARS,
            "<gray>Send a player to the default jail.</gray>",
            13,
            p -> {
                // Jail and unjail follow the same pattern as freeze and unfreeze, differing only
                // in their action values jail_exec and unjail_exec.
                AdminToolSupport.openPlayerSelector(
                    p,
                    "moderation",
                    new AdminToolAction("player_selector", "jail_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<green>Unjail Player</green>",
            Material.SHEARS,
            "<gray>Release a player from jail.</gray>",
            14,
            p -> {
                AdminToolSupport.openPlayerSelector(
                    p,
                    "moderation",
                    new AdminToolAction("player_selector", "unjail_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<red>Temporary Mute</red>",
            Material.BARRIER,
            "<gray>Mute a player for a specified duration.</gray>",
            16,
            p -> {
                // The two-argument constructor cannot carry presets or prompt text, so the mute
                // action uses the builder. It offers five preset durations from 5m to 24h, plus a
                // custom-input title and prompt for any other value such as 10m or 1d.
                AdminToolAction muteExec = AdminToolAction.builder()
                    .actionType("duration_selector")
                    .actionValue("temp_mute_exec")
                    .presets(List.of("5m", "15m", "1h", "6h", "24h"))
                    .customInputTitle("<red>Custom Duration</red>")
                    .customInputPrompt("<gold>Enter mute duration (e.g. 10m, 1h, 1d):</gold>")
                    .build();
                AdminToolSupport.openPlayerSelector(p, "moderation", muteExec);
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Toggle Vanish</aqua>",
            Material.ENDER_EYE,
            "<gray>Make a player invisible to others.</gray>",
            19,
            p -> {
                // Vanish and god mode use the self-or-player selector with action type
                // self_or_player_selector, unlike the four player-only actions above.
                AdminToolSupport.openSelfOrPlayerSelector(
                    p,
                    "moderation",
                    new AdminToolAction("self_or_player_selector", "vanish_exec")
                );
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<gold>Toggle God Mode</gold>",
            Material.GOLDEN_APPLE,
            "<gray>Make a player invulnerable to damage.</gray>",
            20,
            p -> {
                AdminToolSupport.openSelfOrPlayerSelector(
                    p,
                    "moderation",
                    new AdminToolAction("self_or_player_selector", "god_exec")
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
                // Back reopens the nexus, whose open method clears this player's flow state.
                AdminNexusMenu.open(p);
                return true;
            }
        ));

        // Each item already carries its own slot, so the array's insertion order does not decide
        // where a button appears.
        MenuAPI.createMenu(
            player.getUniqueId(),
            MenuType.SYSTEM_ADMIN,
            "<dark_gray>Moderation Tools</dark_gray>",
            items.toArray(new MenuItem[0])
        );
    }
}
