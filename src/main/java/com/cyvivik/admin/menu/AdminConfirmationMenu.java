/*
 * Shows a two-button confirm or cancel menu and runs the caller's callback for whichever button is
 * clicked. Callers in this package pass a reopen of their own menu as the cancel action, so the
 * admin returns to where they started.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public final class AdminConfirmationMenu {

    public static void open(Player player, String title, List<String> prompt, Consumer<Player> onConfirm, Consumer<Player> onCancel) {
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();
        
        // The prompt lines become the Confirm button's lore, followed by a blank line and a click
        // hint; a null prompt leaves only those two lines.
        List<String> confirmLore = new ArrayList<>();
        if (prompt != null) {
            for (String line : prompt) {
                confirmLore.add(line);
            }
        }
        confirmLore.add("");
        confirmLore.add("<green>Click to confirm action</green>");

        items.add(MenuAPI.createSlottedItem("<green>Confirm</green>", Material.LIME_CONCRETE,
                confirmLore.toArray(new String[0]), 11, p -> {
                    // Null callbacks are allowed, and clicking then runs nothing.
                    if (onConfirm != null) onConfirm.accept(p);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<red>Cancel</red>", Material.RED_CONCRETE,
                new String[]{"", "<gray>Click to cancel and return</gray>"}, 15, p -> {
                    if (onCancel != null) onCancel.accept(p);
                    return true;
                }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, title, items.toArray(new MenuItem[0]));
    }
}
