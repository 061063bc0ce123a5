/*
 * Drives the Economy menu with one non-op player, Bob, online and checks the eco command issued
 * after confirmation. It also covers a typed amount with a thousands separator, a non-numeric
 * amount and zero.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EconomyTest extends PluginHarness {
    /** Button of the Economy menu, Bob's head, then a preset slot or the typed amount, then Confirm. */
    void eco(int button, Object amount) {
        start();
        join("Bob", false);
        openNexus();
        // Slot 13 of the nexus opens Economy, and head 0 is Bob, the only non-op player online.
        click(13, button, 0);
        // An Integer is a preset slot of the value menu, while a String goes through the custom
        // input at slot 22 and is typed in chat.
        if (amount instanceof Integer slot) {
            click(slot);
        } else {
            click(22);
            chat((String) amount);
        }
        assertEquals("Confirm Action", openTitle("Admin"));
        click(11);
    }

    @Test
    void givePreset() {
        eco(10, 11);
        assertIssued("eco give Bob 100");
    }

    @Test
    void takeTypedWithSeparator() {
        // The separator is dropped before the command is built, so "1,500" becomes 1500.
        eco(12, "1,500");
        assertIssued("eco take Bob 1500");
    }

    @Test
    void setZero() {
        eco(14, 10);
        assertIssued("eco set Bob 0");
    }

    @Test
    void invalidAmount() {
        eco(10, "abc");
        assertEquals("Invalid amount: abc", lastMessage("Admin"));
    }

    @Test
    void giveZero() {
        eco(10, "0");
        assertEquals("Amount must be greater than 0.", lastMessage("Admin"));
        // Zero still reaches the confirmation menu, but confirming it is refused and no eco
        // command appears anywhere in the output.
        assertFalse(out.stream().anyMatch(l -> l.contains("/eco")));
    }

    @Test
    void backAbandonsTheFlowsChoices() {
        start();
        join("Bob", false);
        join("Carol", false);
        openNexus();
        // From the confirmation of a preset give to Bob, slot 22 goes back to the menu. Take (12)
        // and Carol's head (1) then start a new flow, and the issued command keeps none of the
        // earlier choices.
        click(13, 10, 0, 11, 22, 12, 1);
        assertEquals("Select Value", openTitle("Admin"));
        click(12, 11);
        assertIssued("eco take Carol 500");
    }
}
