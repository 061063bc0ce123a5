/*
 * Tests the NPC tools, at slot 14 inside nexus slot 14, with NPCs made through the Citizens
 * registry. It checks messages, the selection card at slot 13 and the issued rnpc commands. A
 * selection survives reopening AdminNPCMenu, so later actions reuse it, while id actions with no
 * selection ask for an id.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivik.admin.menu.AdminNPCMenu;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class NpcTest extends PluginHarness {
    /**
     * The tests vary only x, placing an NPC just inside or just outside the search radius.
     */
    private NPC npc(String name, double x) {
        NPC npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, name);
        npc.spawn(new Location(host.getServer().getWorld("world"), x, 64, 0.5));
        return npc;
    }

    @Test
    void createNpcAtAdminAndSelectIt() {
        start();
        Player admin = openNexus();
        host.at("Admin", "world", 10, 64, -3);
        click(14, 14, 10, 22);
        chat("Guide");
        // The first NPC created gets ID 0 and is stored at the admin's exact position.
        assertEquals("Created NPC Guide with ID 0.", lastMessage("Admin"));
        assertEquals("world 10.0 64.0 -3.0", CitizensAPI.getNPCRegistry().getById(0).getStoredLocation().toString());
        AdminNPCMenu.open(admin);
        // Slot 13 describes the current selection, which creating the NPC set.
        assertTrue(slot("Admin", 13).contains("| ID: 0 | Name: Guide | Exists: yes | Spawned: yes"), slot("Admin", 13));
        click(23);
        assertIssued("rnpc open 0");
    }

    @Test
    void selectNearestWithin20BlocksThenTeleportHighlightAndSync() {
        start();
        // Far, at x 21.5, is not found within 20 blocks, while Near at x 20.5 is, so the limit
        // lies between them.
        npc("Far", 21.5);
        openNexus();
        click(14, 14, 11);
        assertEquals("No spawned Citizens NPC found within 20 blocks.", lastMessage("Admin"));
        NPC near = npc("Near", 20.5);
        click(11);
        // Near has ID 1 because Far took 0.
        assertEquals("Selected nearest NPC Near (ID 1).", lastMessage("Admin"));
        click(13);
        assertTrue(slot("Admin", 13).contains("| ID: 1 | Name: Near | Exists: yes"), slot("Admin", 13));
        click(15);
        assertEquals("world 20.5 64.0 0.5", host.player("Admin").getLocation().toString());
        click(16);
        assertTrue(near.getEntity().isGlowing());
        // The highlight lasts 99 ticks: the NPC still glows after 98 ticks and stops on the 99th.
        for (int i = 0; i < 98; i++) {
            host.getServer().getScheduler().tick();
        }
        assertTrue(near.getEntity().isGlowing());
        host.getServer().getScheduler().tick();
        assertFalse(near.getEntity().isGlowing());
        click(21);
        assertIssued("rnpc meta 1 sync");
    }

    @Test
    void idActionAsksForIdWithoutSelection() {
        start();
        openNexus();
        // With nothing selected, debug at slot 19 asks for an id through the value menu.
        click(14, 14, 19);
        assertEquals("Select Value", openTitle("Admin"));
        click(22);
        chat("7");
        assertIssued("rnpc debug 7");
    }

    @Test
    void bindDialogueCapturesIdThenKeyAndBindQuestUsesSelection() {
        start();
        Player admin = openNexus();
        click(14, 14, 24, 22);
        chat("4");
        // Once the id is typed, the menu asks for the dialogue key at slot 22.
        assertTrue(slot("Admin", 22).startsWith("Dialogue Key"), slot("Admin", 22));
        click(22);
        chat("intro");
        assertIssued("rnpc dialogue 4 intro");
        AdminNPCMenu.open(admin);
        // Bind quest reuses ID 4 from the dialogue binding and asks only for the quest key.
        click(25, 22);
        chat("q1");
        assertIssued("rnpc quest 4 q1");
    }

    @Test
    void unbindRejectsBadIdsThenConfirms() {
        start();
        openNexus();
        click(14, 14, 26, 22);
        // Each bad id keeps the value menu open with the error, so slot 22 must be clicked again
        // before typing the next one.
        for (String bad : new String[] {"-1", "abc"}) {
            chat(bad);
            assertEquals("NPC ID must be a non-negative integer.", lastMessage("Admin"));
            assertEquals("Select Value", openTitle("Admin"));
            click(22);
        }
        chat("3");
        assertEquals("Confirm Action", openTitle("Admin"));
        // Unbinding waits for confirmation.
        assertFalse(out.contains("[server] Admin issued server command: /rnpc unbind 3"));
        click(11);
        assertIssued("rnpc unbind 3");
    }

    @Test
    void withoutCitizensReportsUnavailable() {
        // start(false, true) runs the server without Citizens.
        start(false, true);
        openNexus();
        click(14, 14, 11);
        assertEquals("Citizens plugin is not available.", lastMessage("Admin"));
    }
}
