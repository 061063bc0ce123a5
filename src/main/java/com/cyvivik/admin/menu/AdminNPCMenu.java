/*
 * Builds the NPC administration menu. Its buttons either run a wrapper at once or start an input
 * flow, depending on whether the player's admin session already holds a selected NPC ID. The
 * session is read when the menu opens, to render the status lore, and again inside each click
 * helper, so each branch reflects the selection at click time. A flow can be a value selector tied
 * to a wrapper ID, or an npc_id_capture step whose nextStep holds the real action. Every selector
 * here opens through openNpcValueSelector, which clears flow state and then opens under the
 * "npc_admin" category.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.AdminToolWrapperExecutor;
import com.cyvivik.admin.CitizensBridge;
import com.cyvivik.admin.flow.AdminToolFlowHandler;
import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public final class AdminNPCMenu {

    /**
     * Does nothing for a null or offline player. The status item's lore is computed from the
     * selection at this moment and only changes when the menu is opened again.
     */
    public static void open(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        // The session is used without a null check, so this depends on getSession returning a
        // session for the player. selectedNpcId itself is null when nothing is selected.
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());
        Integer selectedNpcId = session.getSelectedNpcId();
        List<MenuItem> items = new ArrayList<>();

        items.add(MenuAPI.createSlottedItem(
            "<green>Create NPC</green>",
            Material.ARMOR_STAND,
            "<gray>Create a Citizens NPC at your location.</gray>",
            10,
            p -> {
                // Create NPC always prompts for a name, whether or not an NPC is selected, with
                // npc_create as the action value.
                AdminToolAction action = AdminToolAction.builder()
                    .actionType("value_selector")
                    .actionValue("npc_create")
                    .customInputTitle("<green>NPC Name</green>")
                    .customInputPrompt("<gold>Enter Citizens NPC name:</gold>")
                    .build();
                openNpcValueSelector(p, action);
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<yellow>Select Nearest NPC</yellow>",
            Material.COMPASS,
            "<gray>Select the nearest Citizens NPC.</gray>",
            11,
            p -> {
                // Select Nearest, and the teleport and highlight buttons below, call their wrapper
                // immediately with no prompt and no check of the current selection.
                AdminToolWrapperExecutor.execute(p, "npc_select_nearest");
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<gold>Selected NPC Status</gold>",
            Material.BOOK,
            buildSelectedNpcStatusLore(selectedNpcId),
            13,
            p -> {
                // Clicking the status item reopens this menu, which reads the session again and
                // rebuilds the lore.
                open(p);
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Teleport To Selected NPC</aqua>",
            Material.ENDER_PEARL,
            "<gray>Teleport to your selected NPC.</gray>",
            15,
            p -> {
                AdminToolWrapperExecutor.execute(p, "npc_tp_selected");
                return true;
            }
        ));

        items.add(MenuAPI.createSlottedItem(
            "<light_purple>Highlight Selected NPC</light_purple>",
            Material.SPECTRAL_ARROW,
            "<gray>Temporarily glow the selected NPC.</gray>",
            16,
            p -> {
                AdminToolWrapperExecutor.execute(p, "npc_highlight_selected");
                return true;
            }
        ));

        // Debug, metadata, sync and open share one helper. With a selection it executes at once;
        // without one it prompts for an NPC ID, using the wrapper ID as the action value.
        items.add(MenuAPI.createSlottedItem(
            "<yellow>Debug NPC</yellow>",
            Material.BLAZE_ROD,
            "<gray>Run Core debug for selected NPC.</gray>",
            19,
            p -> executeOrPromptNpcId(
                p,
                "npc_debug",
                "<yellow>NPC ID</yellow>",
                "<gold>Enter NPC ID:</gold>"
            )
        ));

        items.add(MenuAPI.createSlottedItem(
            "<green>View NPC Metadata</green>",
            Material.NAME_TAG,
            "<gray>View Core/Citizens metadata for selected NPC.</gray>",
            20,
            p -> executeOrPromptNpcId(
                p,
                "npc_meta",
                "<yellow>NPC ID</yellow>",
                "<gold>Enter NPC ID:</gold>"
            )
        ));

        items.add(MenuAPI.createSlottedItem(
            "<aqua>Sync NPC Metadata</aqua>",
            Material.REPEATING_COMMAND_BLOCK,
            "<gray>Run /rnpc meta id sync for selected NPC.</gray>",
            21,
            p -> executeOrPromptNpcId(
                p,
                "npc_sync",
                "<yellow>NPC ID</yellow>",
                "<gold>Enter NPC ID:</gold>"
            )
        ));

        items.add(MenuAPI.createSlottedItem(
            "<gold>Open NPC GUI</gold>",
            Material.WRITABLE_BOOK,
            "<gray>Run /rnpc open id for selected NPC.</gray>",
            23,
            p -> executeOrPromptNpcId(
                p,
                "npc_open",
                "<yellow>NPC ID</yellow>",
                "<gold>Enter NPC ID:</gold>"
            )
        ));

        // Binding always needs a key typed by the player, so both bind buttons go through
        // promptNpcBindingValue, which may ask for an NPC ID first.
        items.add(MenuAPI.createSlottedItem(
            "<light_purple>Bind Dialogue</light_purple>",
            Material.WRITTEN_BOOK,
            "<gray>Bind selected NPC to a dialogue key.</gray>",
            24,
            p -> promptNpcBindingValue(
                p,
                "npc_bind_dialogue",
                "<light_purple>Dialogue Key</light_purple>",
                "<gold>Enter dialogue key:</gold>"
            )
        ));

        items.add(MenuAPI.createSlottedItem(
            "<green>Bind Quest</green>",
            Material.MAP,
            "<gray>Bind selected NPC to a quest key.</gray>",
            25,
            p -> promptNpcBindingValue(
                p,
                "npc_bind_quest",
                "<green>Quest Key</green>",
                "<gold>Enter quest key:</gold>"
            )
        ));

        // Unbind is the only button using the flow variant. It wraps the wrapper ID in a
        // wrapper-typed action for the flow handler instead of calling the executor directly.
        items.add(MenuAPI.createSlottedItem(
            "<red>Unbind NPC</red>",
            Material.BARRIER,
            "<gray>Remove Core NPC bindings from selected NPC.</gray>",
            26,
            p -> executeOrPromptNpcIdWithFlow(
                p,
                "npc_unbind",
                "<yellow>NPC ID</yellow>",
                "<gold>Enter NPC ID:</gold>"
            )
        ));

        // Back goes to System Tools, not the nexus. Slot 22 sits between the bound-action buttons
        // at 21 and 23 to 26.
        items.add(MenuAPI.createSlottedItem(
            "<gray>Back</gray>",
            Material.ARROW,
            "<gray>Return to System Tools</gray>",
            22,
            p -> {
                AdminSystemToolsMenu.open(p);
                return true;
            }
        ));

        MenuAPI.createMenu(
            player.getUniqueId(),
            MenuType.SYSTEM_ADMIN,
            "<dark_gray>NPC Administration (Citizens + Core)</dark_gray>",
            items.toArray(new MenuItem[0])
        );
    }

    /**
     * Returns true in both branches. Example: with selected ID 7, clicking Debug calls
     * execute(player, "npc_debug"). With no selection it instead opens a value selector whose
     * action value is npc_debug, with the given title and prompt.
     */
    private static boolean executeOrPromptNpcId(Player player, String wrapperId, String inputTitle, String inputPrompt) {
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());
        if (session.getSelectedNpcId() != null) {
            AdminToolWrapperExecutor.execute(player, wrapperId);
            return true;
        }

        // No NPC selected yet: ask for an NPC ID first
        AdminToolAction action = AdminToolAction.builder()
            .actionType("value_selector")
            .actionValue(wrapperId)
            .customInputTitle(inputTitle)
            .customInputPrompt(inputPrompt)
            .build();
        openNpcValueSelector(player, action);
        return true;
    }

    /**
     * Both branches open a selector rather than executing. With a selection, the wrapper action
     * goes straight to the flow handler. Without one, the npc_id_capture prompt is opened first
     * and carries the wrapper action as its nextStep.
     */
    private static boolean executeOrPromptNpcIdWithFlow(Player player, String wrapperId, String inputTitle, String inputPrompt) {
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());
        if (session.getSelectedNpcId() != null) {
            AdminToolAction action = AdminToolAction.builder()
                .actionType("wrapper")
                .actionValue(wrapperId)
                .build();
            openNpcValueSelector(player, action);
            return true;
        }

        // Built on its own so it can be attached as the capture step's nextStep.
        AdminToolAction wrapperAction = AdminToolAction.builder()
            .actionType("wrapper")
            .actionValue(wrapperId)
            .build();

        // Capture the NPC ID, then continue with the wrapper action
        AdminToolAction action = AdminToolAction.builder()
            .actionType("value_selector")
            .actionValue("npc_id_capture")
            .customInputTitle(inputTitle)
            .customInputPrompt(inputPrompt)
            .nextStep(wrapperAction)
            .build();

        openNpcValueSelector(player, action);
        return true;
    }

    private static boolean promptNpcBindingValue(Player player, String wrapperId, String bindingTitle, String bindingPrompt) {
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());
        // Built first because it is used in both branches: opened directly when an NPC is
        // selected, or chained after the NPC ID prompt otherwise.
        AdminToolAction bindingValueAction = AdminToolAction.builder()
            .actionType("value_selector")
            .actionValue(wrapperId)
            .customInputTitle(bindingTitle)
            .customInputPrompt(bindingPrompt)
            .build();

        if (session.getSelectedNpcId() != null) {
            openNpcValueSelector(player, bindingValueAction);
            return true;
        }

        // Two-step chain: npc_id_capture with fixed NPC ID title and prompt, then the binding-key
        // prompt. For example, Bind Quest with nothing selected asks for an ID and then for a
        // quest key under npc_bind_quest.
        AdminToolAction npcIdAction = AdminToolAction.builder()
            .actionType("value_selector")
            .actionValue("npc_id_capture")
            .customInputTitle("<yellow>NPC ID</yellow>")
            .customInputPrompt("<gold>Enter NPC ID:</gold>")
            .nextStep(bindingValueAction)
            .build();

        openNpcValueSelector(player, npcIdAction);
        return true;
    }

    /**
     * Clearing flow state first keeps a half-finished flow from an earlier click from mixing with
     * this one. Every selector opened from this class goes through here.
     */
    private static void openNpcValueSelector(Player player, AdminToolAction action) {
        AdminToolSessionManager.clearFlowState(player.getUniqueId());
        AdminToolFlowHandler.openSelector(player, "npc_admin", action);
    }

    /**
     * Picks one of four lore variants in this order: no selection, Citizens unavailable, NPC not
     * found, or found. Only the found case has a Spawned line. Both it and the no-selection case
     * have five lines, while the two middle cases have four.
     */
    private static String[] buildSelectedNpcStatusLore(Integer selectedNpcId) {
        if (selectedNpcId == null) {
            return new String[] {
                "<gray>No NPC selected.</gray>",
                "<dark_gray>ID:</dark_gray> <white>none</white>",
                "<dark_gray>Name:</dark_gray> <white>none</white>",
                "<dark_gray>Exists:</dark_gray> <red>no</red>",
                "<yellow>Hint:</yellow> <gray>Use Create NPC/Select Nearest or type NPC ID in bind actions.</gray>"
            };
        }

        // Checked before getNpc, so the stored ID is still shown when Citizens cannot be queried,
        // with name and existence marked unknown.
        if (!CitizensBridge.isAvailable()) {
            return new String[] {
                "<dark_gray>ID:</dark_gray> <aqua>" + selectedNpcId + "</aqua>",
                "<dark_gray>Name:</dark_gray> <gray>unknown</gray>",
                "<dark_gray>Exists:</dark_gray> <gray>unknown</gray>",
                "<yellow>Hint:</yellow> <gray>Citizens plugin is not available.</gray>"
            };
        }

        CitizensBridge.NpcSnapshot npc = CitizensBridge.getNpc(selectedNpcId);
        // A null snapshot means getNpc could not resolve the stored ID, for example a selection of
        // 12 with no such NPC. The ID is still shown and existence is marked no.
        if (npc == null) {
            return new String[] {
                "<dark_gray>ID:</dark_gray> <aqua>" + selectedNpcId + "</aqua>",
                "<dark_gray>Name:</dark_gray> <gray>not found</gray>",
                "<dark_gray>Exists:</dark_gray> <red>no</red>",
                "<yellow>Hint:</yellow> <gray>Select nearest NPC to refresh selection.</gray>"
            };
        }

        // In the found case the ID comes from the snapshot rather than the session value.
        return new String[] {
            "<dark_gray>ID:</dark_gray> <aqua>" + npc.id() + "</aqua>",
            "<dark_gray>Name:</dark_gray> <white>" + npc.name() + "</white>",
            "<dark_gray>Exists:</dark_gray> <green>yes</green>",
            "<dark_gray>Spawned:</dark_gray> " + (npc.spawned() ? "<green>yes</green>" : "<yellow>no</yellow>"),
            "<yellow>Hint:</yellow> <gray>Core debug/meta/sync/open/bind/unbind use this selected NPC.</gray>"
        };
    }
}
