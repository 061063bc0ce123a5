/*
 * Checks the WorldGuard menus against a regions file: setting a flag from a preset or a typed
 * value, issued only after confirmation, listing regions and then opening info or teleport, and
 * the placeholder shown for a world without regions.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class WorldGuardTest extends PluginHarness {
    private void startWithRegions() throws IOException {
        // Each record is a world and a region name; spawn and arena share world, while void sits
        // apart in world_the_end.
        data("WorldGuard/regions.txt", "world spawn", "world arena", "world_the_end void");
        start();
        openNexus();
    }

    @Test
    void setFlagWithPresetValueAfterConfirm() throws IOException {
        startWithRegions();
        // region spawn (slot 1 after arena), flag pvp (16), preset deny (11)
        click(14, 20, 10, 1, 16, 11);
        assertEquals("Confirm Action", openTitle("Admin"));
        // The command waits for the confirm button, so nothing has issued an rg flag line yet.
        assertFalse(out.stream().anyMatch(line -> line.contains("command: /rg flag")));
        click(11);
        assertIssued("rg flag spawn pvp deny");
    }

    @Test
    void setFlagWithTypedValue() throws IOException {
        startWithRegions();
        // flag greeting (8), custom value button (22)
        click(14, 20, 10, 1, 8, 22);
        assertEquals("Enter the flag value (e.g. greeting text or a number):", lastMessage("Admin"));
        chat("Welcome home");
        click(11);
        assertIssued("rg flag spawn greeting Welcome home");
    }

    @ParameterizedTest
    @CsvSource({"12, info", "13, tp"})
    void listThenInfoOrTeleport(int button, String verb) throws IOException {
        startWithRegions();
        click(14, 20, 15);
        assertIssued("rg list");
        click(button, 1);
        assertIssued("rg " + verb + " spawn");
    }

    @Test
    void noRegionsInWorld() throws IOException {
        data("WorldGuard/regions.txt", "world spawn");
        start();
        join("Admin", true);
        // Moving the admin to world_nether, which has no records in the file, makes the region
        // list show its placeholder in slot 22.
        host.at("Admin", "world_nether", 0, 70, 0);
        openNexus();
        click(14, 20, 12);
        assertTrue(slot("Admin", 22).startsWith("No regions found (BARRIER) | No regions found in world_nether"), slot("Admin", 22));
    }
}
