/*
 * Drives multi-step admin tool actions from GUI clicks through to execution. handleNextStep
 * chooses between three paths: an explicit next step, a selector still needed because its session
 * field is empty, or final execution. openSelector records the step in the per-player session from
 * AdminToolSessionManager and opens the matching menu. executeFinalActionInternal routes listed
 * wrappers and commands through a confirmation menu, fills template placeholders from session
 * selections, runs the wrapper, message or command, and then clears flow state. Action types and
 * values go through normalizers so that aliases reach one canonical name, and executeBack drops
 * the flow and reopens the category menu.
 */
package com.cyvivik.admin.flow;

import com.cyvivik.admin.AdminToolWrapperExecutor;
import com.cyvivik.admin.menu.AdminClaimsMenu;
import com.cyvivik.admin.menu.AdminEconomyMenu;
import com.cyvivik.admin.menu.AdminGameModeMenu;
import com.cyvivik.admin.menu.AdminGravesMenu;
import com.cyvivik.admin.menu.AdminHologramMenu;
import com.cyvivik.admin.menu.AdminModerationMenu;
import com.cyvivik.admin.menu.AdminNPCMenu;
import com.cyvivik.admin.menu.AdminPlayerManagementMenu;
import com.cyvivik.admin.menu.AdminServerManagementMenu;
import com.cyvivik.admin.menu.AdminSystemToolsMenu;
import com.cyvivik.admin.menu.AdminWorldEditMenu;
import com.cyvivik.admin.menu.AdminWorldGuardMenu;
import com.cyvivik.admin.menu.AdminWorldRulesMenu;
import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.admin.support.AdminToolSupport;
import com.cyvivik.core.messaging.Messages;
import com.cyvivik.core.messaging.MiniMessageUtil;

import java.util.Locale;

import org.bukkit.entity.Player;

/**
 * Holds no state of its own; every step reads and writes the player's session, so successive calls
 * for one player build on each other's selections.
 */
public class AdminToolFlowHandler {

    public static void handleNextStep(Player player, String categoryId, AdminToolAction action) {
        if (action == null)
            return;
        // getSession creates a session on first use, so the null checks in the private helpers
        // never trip on this path.
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());

        // If action specifies explicit next step, it takes precedence (e.g. confirm -> block_selector)
        if (action.nextStep() != null) {
            // A false result means the captured input was rejected and the same value selector was
            // reopened, so the next step must not open.
            if (!captureIntermediateValue(player, categoryId, session, action)) {
                return;
            }
            openSelector(player, categoryId, action.nextStep());
            return;
        }

        // Auto-detect based on session state
        if (shouldOpenSelector(action, session)) {
            openSelector(player, categoryId, action);
            return;
        }

