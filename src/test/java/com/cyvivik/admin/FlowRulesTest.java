/*
 * Calls the flow handler directly on the op Admin's session to check which final actions stop at
 * the confirmation menu and how action type aliases map to selectors. It also checks how
 * placeholders are filled from the session and where Back goes without a known category. online()
 * starts the server and joins Admin before each test, and session() reads that player's session.
 */
package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivik.admin.flow.AdminToolFlowHandler;
import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.admin.flow.AdminToolSessionManager.AdminToolSession;
import com.cyvivik.admin.model.AdminToolAction;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FlowRulesTest extends PluginHarness {
    Player admin;

    @BeforeEach
    void online() {
        start();
        admin = join("Admin", true);
    }

    private AdminToolSession session() {
        return AdminToolSessionManager.getSession(admin.getUniqueId());
    }

    /** Runs the action's final step with this target; true when it stopped at the confirmation menu. */
    private boolean asks(String target, String type, String value, String template) {
        // Closing first means the title read afterwards can only come from a menu opened by this
        // call.
        admin.closeInventory();
        session().setTargetPlayerName(target);
        AdminToolFlowHandler.executeFinalAction(admin, "x", new AdminToolAction(type, value, template));
        host.flush();
        return "Confirm Action".equals(openTitle("Admin"));
    }

    @Test
    void confirmationPolicy() {
        // save_all always asks. heal asks only for another player, and runs at once for no target
        // or for the admin's own name, which matches even in lower case.
        assertTrue(asks(null, "wrapper", "save_all", null));
        assertTrue(asks("Bob", "wrapper", "heal", null));
        assertFalse(asks("admin", "wrapper", "heal", null));
        assertFalse(asks(null, "wrapper", "heal", null));
        assertEquals("Healed Admin.", lastMessage("Admin"));
        // Command templates starting //set, rg flag or worldrule ask first, while "time set day"
        // runs directly. Type "confirm" runs even a //set template without asking again.
        for (String command : new String[] {"//set x", "rg flag x", "worldrule reload"}) {
            assertTrue(asks(null, "command", null, command), command);
        }
        assertFalse(asks(null, "command", null, "time set day"));
        assertIssued("time set day");
        assertFalse(asks(null, "confirm", null, "//set stone"));
        assertIssued("//set stone");
    }

    @Test
    void actionTypeAliasesOpenTheCanonicalSelector() {
        // Each alias, including one with spaces and capitals, must open the same menu as its
        // canonical type.
        String[][] pairs = {{"player", "player_selector"}, {" Value ", "value_selector"}, {"confirmation", "confirm"}};
        for (String[] pair : pairs) {
            AdminToolFlowHandler.openSelector(admin, "x", new AdminToolAction(pair[1], "v"));
            String canonical = openTitle("Admin");
            admin.closeInventory();
            AdminToolFlowHandler.openSelector(admin, "x", new AdminToolAction(pair[0], "v"));
            // The non-null check keeps two missing menus from passing as equal.
            assertNotNull(canonical);
            assertEquals(canonical, openTitle("Admin"), pair[0]);
        }
        AdminToolFlowHandler.openSelector(admin, "x", new AdminToolAction("bogus", "v"));
        assertEquals("Invalid action type for selector: bogus", lastMessage("Admin"));
    }

    @Test
    void execAliasRunsTheWrapper() {
        Player bob = join("Bob", false);
        host.at("Admin", "world", 5, 70, 5);
        session().setTargetPlayerName("Bob");
        // The value " TP_HERE_EXEC", with its space and capitals, still resolves to the tp-here
        // wrapper. After confirming, Bob stands at Admin's position.
        AdminToolFlowHandler.handleNextStep(admin, "x", new AdminToolAction("command", " TP_HERE_EXEC"));
        click(11);
        assertEquals("world 5.0 70.0 5.0", bob.getLocation().toString());
    }

    @Test
    void placeholdersAreFilledFromTheSession() {
        // With no selected world, {region_world} is just the region name. With a world, it becomes
        // "-w world_nether spawn".
        for (String world : new String[] {null, "world_nether"}) {
            session().setTargetPlayerName("Bob");
            session().setSelectedValue("7");
            session().setSelectedRegion("spawn");
            session().setSelectedWorld(world);
            AdminToolFlowHandler.executeFinalAction(admin, "x", new AdminToolAction("command", null, "say {player} {value} {region_world}"));
        }
        assertIssued("say Bob 7 spawn");
        assertIssued("say Bob 7 -w world_nether spawn");
    }

    @Test
    void backFromNullOrUnknownCategoryOpensNexus() {
        // Both a null and an unknown category send Back to the nexus.
        for (String category : new String[] {null, "nowhere"}) {
            admin.closeInventory();
            AdminToolFlowHandler.executeBack(admin, category, null);
            assertEquals("Admin Nexus", openTitle("Admin"));
        }
    }
}
