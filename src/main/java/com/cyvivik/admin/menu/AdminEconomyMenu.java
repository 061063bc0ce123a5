/*
 * Offers give, take and set-balance actions. Each button builds a value-selector action and starts
 * the flow at the player selector under the "economy" category, so the admin picks a target first
 * and an amount second. The action value names the command the flow runs at the end, while the
 * presets and custom prompt shape the amount step.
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

public final class AdminEconomyMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();

        items.add(MenuAPI.createSlottedItem("<green>Give Currency</green>", Material.EMERALD,
                "<gray>Add money to a player's balance.</gray>", 10, p -> {
                    // The presets are strings offered as quick picks. The custom title and prompt
                    // apply when the admin types an amount in chat, and the chat listener stores
                    // that text as the selected value because the type is value_selector, not
                    // duration_selector.
                    AdminToolAction ecoGive = AdminToolAction.builder()
                            .actionType("value_selector")
                            .actionValue("eco_give_exec")
                            .presets(List.of("10", "100", "500", "1000", "5000", "10000"))
                            .customInputTitle("<green>Custom Amount</green>")
                            .customInputPrompt("<gold>Enter amount to give:</gold>")
                            .build();
                    
                    // Start the flow by selecting a player
                    AdminToolSupport.openPlayerSelector(p, "economy", ecoGive);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<red>Take Currency</red>", Material.BARRIER,
                "<gray>Remove money from a player's balance.</gray>", 12, p -> {
                    // Same shape as the give action; only the command key, the title colour and
                    // the prompt text differ.
                    AdminToolAction ecoTake = AdminToolAction.builder()
                            .actionType("value_selector")
                            .actionValue("eco_take_exec")
                            .presets(List.of("10", "100", "500", "1000", "5000", "10000"))
                            .customInputTitle("<red>Custom Amount</red>")
                            .customInputPrompt("<gold>Enter amount to take:</gold>")
                            .build();
                    
                    AdminToolSupport.openPlayerSelector(p, "economy", ecoTake);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<yellow>Set Balance</yellow>", Material.GOLD_INGOT,
                "<gray>Override a player's balance.</gray>", 14, p -> {
                    // The set-balance presets start at 0, so a balance can be reset in one click,
                    // and they climb to 100000 instead of stopping at 10000.
                    AdminToolAction ecoSet = AdminToolAction.builder()
                            .actionType("value_selector")
                            .actionValue("eco_set_exec")
                            .presets(List.of("0", "100", "1000", "10000", "100000"))
                            .customInputTitle("<yellow>Custom Balance</yellow>")
                            .customInputPrompt("<gold>Enter new balance amount:</gold>")
                            .build();
                    
                    AdminToolSupport.openPlayerSelector(p, "economy", ecoSet);
                    return true;
                }));

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW,
                "<gray>Return to Admin Nexus</gray>", 22, p -> {
                    // Back returns to the Admin Nexus rather than to System Tools.
                    AdminNexusMenu.open(p);
                    return true;
                }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Economy Administration</dark_gray>", items.toArray(new MenuItem[0]));
    }
}
