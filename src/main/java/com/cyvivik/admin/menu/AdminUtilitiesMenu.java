/*
 * Builds the Admin Utilities screen, which gives items to the clicking admin: the Admin Scepter
 * from AdminScepterFactory and the Login Hub compass through PlayerConnectionListener. Each grant
 * reports success or failure through Messages, and slot 22 returns to AdminNexusMenu.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.AdminScepterFactory;
import com.cyvivik.core.listeners.PlayerConnectionListener;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;
import com.cyvivik.core.messaging.Messages;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Admin Utilities menu: scepter, Login Hub compass, etc.
 */
public final class AdminUtilitiesMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;
        
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuAPI.createSlottedItem("<gold>Spawn Admin Scepter</gold>", Material.BLAZE_ROD, "<gray>Obtain the Admin Scepter artifact.</gray>", 10, p -> {
            // Bukkit's addItem returns a map of the stacks that did not fit, so a non-empty result
            // means the scepter was not placed. The error branch then returns without sending the
            // success message.
            if (!p.getInventory().addItem(AdminScepterFactory.createScepter()).isEmpty()) {
                Messages.sendError(p, "<red>Failed to give Admin Scepter: your inventory is full.</red>");
                return true;
            }
            Messages.sendSuccess(p, "<green>You have been given the Admin Scepter.</green>");
            return true;
        }));
        items.add(MenuAPI.createSlottedItem("<aqua>Spawn Hub Compass</aqua>", Material.COMPASS, "<gray>Obtain the Login Hub Compass.</gray>", 12, p -> {
            // The compass helper reports its own result as a boolean, and that value alone decides
            // between the success message and the error message.
            if (PlayerConnectionListener.giveLoginHubCompassItem(p)) {
                Messages.sendSuccess(p, "<green>You have been given the Login Hub Compass.</green>");
            } else {
                Messages.sendError(p, "<red>Failed to give Login Hub Compass.</red>");
            }
            return true;
        }));
        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW, "<gray>Return to Admin Nexus</gray>", 22, p -> { AdminNexusMenu.open(p); return true; }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Admin Utilities</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
