/*
 * Exercises the system tools under nexus slot 14 against claims and graves loaded from data files
 * written before start. A claim line holds an owner, a world, two corners and optional trusted
 * names. A grave line holds an id, an owner, a world, a block position, two numbers and optional
 * items.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvivik.core.claims.ClaimsManager;
import com.cyvivik.core.graves.GravesManager;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SystemToolsTest extends PluginHarness {
    /**
     * Grave g1 carries these two numbers. The latest-grave actions pick it, and cleanup keeps it.
     */
    static final String NOW = "1700000000000 4102444800000";

    List<String> messages() {
        return host.player("Admin").getMessages();
    }

    @Test
    void installOraxenAssets() {
        start();
        openNexus();
        click(14, 10);
        assertIssued("runestoneskills installoraxenassets");
    }

    @Test
    void claimsHere() throws Exception {
        data("RunestoneCore/claims.txt", "Alice world 0 0 10 4 Bob,Carol", "Bob world 20 20 30 30");
        start();
        Player admin = openNexus();
        host.at("Admin", "world", 5, 64, 2);
        // Admin at 5,2 stands inside Alice's claim from 0,0 to 10,4. Slot 12 opens claims, 10
        // prints its info and 11 issues the trust list.
        click(14, 12, 10, 11);
        // Alice joins only here, after the info was printed, yet her UUID matches the owner shown.
        assertTrue(messages().containsAll(List.of("Owner UUID: " + join("Alice", false).getUniqueId(),
                "World: world", "Bounds: [0,0] to [10,4]", "Trusted: 2 players")));
        assertIssued("claim trust list");
        // x 15 lies outside both claims.
        host.at("Admin", "world", 15, 64, 2);
        click(10);
        assertEquals("No claim found at your location.", lastMessage("Admin"));
        host.at("Admin", "world", 25, 64, 25);
        // Inside Bob's claim at 25,25, slot 12 and then the confirm delete it, while Alice keeps
        // her one claim.
        click(12, 11);
        assertTrue(ClaimsManager.getInstance().getClaimAt(admin.getLocation()).isEmpty());
        assertEquals(1, ClaimsManager.getInstance().getClaims(host.player("Alice").getUniqueId()).size());
    }

    @Test
    void listPlayerClaims() throws Exception {
        String[] claims = new String[7];
        for (int i = 0; i < 7; i++) {
            // Each claim spans 10 by 5 blocks, 50 in all, spaced 100 apart along x.
            claims[i] = "Alice world " + i * 100 + " 0 " + (i * 100 + 9) + " 4";
        }
        data("RunestoneCore/claims.txt", claims);
        start();
        join("Alice", false);
        openNexus();
        click(14, 12, 14, 0);
        int at = messages().indexOf("Alice owns 7 claim(s):");
        // Only the first five claims are listed, followed by a count of the rest: 7 - 5 = 2.
        assertEquals(List.of("- world [0,0]..[9,4] (50 blocks)", "- world [100,0]..[109,4] (50 blocks)",
                "- world [200,0]..[209,4] (50 blocks)", "- world [300,0]..[309,4] (50 blocks)",
                "- world [400,0]..[409,4] (50 blocks)", "...and 2 more."), messages().subList(at + 1, at + 7));
    }

    @Test
    void cleanupExpiredGraves() throws Exception {
        data("RunestoneCore/graves.txt", "g0 Alice world 1 1 1 1600000000000 1600000001000",
                "g1 Alice world 10 64 -3 " + NOW);
        start();
        Player alice = join("Alice", false);
        openNexus();
        click(14, 13, 10, 11);
        // After the menu's cleanup and its confirmation, a second cleanup removes nothing and
        // Alice's g1 remains.
        assertEquals(0, GravesManager.get().cleanupExpired());
        assertNotNull(GravesManager.get().getLatestDeathRecord(alice.getUniqueId()));
    }

    @Test
    void teleportToLatestGrave() throws Exception {
        data("RunestoneCore/graves.txt", "g0 Alice world 1 1 1 1600000000000 4102444800000",
                "g1 Alice world 10 64 -3 " + NOW, "g2 Alice world 7 7 7 1700000001000 1700000002000");
        start();
        join("Alice", false);
        openNexus();
        // Teleport-to-latest at 12, the player list at 15 and Alice at 0 land the admin on g1's
        // block centre, one block up: 10.5 65.0 -2.5.
        click(14, 13, 12, 15, 0);
        assertTrue(out.contains("[server] Admin moved to world 10.5 65.0 -2.5"));
    }

    @Test
    void recoverLatestGrave() throws Exception {
        data("RunestoneCore/graves.txt", "g1 Admin world 10 64 -3 " + NOW + " DIAMOND:3,IRON_SWORD:1");
        start();
        Player admin = openNexus();
        // Recovering the admin's own grave puts the items in slots 1 and 2, since slot 0 holds the
        // scepter, and removes the record.
        click(14, 13, 14, 11, 11);
        assertEquals(Material.DIAMOND, admin.getInventory().getItem(1).getType());
        assertEquals(3, admin.getInventory().getItem(1).getAmount());
        assertEquals(Material.IRON_SWORD, admin.getInventory().getItem(2).getType());
        assertNull(GravesManager.get().getLatestDeathRecord(admin.getUniqueId()));
    }

    @Test
    void recoverWithoutGraves() {
        start();
        join("Bob", false);
        openNexus();
        // Bob has no grave data, so recovery reports none.
        click(14, 13, 14, 15, 0, 11);
        assertEquals("No active graves found for Bob.", lastMessage("Admin"));
    }
}