        // Otherwise, execute
        executeFinalAction(player, categoryId, action);
    }

    // Captures one-off input values that should be reused by the next selector step.
    private static boolean captureIntermediateValue(Player player, String categoryId,
                                                    AdminToolSessionManager.AdminToolSession session,
                                                    AdminToolAction action) {
        // Returning true lets the caller continue; only a rejected NPC ID returns false.
        if (action == null || session == null) {
            return true;
        }
        String type = normalizeActionType(action.actionType());
        String value = normalizeActionValue(action.actionValue());
        // Only value selectors carry captures. normalizeActionValue returns unmapped values
        // untrimmed and in their original case, which is why equalsIgnoreCase is used below.
        if (!"value_selector".equals(type) || value == null) {
            return true;
        }
        if (value.equalsIgnoreCase("npc_id_capture")) {
            String raw = session.getSelectedValue();
            if (raw == null || raw.isBlank()) {
                Messages.sendError(player, "<red>NPC ID is required.</red>");
                session.setSelectedValue(null);
                openSelector(player, categoryId, action);
                return false;
            }
            try {
                // Example: " 42 " trims to 42 and is stored. "-1" fails the sign check and "abc"
                // throws NumberFormatException; both clear the input and reopen this selector with
                // an error.
                int npcId = Integer.parseInt(raw.trim());
                if (npcId < 0) {
                    Messages.sendError(player, "<red>NPC ID must be a non-negative integer.</red>");
                    session.setSelectedValue(null);
                    openSelector(player, categoryId, action);
                    return false;
                }
                // The typed text is moved from selectedValue into selectedNpcId, and selectedValue
                // is cleared so it cannot fill {value} in a later command.
                session.setSelectedNpcId(npcId);
                session.setSelectedValue(null);
                return true;
            } catch (NumberFormatException ex) {
                Messages.sendError(player, "<red>NPC ID must be a non-negative integer.</red>");
                session.setSelectedValue(null);
                openSelector(player, categoryId, action);
                return false;
            }
        }
        return true;
    }

    public static void openSelector(Player player, String categoryId, AdminToolAction action) {
        if (action == null)
            return;
        // Category and action are written to the session before dispatch, even when the type turns
        // out to be unknown and only an error is shown.
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());
        session.setCategoryId(categoryId);
        session.setCurrentAction(action);

        // normalizeActionType maps null to an empty string, which lands in default instead of
        // throwing from the string switch.
        switch (normalizeActionType(action.actionType())) {
            case "player_selector":
                AdminToolSupport.openPlayerSelector(player, categoryId, action);
                break;
            case "self_or_player_selector":
                AdminToolSupport.openSelfOrPlayerSelector(player, categoryId, action);
                break;
            case "gamemode_selector":
                // The game mode menu receives only the player, not the category or action.
                AdminGameModeMenu.open(player);
                break;
            case "value_selector":
                AdminToolSupport.openValueSelector(player, categoryId, action);
                break;
            case "block_selector":
                AdminToolSupport.openBlockSelector(player, categoryId, action, 0);
                break;
            case "duration_selector":
                AdminToolSupport.openDurationSelector(player, categoryId, action);
                break;
            case "world_selector":
                AdminToolSupport.openWorldSelector(player, categoryId, action);
                break;
            case "region_selector":
                AdminToolSupport.openRegionSelector(player, categoryId, action, 0);
                break;
            case "flag_selector":
                AdminToolSupport.openFlagSelector(player, categoryId, action);
                break;
            case "confirm":
                AdminToolSupport.openConfirmationMenu(player, categoryId, action);
                break;
            case "wrapper":
            case "command":
            case "message":
                // These types have no menu, so they run at once, still subject to the confirmation
                // check.
                executeFinalAction(player, categoryId, action);
                break;
            default:
                // An unknown type only reports an error; the inventory stays open and the flow
                // state is kept.
                player.sendMessage(MiniMessageUtil
                        .parse("<red>Invalid action type for selector: " + action.actionType() + "</red>"));
                break;
        }
    }

    public static void executeFinalAction(Player player, String categoryId, AdminToolAction action) {
        executeFinalActionInternal(player, categoryId, action, false);
    }

    /**
     * Passing true skips requiresConfirmation, so the action runs without the confirmation menu
     * opening again.
     */
    public static void executeFinalActionConfirmed(Player player, String categoryId, AdminToolAction action) {
        executeFinalActionInternal(player, categoryId, action, true);
    }

    // Central execution gate:
    // 1) resolves wrapper/command/message
    // 2) applies confirmation policy when configured
    // 3) expands template placeholders from session state
    // 4) clears flow state and returns control to GUI when required
    private static void executeFinalActionInternal(Player player, String categoryId, AdminToolAction action,
                                                   boolean confirmationApproved) {
        // A null action does nothing: it sends no message, closes no inventory and clears no
        // state.
        if (action == null)
            return;
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());
        String type = normalizeActionType(action.actionType());
        String value = normalizeActionValue(action.actionValue());
        // A command template takes precedence. Without one, the normalized value is used as the
        // command, so an action that has only a value still runs as a command.
        String command = action.commandTemplate() != null ? action.commandTemplate() : value;
        boolean replacementInventoryOpened = false;

        // Confirmation is checked before anything runs. When it is needed, the menu opens and this
        // method returns before clearFlowState, so the selections survive until approval.
        if (!confirmationApproved && requiresConfirmation(player, session, type, value, command)) {
            AdminToolSupport.openConfirmationMenu(player, categoryId, action);
            return;
        }

        // A value recognized as a wrapper runs as a wrapper even when the type is command.
        if (type.equals("wrapper") || (value != null && AdminToolWrapperExecutor.isWrapper(value))) {
            AdminToolWrapperExecutor.execute(player, value);
            // If the wrapper opened its own inventory, the closeInventory below is skipped so that
            // inventory stays open.
            replacementInventoryOpened = AdminToolWrapperExecutor.opensReplacementInventory(value);
        } else if (type.equals("message")) {
            Messages.sendInfo(player, value);
        } else if (command != null && !command.isBlank()) {
            // Substitute variables
            if (session.getTargetPlayerName() != null) {
                // Each placeholder is replaced only when its session field is set; otherwise the
                // literal token stays in the command. Example: "rg flag {region_world} {flag}
                // {value}" with world "world", region "spawn", flag "pvp" and value "deny" becomes
                // "rg flag -w world spawn pvp deny".
                command = command.replace("{player}", session.getTargetPlayerName());
            }

            if (session.getSelectedValue() != null) {
                command = command.replace("{value}", session.getSelectedValue());
            }

            if (session.getSelectedBlock() != null) {
                command = command.replace("{block}", session.getSelectedBlock());
                // {block1} is an alias that also receives the primary block.
                command = command.replace("{block1}", session.getSelectedBlock());
            }
            if (session.getSelectedBlock2() != null) {
                command = command.replace("{block2}", session.getSelectedBlock2());
            }

            if (session.getSelectedDuration() != null) {
                command = command.replace("{duration}", session.getSelectedDuration());
            }

            if (session.getSelectedWorld() != null) {
                command = command.replace("{world}", session.getSelectedWorld());
            }

            if (session.getSelectedRegion() != null) {
                command = command.replace("{region}", session.getSelectedRegion());
                // Handle region_world composite
                if (session.getSelectedWorld() != null) {
                    // {region_world} is replaced only when a region is set. With a world it
                    // becomes "-w <world> <region>"; without one it is just the region.
                    command = command.replace("{region_world}",
                            "-w " + session.getSelectedWorld() + " " + session.getSelectedRegion());
                } else {
                    command = command.replace("{region_world}", session.getSelectedRegion());
                }
            }

            if (session.getSelectedFlag() != null) {
                command = command.replace("{flag}", session.getSelectedFlag());
            }

            // performCommand runs the expanded command as the admin, so the admin's own
            // permissions apply.
            player.performCommand(command);
        }

        if (!replacementInventoryOpened) {
            player.closeInventory();
        }
        // Every path that gets past the confirmation check reaches this line, including messages
        // and wrappers, so the next tool starts without stale selections.
        AdminToolSessionManager.clearFlowState(player.getUniqueId());
    }

    // Confirmation scope is intentionally scoped:
    // - never for explicit confirm actions, which already are the confirmation step
    // - wrapper IDs/commands known to be riskier or higher-impact
    // Other actions execute immediately to keep common admin flows fast.
    private static boolean requiresConfirmation(Player player, AdminToolSessionManager.AdminToolSession session,
                                                String type, String value, String command) {
        if ("confirm".equals(type)) {
            return false;
        }
        // Wrapper IDs are checked against the wrapper list. Anything else, including a
        // wrapper-typed action whose value is not a known wrapper, falls through to the command
        // prefix check.
        if (value != null && AdminToolWrapperExecutor.isWrapper(value)) {
            return requiresConfirmationForWrapper(player, session, value);
        }
        return requiresConfirmationForCommand(command);
    }

    private static boolean requiresConfirmationForWrapper(Player player,
                                                          AdminToolSessionManager.AdminToolSession session,
                                                          String wrapperId) {
        if (wrapperId == null) {
            return false;
        }
        // IDs match case-insensitively.
        switch (wrapperId.toLowerCase(Locale.ROOT)) {
            case "eco_give_player":
            case "eco_take_player":
            case "eco_set_player":
            case "core_reload":
            case "combat_reload":
            case "admin_reload":
            case "hub_reload":
            case "skills_reload":
            case "install_oraxen_assets":
            case "save_all":
            case "holo_delete":
            case "npc_unbind":
            case "cleanup_expired_graves":
            case "recover_latest_grave":
            case "delete_claim_at":
            case "freeze_player":
            case "unfreeze_player":
            case "jail_player":
            case "unjail_player":
            case "temp_mute_player":
                return true;
            // Self-targeted uses of summon and of the toggles below run without confirmation; they
            // ask for it only when a different player is selected.
            case "summon_player":
                return isOtherTarget(player, session);
            case "vanish":
            case "god":
            case "fly":
            case "heal":
            case "gamemode_survival":
            case "gamemode_creative":
            case "gamemode_spectator":
                return isOtherTarget(player, session);
            default:
                return false;
        }
    }

    private static boolean requiresConfirmationForCommand(String command) {
        if (command == null || command.isBlank()) {
            return false;
        }
        String normalized = command.trim().toLowerCase(Locale.ROOT);
        // Prefixes are matched against the trimmed, lowercased command. Most prefixes end in a
        // space, so a bare "//set" does not match while "  //SET stone" does; "worldrule reload"
        // has no trailing space and matches anything that starts with it.
        return normalized.startsWith("//set ")
                || normalized.startsWith("//replace ")
                || normalized.startsWith("//walls ")
                || normalized.startsWith("//outline ")
                || normalized.startsWith("rg flag ")
                || normalized.startsWith("worldrule add ")
                || normalized.startsWith("worldrule remove ")
                || normalized.startsWith("worldrule reload");
    }

    private static boolean isOtherTarget(Player player, AdminToolSessionManager.AdminToolSession session) {
        if (player == null || session == null) {
            return false;
        }
        String targetName = session.getTargetPlayerName();
        // The name comparison ignores case, so targeting your own name in different case counts as
        // self. Having no target chosen also counts as self.
        return targetName != null && !targetName.equalsIgnoreCase(player.getName());
    }

    private static String normalizeActionType(String actionType) {
        // Null becomes an empty string so the string switches that use this result cannot throw.
        if (actionType == null) {
            return "";
        }
        String normalized = actionType.trim().toLowerCase(Locale.ROOT);
        return switch (normalized) {
            case "player", "playerselector" -> "player_selector";
            case "self_or_player", "selforplayer", "selforplayer_selector", "self_player_selector" -> "self_or_player_selector";
            case "gamemode", "game_mode_selector" -> "gamemode_selector";
            case "value", "valueselector" -> "value_selector";
            case "block", "blockselector" -> "block_selector";
            case "duration", "durationselect", "durationselector" -> "duration_selector";
            case "world", "worldselector" -> "world_selector";
            case "region", "regionselector" -> "region_selector";
            case "flag", "flagselector" -> "flag_selector";
            case "confirmation", "confirm_selector" -> "confirm";
            // Unknown types come back trimmed and lowercased, so " Command " becomes "command".
            default -> normalized;
        };
    }

    private static String normalizeActionValue(String actionValue) {
        if (actionValue == null) {
            return null;
        }
        // The *_exec aliases map to wrapper IDs by their trimmed lowercase form. Any other value
        // is returned exactly as given, so " Foo" stays " Foo".
        String normalized = actionValue.trim().toLowerCase(Locale.ROOT);
        return switch (normalized) {
            case "freeze_exec" -> "freeze_player";
            case "unfreeze_exec" -> "unfreeze_player";
            case "jail_exec" -> "jail_player";
            case "unjail_exec" -> "unjail_player";
            case "temp_mute_exec" -> "temp_mute_player";
            case "invsee_online_exec", "invsee_exec" -> "invsee_online_player";
            case "tp_player_exec" -> "teleport_to_player";
            case "tp_here_exec" -> "summon_player";
            case "graves_tp_exec" -> "tp_to_latest_grave";
            case "graves_recover_exec" -> "recover_latest_grave";
            case "claim_list_player_exec" -> "claim_list_player";
            case "eco_give_exec" -> "eco_give_player";
            case "eco_take_exec" -> "eco_take_player";
            case "eco_set_exec" -> "eco_set_player";
            case "holo_tp_exec" -> "holo_tp";
            case "holo_delete_exec" -> "holo_delete";
            case "wr_info_exec" -> "wr_info";
            case "npc_debug_exec" -> "npc_debug";
            case "npc_sync_exec" -> "npc_sync";
            case "npc_meta_exec" -> "npc_meta";
            case "vanish_exec" -> "vanish";
            case "god_exec" -> "god";
            case "fly_exec" -> "fly";
            case "heal_exec" -> "heal";
            default -> actionValue;
        };
    }

    private static boolean shouldOpenSelector(AdminToolAction action,
            AdminToolSessionManager.AdminToolSession session) {
        if (action == null || session == null) {
            return false;
        }

        String type = normalizeActionType(action.actionType());
        // Each selector opens only while the session field it fills is still empty. A value
        // already set, such as a target chosen earlier, makes handleNextStep skip straight to
        // execution.
        return switch (type) {
            case "player_selector" -> {
                // A player counts as chosen when either the name or the UUID is set.
                yield session.getTargetPlayerName() == null && session.getTargetPlayerUuid() == null;
            }
            case "value_selector" -> {
                yield session.getSelectedValue() == null;
            }
            case "duration_selector" -> {
                yield session.getSelectedDuration() == null;
            }
            case "world_selector" -> {
                // A world already placed in the session skips the selector
                yield session.getSelectedWorld() == null;
            }
            case "region_selector" -> {
                yield session.getSelectedRegion() == null;
            }
            case "flag_selector" -> {
                yield session.getSelectedFlag() == null;
            }
            case "block_selector" -> {
                // The raw actionValue "block2", in any case, targets the second block slot; any
                // other value fills the first.
                boolean selectingBlock2 = action.actionValue() != null
                        && action.actionValue().equalsIgnoreCase("block2");
                if (selectingBlock2) {
                    yield session.getSelectedBlock2() == null;
                }
                yield session.getSelectedBlock() == null;
            }
            case "gamemode_selector" -> {
                // The game mode menu always opens, since no session field records a game mode
                // choice.
                yield true;
            }
            // Types not listed here, such as self_or_player_selector and confirm, return false, so
            // handleNextStep executes them directly.
            default -> false;
        };
    }

    /**
     * Null and unknown categories fall back to the admin nexus. currentAction is not consulted.
     * Going back abandons the flow, so its selections are cleared and the next tool starts empty.
     */
    public static void executeBack(Player player, String categoryId, AdminToolAction currentAction) {
        // Flow state is cleared first so the clearing happens on every branch, including the nexus
        // fallback.
        AdminToolSessionManager.clearFlowState(player.getUniqueId());
        if (categoryId == null) {
            AdminToolSupport.openAdminNexus(player);
            return;
        }
        // Category matching is case-insensitive.
        switch (categoryId.toLowerCase()) {
            case "moderation":
                AdminModerationMenu.open(player);
                break;
            case "server_management":
                AdminServerManagementMenu.open(player);
                break;
            case "player_management":
                AdminPlayerManagementMenu.open(player);
                break;
            case "economy":
                AdminEconomyMenu.open(player);
                break;
            case "system_tools":
                AdminSystemToolsMenu.open(player);
                break;
            case "claims_admin":
                AdminClaimsMenu.open(player);
                break;
            case "graves_admin":
                AdminGravesMenu.open(player);
                break;
            case "npc_admin":
                AdminNPCMenu.open(player);
                break;
            case "hologram_admin":
                AdminHologramMenu.open(player);
                break;
            case "world_rules_admin":
                AdminWorldRulesMenu.open(player);
                break;
            case "worldedit_admin":
                AdminWorldEditMenu.open(player);
                break;
            case "worldguard_admin":
                AdminWorldGuardMenu.open(player);
                break;
            default:
                AdminToolSupport.openAdminNexus(player);
                break;
        }
    }
}
