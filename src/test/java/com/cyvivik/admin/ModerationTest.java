/*
 * Exercises the Moderation menu at nexus slot 10 against Bob, then checks his real state in the
 * core managers as well as the message. Each case may set Bob's state through the managers before
 * clicking, so both success and failure wording are covered. Pardoning or querying afterwards
 * shows whether the punishment is still in force.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvivik.core.moderation.ModerationManager;
import com.cyvivik.core.moderation.PunishmentType;
import com.cyvivik.core.moderation.jail.JailManager;
import com.cyvivik.core.moderation.playercontrol.GodModeManager;
import com.cyvivik.core.moderation.playercontrol.VanishManager;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ModerationTest extends PluginHarness {
    UUID bob;

    @BeforeEach
    void setUp() {
        start();
        bob = join("Bob", false).getUniqueId();
        join("Admin", true);
    }

    /** Moderation, the button, then Bob (head 0), up to the confirmation menu. */
    void pickBob(int button) {
        openNexus();
        click(10, button, 0);
        assertEquals("Confirm Action", openTitle("Admin"));
    }

    boolean pardon(PunishmentType type) {
        // Used as a probe: the tests expect true exactly when the flow left a punishment of that
        // type on Bob.
        return ModerationManager.getInstance().pardonPlayer(bob, type, null, "");
    }

    @ParameterizedTest
    @CsvSource({"10,false,Successfully froze Bob.", "10,true,Failed to freeze: Bob is already frozen.",
            "11,true,Successfully unfroze Bob.", "11,false,Player Bob is not frozen."})
    void freezeAndUnfreeze(int button, boolean frozen, String message) {
        if (frozen) {
            ModerationManager.getInstance().issuePunishment(bob, null, PunishmentType.FREEZE, "", null, null);
        }
        pickBob(button);
        click(11);
        assertEquals(message, lastMessage("Admin"));
        // A freeze leaves Bob frozen whether it succeeded or found him already frozen. An unfreeze
        // leaves him unfrozen either way.
        assertEquals(button == 10, pardon(PunishmentType.FREEZE));
    }

    @ParameterizedTest
    @CsvSource({"13,false,Successfully jailed Bob at default.", "13,true,Failed to jail Bob.",
            "14,true,Successfully unjailed Bob.", "14,false,Player Bob is not jailed."})
    void jailAndUnjail(int button, boolean jailed, String message) {
        if (jailed) {
            JailManager.getInstance().jailPlayer(bob, "default", null, "", null);
        }
        pickBob(button);
        click(11);
        assertEquals(message, lastMessage("Admin"));
        // A failed jail of an already jailed Bob still leaves him jailed.
        assertEquals(button == 13, JailManager.getInstance().isJailed(bob));
    }

    // Duration: preset 5m (slot 10) or typed after the custom input (slot 18).
    @ParameterizedTest
    @CsvSource({"10,,Successfully muted Bob for 5m.", "18,10m,Successfully muted Bob for 10m.", "18,abc,Invalid duration: abc"})
    void tempMute(int slot, String typed, String message) {
        openNexus();
        click(10, 16, 0, slot);
        if (typed != null) {
            chat(typed);
        }
        assertEquals("Confirm Action", openTitle("Admin"));
        click(11);
        assertEquals(message, lastMessage("Admin"));
        // Only the rejected duration "abc" leaves Bob without a mute.
        assertEquals(!"abc".equals(typed), pardon(PunishmentType.MUTE));
    }

    @ParameterizedTest
    @CsvSource({"19,Admin,false", "19,Bob,true", "20,Admin,true", "20,Bob,false"})
    void vanishAndGodMode(int button, String target, boolean on) {
        // Vanish and god mode are switched on together, so one setup serves both buttons.
        Player p = host.player(target);
        if (on) {
            VanishManager.getInstance().vanishPlayer(p, VanishManager.VanishType.FULL);
            GodModeManager.getInstance().toggleGodMode(p, true);
        }
        openNexus();
        // For Admin, slot 11 applies to self at once. For Bob, slot 15 opens the player list, head
        // 0 picks him and the confirmation follows.
        if (target.equals("Admin")) {
            click(10, button, 11);
        } else {
            click(10, button, 15, 0);
            assertEquals("Confirm Action", openTitle("Admin"));
            click(11);
        }
        // The message reports the new state, which is the opposite of the preset one.
        assertEquals((button == 19 ? "Vanish" : "God mode") + " for " + target + " is now " + (on ? "DISABLED." : "ENABLED."),
                lastMessage("Admin"));
        assertEquals(!on, button == 19 ? VanishManager.getInstance().isVanished(p.getUniqueId())
                : GodModeManager.getInstance().isGodMode(p.getUniqueId()));
    }
}
