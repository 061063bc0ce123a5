/*
 * Exercises player management at nexus slot 12 with Bob placed in world_nether at 5 70 5.
 * Teleports are checked through the server's move lines, and other results through state on the
 * player objects. nexus() starts the server, joins and places Bob, and opens the nexus for Admin.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PlayerManagementTest extends PluginHarness {
    Player bob;

    Player nexus() {
        start();
        bob = join("Bob", false);
        host.at("Bob", "world_nether", 5, 70, 5);
        return openNexus();
    }

    @Test
    void inspectInventory() {
        Player admin = nexus();
        click(12, 10, 1);
        // assertSame: the open top inventory is Bob's inventory object itself.
        assertSame(bob.getInventory(), admin.getOpenInventory().getTopInventory());
    }

    @Test
    void searchPlayerName() {
        Player admin = nexus();
        // Slot 45 of the player list starts a name search that is typed in chat.
        click(12, 10, 45);
        chat("Nobody");
        assertTrue(lastMessage("Admin").startsWith("Online player not found"));
        assertEquals("Select Online Player", openTitle("Admin"));
        // The search text is taken by the prompt and never reaches other players as chat.
        assertFalse(bob.getMessages().contains("Admin: Nobody"));
        click(45);
        chat("cancel");
        // Typing "cancel" returns to the player list.
        assertEquals("Select Online Player", openTitle("Admin"));
        click(45);
        // The lower-case "bob" still finds Bob and opens his inventory.
        chat("bob");
        assertSame(bob.getInventory(), admin.getOpenInventory().getTopInventory());
    }

    @Test
    void teleportToPlayer() {
        nexus();
        click(12, 12, 0);
        // Teleporting to a player needs no confirmation, unlike teleporting a player here in the
        // next test.
        assertTrue(out.contains("[server] Admin moved to world_nether 5.0 70.0 5.0"));
    }

    @Test
    void teleportPlayerHere() {
        nexus();
        host.at("Admin", "world", 3, 64, 4);
        click(12, 13, 0);
        assertEquals("Confirm Action", openTitle("Admin"));
        click(11);
        assertTrue(out.contains("[server] Bob moved to world 3.0 64.0 4.0"));
    }

    @Test
    void teleportPlayerHereAfterTheTargetLeft() {
        nexus();
        join("Bobby", false);
        click(12, 13, 0);
        // Bob quits between being chosen and the confirm click. The action must not fall back to
        // Bobby, whose name starts the same.
        host.quit("Bob");
        click(11);
        assertEquals("Target player is no longer online.", lastMessage("Admin"));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[server] Bobby moved")));
    }

    @Test
    void teleportToWorld() {
        nexus();
        click(12, 15, 12);
        // World button 12 sends the admin to world_the_end at 100.5 49.0 0.5.
        assertTrue(out.contains("[server] Admin moved to world_the_end 100.5 49.0 0.5"));
    }

    @Test
    void toggleFlyForPlayer() {
        Player admin = nexus();
        // Slot 15 opens the player list, 0 picks Bob and 11 confirms, so only Bob gets flight.
        click(12, 19, 15, 0, 11);
        assertTrue(bob.getAllowFlight());
        assertFalse(admin.getAllowFlight());
    }

    @Test
    void healSelf() {
        Player admin = nexus();
        admin.getAttribute(org.bukkit.attribute.Attribute.MAX_HEALTH).setBaseValue(30);
        admin.setHealth(5);
        admin.setFoodLevel(3);
        admin.setFireTicks(80);
        // Heal restores health to the raised maximum of 30, sets food to 20 and puts out the fire.
        click(12, 20, 11);
        assertEquals(30, admin.getHealth());
        assertEquals(20, admin.getFoodLevel());
        assertEquals(0, admin.getFireTicks());
    }

    @Test
    void gameModeForPlayer() {
        Player admin = nexus();
        // After choosing Bob, slot 12 of the mode choice gives creative and leaves the admin in
        // survival.
        click(12, 21, 15, 0, 12);
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        assertEquals(GameMode.SURVIVAL, admin.getGameMode());
    }
}
