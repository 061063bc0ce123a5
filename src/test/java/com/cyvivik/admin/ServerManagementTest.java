/*
 * Clicks through Server Management at nexus slot 11 and checks the issued commands, the broadcast
 * on every player, the confirm step before reloads and the save results. nexus() starts the server
 * only if no test setup did, so a test can join players first.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ServerManagementTest extends PluginHarness {

    void nexus(int... slots) {
        if (host == null) {
            start();
        }
        openNexus();
        click(slots);
    }

    @ParameterizedTest
    @CsvSource({"10,time set day", "11,time set night", "13,weather clear", "14,weather rain"})
    void timeAndWeather(int slot, String command) {
        // Time and weather buttons issue their command without confirmation.
        nexus(11, slot);
        assertIssued(command);
    }

    // Broadcast: value selector, custom input at slot 22.
    @Test
    void broadcastReachesEveryone() {
        start();
        join("Bob", false);
        join("Carol", false);
        nexus(11, 15, 22);
        chat("Server restart soon");
        for (String name : new String[] {"Admin", "Bob", "Carol"}) {
            assertEquals("[Broadcast] Server restart soon", lastMessage(name));
        }
    }

    @Test
    void blankBroadcastSendsNothing() {
        start();
        Player bob = join("Bob", false);
        nexus(11, 15, 22);
        // A message of only spaces reaches no one.
        chat("   ");
        assertTrue(bob.getMessages().isEmpty());
    }

    @ParameterizedTest
    @CsvSource({"19,runestone reload", "20,runestoneskills reload", "21,combat reload", "22,runestoneadmin reload",
            "23,hub reload"})
    void reloadsAfterConfirm(int slot, String command) {
        // Slot 15 of the confirmation menu goes back to Server Management without issuing the
        // reload.
        nexus(11, slot, 15);
        assertEquals("Server Management", openTitle("Admin"));
        assertFalse(out.contains("[server] Admin issued server command: /" + command));
        click(slot, 11);
        assertIssued(command);
        // Only /runestoneadmin reload also logs the AdminTool reload line.
        assertEquals(slot == 22, out.contains("[RunestoneCore] [RunestoneAdmin] AdminTool system reloaded."));
    }

    @Test
    void saveWorldData() {
        start();
        join("Bob", false);
        nexus(11, 25);
        assertEquals("Global world and player save complete.", lastMessage("Admin"));
        // Two players are saved, Admin and Bob, and every loaded world gets its own save line.
        assertTrue(out.contains("[server] Saved 2 player(s)"));
        host.getServer().getWorlds().forEach(w -> assertTrue(out.contains("[server] Saved world " + w.getName())));
    }
}
