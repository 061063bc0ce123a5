/*
 * Drives the admin utility menus as the Admin player through the harness: handing out the scepter
 * and the hub compass, and walking a chain of submenus while checking each title, ending with a
 * typed-input prompt that is cancelled.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class UtilitiesTest extends PluginHarness {

    /**
     * Clicks the slots in the order given, then expects the Admin's open menu to carry that title;
     * each call continues from wherever the previous one left off.
     */
    void go(String title, int... slots) {
        click(slots);
        assertEquals(title, openTitle("Admin"));
    }

    @Test
    void spawnAdminScepter() {
        start();
        Player admin = openNexus();
        click(22, 10);
        assertTrue(AdminScepterFactory.isScepter(admin.getInventory().getItem(1)));
        assertEquals("You have been given the Admin Scepter.", lastMessage("Admin"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void spawnHubCompass(boolean full) {
        start();
        Player admin = openNexus();
        // Slots 1 to 35 are filled only when full is set; the expectations take slot 0 as already
        // occupied, so the compass lands in slot 1, and with no room addItem leaves a leftover and
        // the give reports failure.
        for (int i = 1; full && i < 36; i++) {
            admin.getInventory().setItem(i, new ItemStack(Material.STONE));
        }
        click(22, 12);
        assertEquals(full ? "Failed to give Login Hub Compass." : "You have been given the Login Hub Compass.",
                lastMessage("Admin"));
        assertEquals(full ? Material.STONE : Material.COMPASS, admin.getInventory().getItem(1).getType());
    }

    @Test
    void backButtonsAndCancel() {
        start();
        openNexus();
        go("Admin Nexus", 10, 22);
        go("Select GameMode", 12, 21, 11);
        go("Player Management", 22);
        go("Select Online Player", 10);
        go("Player Management", 49);
        go("Claims Administration", 22, 14, 12);
        go("System & Assets", 22);
        go("Select Value", 22, 11, 15);
        go("Server Management", 18);
        go("Confirm Action", 26, 10, 10, 0);
        go("Moderation Tools", 22);
        click(16, 0, 18);
        chat("cancel");
        assertEquals("Input cancelled.", lastMessage("Admin"));
        // Once the prompt is cancelled, typed text is no longer taken as input and shows as
        // ordinary chat.
        chat("hi");
        assertEquals("Admin: hi", lastMessage("Admin"));
    }
}
