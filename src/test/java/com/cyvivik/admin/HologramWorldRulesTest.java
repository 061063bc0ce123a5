/*
 * Walks the hologram and world-rule menus under nexus slot 14 and checks each issued command,
 * including the ones that take a typed id or world name from chat.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HologramWorldRulesTest extends PluginHarness {
    @Test
    void listReloadDeleteHologram() {
        start();
        openNexus();
        click(14, 15, 10, 15, 13, 11, 22);
        chat("old_sign");
        // Deleting waits for confirmation, so no delete is issued until slot 11 is clicked.
        assertFalse(out.stream().anyMatch(l -> l.contains("/holo delete")));
        click(11);
        assertIssued("hologram list");
        assertIssued("hologram reload");
        assertIssued("holo delete old_sign");
    }

    @Test
    void teleportToTypedHologramId() {
        start();
        openNexus();
        click(14, 15, 12, 22);
        chat("spawn_board");
        assertIssued("holo tp spawn_board");
    }

    @Test
    void worldRules() {
        start();
        openNexus();
        // Info, list and reload run directly. The info action at 11 asks for a world name through
        // the custom input at 22.
        click(14, 16, 10, 12, 14, 11, 22);
        chat("arena");
        assertIssued("worldrule info");
        assertIssued("worldrule list");
        assertIssued("worldrule reload");
        assertIssued("worldrule info arena");
    }
}
