/*
 * Builds a hologram menu that mixes direct commands with prompted actions. List and reload run
 * "hologram" commands as the clicking admin, while teleport and delete ask for a hologram ID
 * through the value selector under "hologram_admin". Delete shows the confirmation menu before the
 * ID is requested, so confirming only opens the prompt.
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

public final class AdminHologramMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();

        items.add(MenuAPI.createSlottedItem("<yellow>List Holograms</yellow>", Material.PAPER,
                "<gray>List all active hologram IDs.</gray>", 10, p -> {
                    // performCommand runs the command as the admin, so their own permissions
                    // apply.
                    p.performCommand("hologram list");
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<aqua>Teleport to Hologram</aqua>", Material.ENDER_PEARL,
                "<gray>Teleport to a specific hologram by ID.</gray>", 12, p -> {
                    // No presets are set, so the ID is expected as typed chat input, which the
                    // chat listener stores as the selected value.
                    AdminToolAction action = AdminToolAction.builder()
                            .actionType("value_selector")
                            .actionValue("holo_tp_exec")
                            .customInputTitle("<aqua>Hologram ID</aqua>")
                            .customInputPrompt("<gold>Enter Hologram ID to teleport to:</gold>")
                            .build();
                    AdminToolSupport.openValueSelector(p, "hologram_admin", action);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<red>Delete Hologram</red>", Material.BARRIER,
                "<gray>Permanently delete a hologram by ID.</gray>", 13, p -> {
                    // The action is built before the confirmation menu so the confirm callback can
                    // reuse it.
                    AdminToolAction action = AdminToolAction.builder()
                            .actionType("value_selector")
                            .actionValue("holo_delete_exec")
                            .customInputTitle("<red>Hologram ID</red>")
                            .customInputPrompt("<gold>Enter Hologram ID to delete:</gold>")
                            .build();
                    
                    // Confirm opens the ID prompt rather than deleting anything; deletion happens
                    // later in the flow through holo_delete_exec.
                    AdminConfirmationMenu.open(p, "<dark_red>Delete Hologram",
                            List.of("<red>This will permanently delete the hologram.", "<gray>Are you sure?"),
                            p2 -> AdminToolSupport.openValueSelector(p2, "hologram_admin", action),
                            p2 -> open(p2));
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<red>Reload Holograms</red>", Material.REDSTONE_BLOCK,
                "<gray>Reload all hologram configurations.</gray>", 15, p -> {
                    // Like the list button, this runs as a command under the admin's own
                    // permissions.
                    p.performCommand("hologram reload");
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW,
                "<gray>Return to System Tools</gray>", 22, p -> {
                    AdminSystemToolsMenu.open(p);
                    return true;
                }));

        // The menu is registered under the admin's UUID with the system-admin menu type.
        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Hologram Administration</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
