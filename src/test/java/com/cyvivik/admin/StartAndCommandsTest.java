/*
 * Checks start and stop order, and the /runestoneadmin reload and scepter give commands with their
 * permission checks. It also checks that the scepter opens the nexus only for an op holding the
 * real item, and that both a reload and quitting drop a pending chat prompt.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartAndCommandsTest extends PluginHarness {
    static final String RELOADED = "[RunestoneCore] [RunestoneAdmin] AdminTool system reloaded.";

    @Test
    void startAndStop() {
        start();
        // RunestoneAdmin reports itself enabled only after the server has enabled RunestoneCore.
        assertTrue(out.indexOf("[server] Enabling RunestoneCore") < out.indexOf("[RunestoneAdmin] RunestoneAdminTool has been enabled."));
        host.shutdown();
        assertTrue(out.contains("[RunestoneAdmin] RunestoneAdminTool has been disabled."));
    }

    @Test
    void scepterGive() {
        start();
        Player bob = join("Bob", false);
        Player admin = join("Admin", true);
        host.command("Admin", "runestoneadmin scepter give Bob");
        assertTrue(AdminScepterFactory.isScepter(bob.getInventory().getItem(0)));
        assertEquals("You have been given the Admin Scepter.", lastMessage("Bob"));
        host.command("Admin", "runestoneadmin scepter give");
        assertTrue(AdminScepterFactory.isScepter(admin.getInventory().getItem(0)));
        // Admin's messages show both the give to Bob and the scepter given to themself.
        assertEquals(List.of("Gave Admin Scepter to Bob.", "You have been given the Admin Scepter."), admin.getMessages());
        host.command("Admin", "runestoneadmin scepter give Nobody");
        assertEquals("Player not found: Nobody.", lastMessage("Admin"));
        // Bob lacks the admin permission, so the server refuses and no second scepter lands in his
        // inventory.
        host.command("Bob", "runestoneadmin scepter give");
        assertTrue(lastMessage("Bob").contains("do not have permission"));
        assertNull(bob.getInventory().getItem(1));
    }

    @Test
    void reloadClearsSessions() {
        start();
        join("Bob", false);
        openNexus();
        // Opens the broadcast custom-input prompt so the effect of reloading on it can be seen.
        click(11, 15, 22);
        host.command("Bob", "runestoneadmin reload");
        // Bob is not an op, so his reload does nothing.
        assertFalse(out.contains(RELOADED));
        host.command("Admin", "runestoneadmin foo");
        // An unknown subcommand answers with the usage line.
        assertEquals("/runestoneadmin reload | /runestoneadmin scepter give [player]", lastMessage("Admin"));
        host.command("Admin", "runestoneadmin reload");
        assertTrue(out.contains(RELOADED));
        assertEquals("Admin Nexus reloaded.", lastMessage("Admin"));
        chat("hi");
        // After the reload, Admin's text is ordinary chat that Bob sees, so the pending prompt was
        // cleared.
        assertEquals("Admin: hi", lastMessage("Bob"));
    }

    @Test
    void scepterOpensNexusForOpsOnly() {
        start();
        Player bob = join("Bob", false);
        bob.getInventory().setItemInMainHand(AdminScepterFactory.createScepter());
        host.use("Bob");
        // A non-op using the scepter gets neither a menu nor a message.
        assertNull(bob.getOpenInventory());
        assertTrue(bob.getMessages().isEmpty());
        join("Admin", true);
        // A plain blaze rod is not the scepter and opens nothing.
        host.hold("Admin", Material.BLAZE_ROD);
        host.use("Admin");
        assertNull(openTitle("Admin"));
        openNexus();
        assertEquals("Admin Nexus", openTitle("Admin"));
    }

    @Test
    void quitDropsPendingPrompt() {
        start();
        openNexus();
        click(11, 15, 22);
        // Quitting and rejoining drops the prompt, so "hi" goes out as chat.
        host.quit("Admin");
        join("Admin", true);
        chat("hi");
        assertEquals("Admin: hi", lastMessage("Admin"));
    }
}
