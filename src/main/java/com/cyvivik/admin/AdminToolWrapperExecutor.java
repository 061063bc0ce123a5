/*
 * Turns a wrapper ID chosen in a player's admin-tool session into one concrete staff action, such
 * as a moderation step, teleport, economy change, claim or grave lookup, NPC edit or self-toggle.
 * `execute` fetches the caller's session once and passes it to a handler chosen by the lowercased
 * ID. Each handler reads what it needs from that session: the target player's UUID or name, a
 * free-form selected value, a duration, a world or a stored NPC id. Handlers either call core
 * managers directly or dispatch a chat command as the caller, then report through `Messages`. The
 * NPC handlers write the resolved NPC id back into the session, so later NPC actions reuse it
 * without new input.
 */
package com.cyvivik.admin;

import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.admin.support.AdminToolSupport;
import com.cyvivik.core.listeners.PlayerConnectionListener;
import com.cyvivik.core.logging.LogUtil;
import com.cyvivik.core.messaging.Messages;
import com.cyvivik.core.moderation.jail.JailManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds no fields and only static methods, so every call works solely from the player and the
 * session state passed in.
 */
public class AdminToolWrapperExecutor {

    /**
     * A null ID returns silently without logging. Any other ID is logged first, so an unknown ID
     * produces both an info and a warn line. Matching is case-insensitive because the ID is
     * lowercased, so "Freeze_Player" reaches the freeze handler.
     */
    public static void execute(Player player, String wrapperId) {
        if (wrapperId == null) return;
        
        // The session is looked up once here and handed to every handler, even those that ignore
        // it, so all handlers share one signature.
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());
        LogUtil.info("[AdminNexus] " + player.getName() + " executing wrapper: " + wrapperId);

        // Every ID listed here must also appear in `isWrapper`. Otherwise callers that check
        // `isWrapper` first would never route that ID to this switch.
        switch (wrapperId.toLowerCase()) {
            case "give_admin_scepter" -> handleGiveAdminScepter(player, session);
            case "give_login_hub_compass" -> handleGiveLoginHubCompass(player, session);
            case "freeze_player" -> handleFreezePlayer(player, session);
            case "unfreeze_player" -> handleUnfreezePlayer(player, session);
            case "jail_player" -> handleJailPlayer(player, session);
            case "unjail_player" -> handleUnjailPlayer(player, session);
            // Both IDs run one handler. They must stay in step with the aliases in
            // `opensReplacementInventory`.
            case "invsee_player", "invsee_online_player" -> handleInvseeOnlinePlayer(player, session);
            case "teleport_to_player" -> handleTeleportToPlayer(player, session);
            case "summon_player" -> handleSummonPlayer(player, session);
            case "temp_mute_player" -> handleTempMutePlayer(player, session);
            case "core_reload" -> handleCoreReload(player, session);
            case "combat_reload" -> handleCombatReload(player, session);
            case "admin_reload" -> handleAdminReload(player, session);
            case "hub_reload" -> handleHubReload(player, session);
            case "skills_reload" -> handleSkillsReload(player, session);
            case "install_oraxen_assets" -> handleInstallOraxenAssets(player, session);
            case "broadcast" -> handleBroadcast(player, session);
            case "save_all" -> handleSaveAll(player, session);
            case "tp_world" -> handleTeleportToWorld(player, session);
            case "claim_trust_list_at" -> handleClaimTrustListAt(player, session);
            case "claim_list_player" -> handleClaimListPlayer(player, session);
            case "cleanup_expired_graves" -> handleCleanupExpiredGraves(player, session);
            case "tp_to_latest_grave" -> handleTeleportToLatestGrave(player, session);
            case "recover_latest_grave" -> handleRecoverLatestGrave(player, session);
            case "eco_give_player" -> handleEcoGivePlayer(player, session);
            case "eco_take_player" -> handleEcoTakePlayer(player, session);
            case "eco_set_player" -> handleEcoSetPlayer(player, session);
            case "holo_tp" -> handleHoloTeleport(player, session);
            case "holo_delete" -> handleHoloDelete(player, session);
            case "wr_info" -> handleWorldRuleInfo(player, session);
            
            case "claim_info_at" -> handleClaimInfoAt(player, session);
            case "delete_claim_at" -> handleDeleteClaimAt(player, session);
            
            case "npc_create" -> handleNpcCreate(player, session);
            case "npc_select_nearest" -> handleNpcSelectNearest(player, session);
            case "npc_tp_selected" -> handleNpcTeleportSelected(player, session);
            case "npc_highlight_selected" -> handleNpcHighlightSelected(player, session);
            case "npc_debug" -> handleNpcDebug(player, session);
            case "npc_sync" -> handleNpcSync(player, session);
            case "npc_meta" -> handleNpcMeta(player, session);
            case "npc_open" -> handleNpcOpen(player, session);
            case "npc_bind_dialogue" -> handleNpcBindDialogue(player, session);
            case "npc_bind_quest" -> handleNpcBindQuest(player, session);
            case "npc_unbind" -> handleNpcUnbind(player, session);
            
            case "vanish" -> handleVanish(player, session);
            case "god" -> handleGod(player, session);
            // The three game mode IDs share one handler and differ only in the `GameMode` constant
            // passed along.
            case "gamemode_creative" -> handleGameMode(player, session, org.bukkit.GameMode.CREATIVE);
            case "gamemode_survival" -> handleGameMode(player, session, org.bukkit.GameMode.SURVIVAL);
            case "gamemode_spectator" -> handleGameMode(player, session, org.bukkit.GameMode.SPECTATOR);
            case "fly" -> handleFly(player, session);
            case "heal" -> handleHeal(player, session);
            
            // Unmatched IDs get a chat error for the caller and a warning naming the caller in the
            // log, and nothing else runs.
            default -> {
                Messages.sendError(player, "<red>Unknown wrapper: " + wrapperId + "</red>");
                LogUtil.warn("[AdminNexus] Unknown wrapper ID '" + wrapperId + "' executed by " + player.getName());
            }
        }
    }

    /**
     * Reports whether `execute` would route an ID to a handler instead of to its default branch.
     * The case list must be kept identical to the labels in `execute`; adding a handler there
     * without adding it here hides it from callers that check first. Null returns false, and the
     * lowercasing matches `execute`.
     */
    public static boolean isWrapper(String wrapperId) {
        if (wrapperId == null) return false;
        return switch (wrapperId.toLowerCase()) {
            case "give_admin_scepter",
                 "give_login_hub_compass",
                 "freeze_player",
                 "unfreeze_player",
                 "jail_player",
                 "unjail_player",
                 "invsee_player",
                 "invsee_online_player",
                 "teleport_to_player",
                 "summon_player",
                 "temp_mute_player",
                 "core_reload",
                 "combat_reload",
                 "admin_reload",
                 "hub_reload",
                 "skills_reload",
                 "install_oraxen_assets",
                 "broadcast",
                 "save_all",
                 "tp_world",
                 "claim_trust_list_at",
                 "claim_list_player",
                 "cleanup_expired_graves",
                 "tp_to_latest_grave",
                 "recover_latest_grave",
                 "eco_give_player",
                 "eco_take_player",
                 "eco_set_player",
                 "holo_tp",
                 "holo_delete",
                 "wr_info",
                 "claim_info_at",
                 "delete_claim_at",
                 "npc_create",
                 "npc_select_nearest",
                 "npc_tp_selected",
                 "npc_highlight_selected",
                 "npc_debug",
                 "npc_sync",
                 "npc_meta",
                 "npc_open",
                 "npc_bind_dialogue",
                 "npc_bind_quest",
                 "npc_unbind",
                 "vanish",
                 "god",
                 "gamemode_creative",
                 "gamemode_survival",
                 "gamemode_spectator",
                 "fly",
                 "heal" -> true;
            // Everything outside the list above, including the empty string, is not a wrapper.
            default -> false;
        };
    }

    /**
     * True only for the two inventory-inspection IDs, whose handler calls `openInventory` and so
     * replaces whatever view the caller had open. Uses the same null and lowercase handling as
     * `execute`.
     */
    public static boolean opensReplacementInventory(String wrapperId) {
        if (wrapperId == null) return false;
        return switch (wrapperId.toLowerCase()) {
            case "invsee_player", "invsee_online_player" -> true;
            default -> false;
        };
    }

    // --- HANDLERS ---

    private static void handleGiveAdminScepter(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;
        
        // `addItem` returns a map of the stacks that did not fit. A non-empty map means the single
        // scepter was not placed, so the success path below runs only when it fully went in.
        if (!target.getInventory().addItem(AdminScepterFactory.createScepter()).isEmpty()) {
            Messages.sendError(player, "<red>Failed to give Admin Scepter: the inventory of <yellow>" + target.getName() + "</yellow> is full.</red>");
            return;
        }
        Messages.sendSuccess(player, "<green>Gave Admin Scepter to <yellow>" + target.getName() + "</yellow>.</green>");
        // Reference comparison is enough here: `getTarget` returns the caller's own object when
        // the session names no target, so a self-give skips the second notice.
        if (player != target) {
            Messages.sendInfo(target, "<green>You have been given the Admin Scepter.</green>");
        }
    }

    private static void handleGiveLoginHubCompass(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // Delivery and its checks are left to the listener's helper, and its boolean alone picks
        // the message.
        boolean delivered = PlayerConnectionListener.giveLoginHubCompassItem(target);
        if (delivered) {
            Messages.sendSuccess(player, "<green>Gave Login Hub Compass to <yellow>" + target.getName() + "</yellow>.</green>");
        } else {
            Messages.sendError(player, "<red>Failed to give Login Hub Compass to " + target.getName() + ".</red>");
        }
    }

    private static void handleFreezePlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        java.util.UUID staffId = player.getUniqueId();
        // Issues a FREEZE through the moderation manager with a fixed reason and the caller as
        // staff, and passes null for the last two arguments. The returned result carries both the
        // success flag and the text shown when it fails.
        com.cyvivik.core.moderation.PunishmentResult result = 
            com.cyvivik.core.moderation.ModerationManager.getInstance().issuePunishment(
                target.getUniqueId(), 
                staffId, 
                com.cyvivik.core.moderation.PunishmentType.FREEZE, 
                "Staff action via Nexus", 
                null, 
                null
            );
        
        if (result.isSuccess()) {
            Messages.sendSuccess(player, "<green>Successfully froze <white>" + target.getName() + "</white>.</green>");
        } else {
            Messages.sendError(player, "<red>Failed to freeze: " + result.getMessage() + "</red>");
        }
    }

    private static void handleUnfreezePlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        java.util.UUID staffId = player.getUniqueId();
        // Lifts FREEZE punishments through a pardon recorded against the caller. Any false return
        // is reported as "not frozen", since no other failure detail comes back.
        boolean success = com.cyvivik.core.moderation.ModerationManager.getInstance().pardonPlayer(
            target.getUniqueId(),
            com.cyvivik.core.moderation.PunishmentType.FREEZE,
            staffId,
            "Unfrozen via Nexus"
        );

        if (success) {
            Messages.sendSuccess(player, "<green>Successfully unfroze <white>" + target.getName() + "</white>.</green>");
        } else {
            Messages.sendError(player, "<red>Player " + target.getName() + " is not frozen.</red>");
        }
    }

    private static void handleJailPlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // The jail name comes from the session's selected value and falls back to "default" only
        // when that value is null. An empty or blank string is passed through unchanged.
        String jailName = session.getSelectedValue() != null ? session.getSelectedValue() : "default";
        java.util.UUID staffId = player.getUniqueId();
        
        // The trailing null is passed as-is to the jail manager; only its boolean result chooses
        // between the two messages.
        boolean success = JailManager.getInstance().jailPlayer(target.getUniqueId(), jailName, staffId, "Jailed via Nexus", null);
        if (success) {
            Messages.sendSuccess(player, "<green>Successfully jailed <white>" + target.getName() + "</white> at <yellow>" + jailName + "</yellow>.</green>");
        } else {
            Messages.sendError(player, "<red>Failed to jail " + target.getName() + ".</red>");
        }
    }

    private static void handleUnjailPlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // The manager instance is checked for null before use, and a null instance is reported as
        // a plain unjail failure.
        JailManager manager = JailManager.getInstance();
        if (manager == null) {
            Messages.sendError(player, "<red>Failed to unjail " + target.getName() + ".</red>");
            return;
        }

        java.util.UUID staffId = player.getUniqueId();
        java.util.UUID targetId = target.getUniqueId();
        // The jailed state is read before release because `releasePlayer` changes it. Afterwards
        // `isJailed` could no longer tell "was never jailed" apart from "release failed", and the
        // two error branches below rely on that difference.
        boolean wasJailed = manager.isJailed(targetId);
        boolean success = manager.releasePlayer(targetId, staffId, "Unjailed via Nexus");
        
        if (success) {
            Messages.sendSuccess(player, "<green>Successfully unjailed <white>" + target.getName() + "</white>.</green>");
        } else if (!wasJailed) {
            Messages.sendError(player, "<red>Player " + target.getName() + " is not jailed.</red>");
        } else {
            Messages.sendError(player, "<red>Failed to unjail " + target.getName() + ".</red>");
        }
    }

    private static void handleInvseeOnlinePlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Checked before any lookup, so a caller without either the broad admin node or the
        // specific inventory-view node learns nothing about whether the target is online.
        if (!hasInventoryViewPermission(player)) {
            Messages.sendError(player, "<red>You do not have permission to inspect player inventories.</red>");
            return;
        }

        // Unlike `getTarget`, this path never falls back to the caller. With no target in the
        // session, it resolves to null.
        InventoryRouteTarget target = resolveOnlineInventoryTarget(session);
        if (target == null) {
            // Picks the error by whether a target was requested at all: a UUID or a non-blank name
            // that did not resolve means "not online", while an empty session target means "not
            // found".
            if (hasRequestedInventoryTarget(session)) {
                Messages.sendError(player, "<red>Target is not currently online.</red>");
            } else {
                Messages.sendError(player, "<red>Player not found.</red>");
            }
            return;
        }

        // The player is fetched again by UUID and checked for being online before the inventory is
        // opened. This is because the resolved target may come from a name lookup.
        Player onlineTarget = Bukkit.getPlayer(target.uuid());
        // Both the null check and `isOnline` must pass before the view opens. Otherwise the same
        // "not online" error as above is sent.
        if (onlineTarget != null && onlineTarget.isOnline()) {
            // This opens the target's live inventory object rather than a copy, so items moved in
            // this view change the target's inventory directly.
            player.openInventory(onlineTarget.getInventory());
            Messages.sendSuccess(player, "<green>Opening live online inventory view for <white>" + onlineTarget.getName() + "</white>.</green>");
            return;
        }

        Messages.sendError(player, "<red>Target is not currently online.</red>");
    }

    private static void handleTeleportToPlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;
        
        // Moves the caller to the target's current position.
        player.teleport(target.getLocation());
        Messages.sendSuccess(player, "<green>Teleported to <white>" + target.getName() + "</white>.</green>");
    }

    private static void handleSummonPlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;
        
        // The reverse of the teleport above: the target is moved to the caller's position.
        target.teleport(player.getLocation());
        Messages.sendSuccess(player, "<green>Summoned <white>" + target.getName() + "</white> to your location.</green>");
    }

    private static void handleTempMutePlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // The duration stays a string in the session until this point. A null here means nothing
        // was chosen, which is reported separately from an unparseable value.
        String durationStr = session.getSelectedDuration();
        if (durationStr == null) {
            Messages.sendError(player, "<red>No duration selected.</red>");
            return;
        }

        // `parseDuration` returns null for text it cannot read, and that null is what triggers the
        // "Invalid duration" message.
        Long duration = com.cyvivik.core.moderation.ModerationManager.getInstance().parseDuration(durationStr);
        if (duration == null) {
            Messages.sendError(player, "<red>Invalid duration: " + durationStr + "</red>");
            return;
        }

        java.util.UUID staffId = player.getUniqueId();
        // Same call shape as the freeze, but with MUTE and the parsed duration instead of null, so
        // the mute is time-limited.
        com.cyvivik.core.moderation.PunishmentResult result = 
            com.cyvivik.core.moderation.ModerationManager.getInstance().issuePunishment(
                target.getUniqueId(), 
                staffId, 
                com.cyvivik.core.moderation.PunishmentType.MUTE, 
                "Muted via Nexus", 
                duration, 
                null
            );
        
        if (result.isSuccess()) {
            // The confirmation echoes the original duration text, not the parsed number, so the
            // staff member sees the form they picked.
            Messages.sendSuccess(player, "<green>Successfully muted <white>" + target.getName() + "</white> for <yellow>" + durationStr + "</yellow>.</green>");
        } else {
            Messages.sendError(player, "<red>Failed to mute: " + result.getMessage() + "</red>");
        }
    }

    private static void handleCoreReload(Player player, AdminToolSessionManager.AdminToolSession session) {
        // This and the following reload and install handlers dispatch a command as the caller, so
        // that command's own permission checks and output apply. The success message is sent
        // straight after dispatch, whatever the command's outcome.
        player.performCommand("runestone reload");
        Messages.sendSuccess(player, "<green>Triggered RunestoneCore reload.</green>");
    }

    private static void handleCombatReload(Player player, AdminToolSessionManager.AdminToolSession session) {
        player.performCommand("combat reload");
        Messages.sendSuccess(player, "<green>Triggered RunestoneCombat reload.</green>");
    }

    private static void handleAdminReload(Player player, AdminToolSessionManager.AdminToolSession session) {
        player.performCommand("runestoneadmin reload");
        Messages.sendSuccess(player, "<green>Triggered RunestoneAdminTool reload.</green>");
    }

    private static void handleHubReload(Player player, AdminToolSessionManager.AdminToolSession session) {
        player.performCommand("hub reload");
        Messages.sendSuccess(player, "<green>Triggered RunestoneHub reload.</green>");
    }

    private static void handleSkillsReload(Player player, AdminToolSessionManager.AdminToolSession session) {
        player.performCommand("runestoneskills reload");
        Messages.sendSuccess(player, "<green>Triggered RunestoneSkills reload.</green>");
    }

    private static void handleInstallOraxenAssets(Player player, AdminToolSessionManager.AdminToolSession session) {
        player.performCommand("runestoneskills installoraxenassets");
        Messages.sendSuccess(player, "<green>Triggered Oraxen assets installation.</green>");
    }

    private static void handleBroadcast(Player player, AdminToolSessionManager.AdminToolSession session) {
        // The message text comes from the session's selected value. Null or whitespace-only text
        // is rejected before anything is sent.
        String message = session.getSelectedValue();
        if (message == null || message.isBlank()) {
            Messages.sendError(player, "<red>No broadcast message provided.</red>");
            return;
        }

        // Every online player, the caller included, receives the message. That delivery is the
        // only feedback the caller gets.
        for (Player online : Bukkit.getOnlinePlayers()) {
            Messages.sendInfo(online, "<gold>[Broadcast]</gold> <white>" + message + "</white>");
        }
    }

    private static void handleSaveAll(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Player data is saved first, then each loaded world in turn, all on the calling thread
        // before the confirmation is sent.
        Bukkit.savePlayers();
        for (org.bukkit.World world : Bukkit.getWorlds()) {
            world.save();
        }
        Messages.sendSuccess(player, "<green>Global world and player save complete.</green>");
    }

    private static void handleTeleportToWorld(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Only the world name is stored in the session, so it is resolved to a loaded world at
        // call time.
        String worldName = session.getSelectedWorld();
        if (worldName == null) {
            Messages.sendError(player, "<red>No world selected.</red>");
            return;
        }
        org.bukkit.World world = Bukkit.getWorld(worldName);
        // A name for an unloaded world yields null here. The handler reports it rather than
        // loading the world.
        if (world == null) {
            Messages.sendError(player, "<red>World '" + worldName + "' is not loaded.</red>");
            return;
        }
        // The destination is the world's spawn location, not the caller's own coordinates carried
        // over into that world.
        player.teleport(world.getSpawnLocation());
        Messages.sendSuccess(player, "<green>Teleported to world: <white>" + worldName + "</white>.</green>");
    }

    private static void handleClaimTrustListAt(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Uses the standard claim command to output trust lists
        player.performCommand("claim trust list");
        // The note follows the dispatched command and refers to the claim at the caller's
        // position, not at any session target.
        Messages.sendInfo(player, "<gray>Displaying trust list for the claim at your location.</gray>");
    }

    private static void handleClaimListPlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        try {
            com.cyvivik.core.claims.ClaimsManager mgr = com.cyvivik.core.claims.ClaimsManager.getInstance();
            // Lists claims owned by the target's UUID. Any exception from the manager or a claim
            // accessor is caught below and shown as a chat error.
            java.util.List<com.cyvivik.core.api.claims.Claim> claims = mgr.getClaims(target.getUniqueId());
            if (claims.isEmpty()) {
                Messages.sendInfo(player, "<gray>" + target.getName() + " has no personal claims.</gray>");
                return;
            }

            Messages.sendInfo(player, "<gold>" + target.getName() + " owns <white>" + claims.size() + "</white> claim(s):</gold>");
            // At most five claims are printed. For example, eight claims print a header saying 8,
            // then five lines, then "...and 3 more".
            int shown = Math.min(5, claims.size());
            for (int i = 0; i < shown; i++) {
                com.cyvivik.core.api.claims.Claim claim = claims.get(i);
                // Bounds are inclusive, so each side adds one. The first factor is cast to long
                // before multiplying so that large claims cannot overflow int. Example: X from 0
                // to 9 and Z from 0 to 4 gives 10 × 5 = 50 blocks.
                long area = (long) (claim.getMaxX() - claim.getMinX() + 1) * (claim.getMaxZ() - claim.getMinZ() + 1);
                Messages.sendInfo(player, "<gray>- <white>" + claim.getWorld() + "</white> [" + claim.getMinX() + "," + claim.getMinZ() + "]..[" + claim.getMaxX() + "," + claim.getMaxZ() + "] <dark_gray>(" + area + " blocks)</dark_gray>");
            }
            if (claims.size() > shown) {
                Messages.sendInfo(player, "<gray>...and <white>" + (claims.size() - shown) + "</white> more.</gray>");
            }
        } catch (Throwable t) {
            Messages.sendError(player, "<red>Failed to list claims: " + t.getMessage() + "</red>");
        }
    }

    private static void handleCleanupExpiredGraves(Player player, AdminToolSessionManager.AdminToolSession session) {
        try {
            // Cleanup runs on the calling thread. Its success is reported only when no throwable
            // escapes.
            com.cyvivik.core.graves.GravesManager.get().cleanupExpired();
            Messages.sendSuccess(player, "<green>Triggered expired graves cleanup.</green>");
        } catch (Throwable t) {
            Messages.sendError(player, "<red>Failed to cleanup graves: " + t.getMessage() + "</red>");
        }
    }

    private static void handleEcoGivePlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        // The give and take modes reject zero, and only set accepts it, as the last argument
        // shows.
        runEcoCommand(player, session, "give", false);
    }

    private static void handleEcoTakePlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        runEcoCommand(player, session, "take", false);
    }

    private static void handleEcoSetPlayer(Player player, AdminToolSessionManager.AdminToolSession session) {
        runEcoCommand(player, session, "set", true);
    }

    /**
     * Checks the amount before any command runs: a target must resolve, the session value must be
     * non-blank and must parse as a double, and its sign must suit the mode. Only then is `eco
     * <mode> <name> <amount>` dispatched as the caller.
     */
    private static void runEcoCommand(Player player, AdminToolSessionManager.AdminToolSession session, String mode, boolean allowZero) {
        Player target = getTarget(player, session);
        if (target == null) return;

        String rawAmount = session.getSelectedValue();
        if (rawAmount == null || rawAmount.isBlank()) {
            Messages.sendError(player, "<red>No amount selected.</red>");
            return;
        }

        // Commas are stripped so grouped input parses, and the normalized text, not the double, is
        // what goes into the command. For example "1,000" is parsed as 1000 and sent as "1000".
        String normalizedAmount = rawAmount.replace(",", "").trim();
        double amount;
        try {
            amount = Double.parseDouble(normalizedAmount);
        } catch (NumberFormatException ex) {
            Messages.sendError(player, "<red>Invalid amount: " + rawAmount + "</red>");
            return;
        }

        // With zero allowed, only negatives fail; without it, zero fails too. For example, set
        // with 0 passes, while give with 0 is rejected with "greater than 0".
        if ((!allowZero && amount <= 0D) || (allowZero && amount < 0D)) {
            Messages.sendError(player, "<red>Amount must be " + (allowZero ? "0 or greater" : "greater than 0") + ".</red>");
            return;
        }

        // No confirmation is sent here. The economy command's own output is the caller's only
        // feedback.
        player.performCommand("eco " + mode + " " + target.getName() + " " + normalizedAmount);
    }

    private static void handleHoloTeleport(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Only the first space-separated word is used, so extra text in the selected value never
        // reaches the command. For example, " lobby_board extra " becomes "lobby_board".
        String hologramId = firstToken(session.getSelectedValue());
        if (hologramId == null) {
            Messages.sendError(player, "<red>No hologram ID provided.</red>");
            return;
        }

        player.performCommand("holo tp " + hologramId);
    }

    private static void handleHoloDelete(Player player, AdminToolSessionManager.AdminToolSession session) {
        String hologramId = firstToken(session.getSelectedValue());
        if (hologramId == null) {
            Messages.sendError(player, "<red>No hologram ID provided.</red>");
            return;
        }

        player.performCommand("holo delete " + hologramId);
    }

    private static void handleWorldRuleInfo(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Uses the same first-word rule as the hologram handlers, so only one region ID is passed
        // to the info command.
        String regionId = firstToken(session.getSelectedValue());
        if (regionId == null) {
            Messages.sendError(player, "<red>No WorldRule region ID provided.</red>");
            return;
        }

        player.performCommand("worldrule info " + regionId);
    }

    private static void handleTeleportToLatestGrave(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        com.cyvivik.core.graves.GravesManager mgr = com.cyvivik.core.graves.GravesManager.get();
        // Uses the target's most recent death record. Null means there is none, and that is
        // reported as no active graves.
        com.cyvivik.core.graves.GraveRecord grave = mgr.getLatestDeathRecord(target.getUniqueId());
        if (grave == null) {
            Messages.sendError(player, "<red>No active graves found for " + target.getName() + ".</red>");
            return;
        }

        // The record stores only a world name, so the world must be loaded for the teleport to go
        // ahead.
        org.bukkit.World world = Bukkit.getWorld(grave.getWorld());
        if (world == null) {
            Messages.sendError(player, "<red>Grave world '" + grave.getWorld() + "' is not loaded.</red>");
            return;
        }

        // Adds 0.5 on X and Z to reach the centre of the grave block and 1.0 on Y to stand on top
        // of it. For example, a grave at (10, 64, -3) sends the caller to (10.5, 65.0, -2.5).
        org.bukkit.Location loc = new org.bukkit.Location(world, grave.getX() + 0.5, grave.getY() + 1.0, grave.getZ() + 0.5);
        player.teleport(loc);
        Messages.sendSuccess(player, "<green>Teleported to <white>" + target.getName() + "</white>'s latest grave.</green>");
    }

    private static void handleRecoverLatestGrave(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        com.cyvivik.core.graves.GravesManager mgr = com.cyvivik.core.graves.GravesManager.get();
        com.cyvivik.core.graves.GraveRecord grave = mgr.getLatestDeathRecord(target.getUniqueId());
        if (grave == null) {
            Messages.sendError(player, "<red>No active graves found for " + target.getName() + ".</red>");
            return;
        }

        // Recovery is attempted by grave ID with the caller, not the target, passed as the player,
        // and its boolean alone picks the message.
        if (mgr.tryRecover(grave.getGraveId(), player)) {
            Messages.sendSuccess(player, "<green>Successfully recovered <white>" + target.getName() + "</white>'s latest grave.</green>");
        } else {
            Messages.sendError(player, "<red>Failed to recover grave.</red>");
        }
    }

    private static void handleClaimInfoAt(Player player, AdminToolSessionManager.AdminToolSession session) {
        try {
            com.cyvivik.core.claims.ClaimsManager mgr = com.cyvivik.core.claims.ClaimsManager.getInstance();
            org.bukkit.Location loc = player.getLocation();
            // The lookup uses the caller's current location, not any session target, and an empty
            // Optional means no claim covers that spot.
            java.util.Optional<com.cyvivik.core.api.claims.Claim> oc = mgr.getClaimAt(loc);
            if (oc.isEmpty()) {
                Messages.sendInfo(player, "<gray>No claim found at your location.</gray>");
                return;
            }
            com.cyvivik.core.api.claims.Claim c = oc.get();
            Messages.sendInfo(player, "<gold>=== Claim Info ===</gold>");
            Messages.sendInfo(player, "<yellow>Owner UUID:</yellow> <white>" + c.getOwnerId() + "</white>");
            Messages.sendInfo(player, "<yellow>World:</yellow> <white>" + c.getWorld() + "</white>");
            Messages.sendInfo(player, "<yellow>Bounds:</yellow> <white>[" + c.getMinX() + "," + c.getMinZ() + "] to [" + c.getMaxX() + "," + c.getMaxZ() + "]</white>");
            // Only the count of trusted players is shown, not who they are.
            Messages.sendInfo(player, "<yellow>Trusted:</yellow> <white>" + c.getTrusted().size() + " players</white>");
        } catch (Throwable t) {
            // Any throwable from the claims lookup collapses into this one generic message; the
            // underlying text is not shown.
            Messages.sendError(player, "<red>Claims system unavailable.</red>");
        }
    }

    private static void handleDeleteClaimAt(Player player, AdminToolSessionManager.AdminToolSession session) {
        try {
            com.cyvivik.core.claims.ClaimsManager mgr = com.cyvivik.core.claims.ClaimsManager.getInstance();
            // Deletes the claim at the caller's location, passing the caller's UUID and a true
            // flag. A false return is reported as no claim being there.
            if (mgr.deleteClaimAt(player.getUniqueId(), player.getLocation(), true)) {
                Messages.sendSuccess(player, "<green>Successfully deleted the claim at your location.</green>");
            } else {
                Messages.sendError(player, "<red>No claim found here to delete.</red>");
            }
        } catch (Throwable t) {
            Messages.sendError(player, "<red>Failed to delete claim: " + t.getMessage() + "</red>");
        }
    }

    // --- NPC HANDLERS ---

    private static void handleNpcCreate(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Availability is checked first, so without the NPC bridge nothing else, not even the name
        // check, runs.
        if (!CitizensBridge.isAvailable()) {
            Messages.sendError(player, "<red>Citizens plugin is not available.</red>");
            return;
        }

        String name = session.getSelectedValue();
        if (name == null || name.isBlank()) {
            Messages.sendError(player, "<red>No NPC name provided.</red>");
            return;
        }

        // The bridge returns a snapshot of the new NPC, or null on failure. Its id and name feed
        // the session and the message.
        CitizensBridge.NpcSnapshot npc = CitizensBridge.createNpc(player, name);
        if (npc == null) {
            Messages.sendError(player, "<red>Failed to create NPC.</red>");
            return;
        }

        // The new id is stored in the session so that teleport, highlight and binding actions can
        // target this NPC without further input.
        session.setSelectedNpcId(npc.id());
        Messages.sendSuccess(player, "<green>Created NPC <white>" + npc.name() + "</white> with ID <aqua>" + npc.id() + "</aqua>.</green>");
    }

    private static void handleNpcSelectNearest(Player player, AdminToolSessionManager.AdminToolSession session) {
        if (!CitizensBridge.isAvailable()) {
            Messages.sendError(player, "<red>Citizens plugin is not available.</red>");
            return;
        }

        // The search is bounded by the bridge's radius, which is also printed in the error so the
        // caller knows how close to stand.
        CitizensBridge.NpcSnapshot nearest = CitizensBridge.findNearestNpc(player);
        if (nearest == null) {
            Messages.sendError(player, "<red>No spawned Citizens NPC found within " + CitizensBridge.getNearbyRadiusBlocks() + " blocks.</red>");
            return;
        }

        session.setSelectedNpcId(nearest.id());
        Messages.sendSuccess(player, "<green>Selected nearest NPC <white>" + nearest.name() + "</white> (ID <aqua>" + nearest.id() + "</aqua>).</green>");
    }

    private static void handleNpcTeleportSelected(Player player, AdminToolSessionManager.AdminToolSession session) {
        // The id is resolved before the availability check, so a missing selection is reported
        // even when the NPC bridge is absent.
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No selected NPC. Use Create NPC or Select Nearest NPC first.</red>");
            return;
        }

        if (!CitizensBridge.isAvailable()) {
            Messages.sendError(player, "<red>Citizens plugin is not available.</red>");
            return;
        }

        CitizensBridge.NpcSnapshot npc = CitizensBridge.getNpc(npcId);
        // The location is checked as well as existence, since a snapshot may exist without a known
        // position.
        if (npc == null || npc.location() == null) {
            Messages.sendError(player, "<red>Selected NPC #" + npcId + " does not exist or has no known location.</red>");
            return;
        }

        player.teleport(npc.location());
        // The id is written back so a selection that came from the typed value becomes the stored
        // one.
        session.setSelectedNpcId(npc.id());
        Messages.sendSuccess(player, "<green>Teleported to NPC <white>" + npc.name() + "</white> (ID <aqua>" + npc.id() + "</aqua>).</green>");
    }

    private static void handleNpcHighlightSelected(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No selected NPC. Use Create NPC or Select Nearest NPC first.</red>");
            return;
        }

        if (!CitizensBridge.isAvailable()) {
            Messages.sendError(player, "<red>Citizens plugin is not available.</red>");
            return;
        }

        CitizensBridge.NpcSnapshot npc = CitizensBridge.getNpc(npcId);
        if (npc == null) {
            Messages.sendError(player, "<red>Selected NPC #" + npcId + " no longer exists.</red>");
            return;
        }

        // The fixed value 100 is passed to the bridge along with the id. A false return is
        // reported as a softer info message, with the hint to make sure the NPC is spawned.
        boolean highlighted = CitizensBridge.highlightNpc(npc.id(), 100);
        session.setSelectedNpcId(npc.id());
        if (highlighted) {
            Messages.sendSuccess(player, "<green>Highlighted NPC <white>" + npc.name() + "</white> (ID <aqua>" + npc.id() + "</aqua>).</green>");
        } else {
            Messages.sendInfo(player, "<yellow>Could not apply glow to NPC <white>" + npc.name() + "</white>. Ensure it is spawned.</yellow>");
        }
    }

    /**
     * This and the following NPC handlers skip the bridge availability check and hand off to the
     * NPC command. They store the id in the session first, so the selection sticks even if that
     * command fails.
     */
    private static void handleNpcDebug(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No NPC ID provided.</red>");
            return;
        }

        session.setSelectedNpcId(npcId);
        player.performCommand("rnpc debug " + npcId);
    }

    private static void handleNpcSync(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No NPC ID provided.</red>");
            return;
        }

        session.setSelectedNpcId(npcId);
        player.performCommand("rnpc meta " + npcId + " sync");
    }

    private static void handleNpcMeta(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No NPC ID provided.</red>");
            return;
        }

        session.setSelectedNpcId(npcId);
        player.performCommand("rnpc meta " + npcId);
    }

    private static void handleNpcOpen(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No NPC ID provided.</red>");
            return;
        }

        session.setSelectedNpcId(npcId);
        player.performCommand("rnpc open " + npcId);
    }

    private static void handleNpcBindDialogue(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No NPC ID provided.</red>");
            return;
        }

        // The whole trimmed value is used here, not just its first word as for IDs. For example,
        // "guard intro" is appended as two words, "guard intro".
        String dialogueKey = normalizeBindingKey(session.getSelectedValue());
        if (dialogueKey == null) {
            Messages.sendError(player, "<red>Dialogue key is required.</red>");
            return;
        }

        session.setSelectedNpcId(npcId);
        player.performCommand("rnpc dialogue " + npcId + " " + dialogueKey);
    }

    private static void handleNpcBindQuest(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No NPC ID provided.</red>");
            return;
        }

        String questKey = normalizeBindingKey(session.getSelectedValue());
        if (questKey == null) {
            Messages.sendError(player, "<red>Quest key is required.</red>");
            return;
        }

        session.setSelectedNpcId(npcId);
        player.performCommand("rnpc quest " + npcId + " " + questKey);
    }

    private static void handleNpcUnbind(Player player, AdminToolSessionManager.AdminToolSession session) {
        Integer npcId = resolveNpcId(session);
        if (npcId == null) {
            Messages.sendError(player, "<red>No NPC ID provided.</red>");
            return;
        }

        session.setSelectedNpcId(npcId);
        player.performCommand("rnpc unbind " + npcId);
    }

    private static void handleVanish(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // Toggles vanish from the current state, using FULL when turning it on.
        boolean vanished = com.cyvivik.core.moderation.playercontrol.VanishManager.getInstance().isVanished(target.getUniqueId());
        if (vanished) {
            com.cyvivik.core.moderation.playercontrol.VanishManager.getInstance().unvanishPlayer(target);
        } else {
            com.cyvivik.core.moderation.playercontrol.VanishManager.getInstance().vanishPlayer(target, com.cyvivik.core.moderation.playercontrol.VanishManager.VanishType.FULL);
        }
        
        // The state is read again after the change, so the message reflects what the manager now
        // reports rather than the requested flip.
        vanished = com.cyvivik.core.moderation.playercontrol.VanishManager.getInstance().isVanished(target.getUniqueId());
        Messages.sendSuccess(player, "<green>Vanish for <white>" + target.getName() + "</white> is now <yellow>" + (vanished ? "ENABLED" : "DISABLED") + "</yellow>.</green>");
    }

    private static void handleGod(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // Toggles god mode with false as the second argument, then reads the resulting state back
        // for the message.
        com.cyvivik.core.moderation.playercontrol.GodModeManager.getInstance().toggleGodMode(target, false);
        boolean god = com.cyvivik.core.moderation.playercontrol.GodModeManager.getInstance().isGodMode(target.getUniqueId());
        Messages.sendSuccess(player, "<green>God mode for <white>" + target.getName() + "</white> is now <yellow>" + (god ? "ENABLED" : "DISABLED") + "</yellow>.</green>");
    }

    private static void handleGameMode(Player player, AdminToolSessionManager.AdminToolSession session, org.bukkit.GameMode mode) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // The mode is applied to the resolved target, which is the caller when the session names
        // no one.
        target.setGameMode(mode);
        Messages.sendSuccess(player, "<green>Set gamemode for <white>" + target.getName() + "</white> to <yellow>" + mode.name() + "</yellow>.</green>");
    }

    private static void handleFly(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // Only the permission to fly is flipped, based on its current value. Whether the target is
        // airborne at that moment is not changed directly.
        boolean allow = !target.getAllowFlight();
        target.setAllowFlight(allow);
        Messages.sendSuccess(player, "<green>Flight for <white>" + target.getName() + "</white> is now <yellow>" + (allow ? "ENABLED" : "DISABLED") + "</yellow>.</green>");
    }

    private static void handleHeal(Player player, AdminToolSessionManager.AdminToolSession session) {
        Player target = getTarget(player, session);
        if (target == null) return;

        // Health is set to the target's max health attribute value, which includes any modifiers.
        // If the attribute is absent, health is left as it was, while food and fire are still
        // reset.
        org.bukkit.attribute.AttributeInstance attr = target.getAttribute(org.bukkit.attribute.Attribute.MAX_HEALTH);
        if (attr != null) {
            target.setHealth(attr.getValue());
        }
        // 20 is a full food bar, and zero fire ticks puts out any burning.
        target.setFoodLevel(20);
        target.setFireTicks(0);
        Messages.sendSuccess(player, "<green>Healed <white>" + target.getName() + "</white>.</green>");
    }

    // --- COMMON HELPERS ---

    private static Integer resolveNpcId(AdminToolSessionManager.AdminToolSession session) {
        // A stored non-negative NPC id always wins over the typed value. Only when none is stored
        // is the first word of the selected value parsed. For example, nothing stored and " 12
        // guard" gives 12, "-3" gives null and "abc" gives null.
        Integer selected = session.getSelectedNpcId();
        if (selected != null && selected >= 0) {
            return selected;
        }

        String raw = firstToken(session.getSelectedValue());
        if (raw == null) return null;

        try {
            int parsed = Integer.parseInt(raw);
            return parsed >= 0 ? parsed : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Resolves whom the action applies to. With neither a UUID nor a name in the session the
     * caller acts on themselves. Otherwise the UUID is tried first, then the exact name. When
     * nothing resolves, the error is sent here and null is returned, so callers only need to
     * return.
     */
    private static Player getTarget(Player player, AdminToolSessionManager.AdminToolSession session) {
        // Both fields are read up front, so a name can still be used when the UUID no longer finds
        // an online player.
        java.util.UUID targetId = session.getTargetPlayerUuid();
        String targetName = session.getTargetPlayerName();
        
        // If no target set in session, target self
        if (targetName == null && targetId == null) {
            return player;
        }

        Player target = null;
        // The UUID lookup goes first because it is exact. The name is tried only when the UUID is
        // absent or its player is offline.
        if (targetId != null) {
            target = Bukkit.getPlayer(targetId);
        }

        if (target == null && targetName != null) {
            // The exact-name lookup uses the stored name untrimmed, unlike the inventory resolver
            // below, which trims it.
            target = Bukkit.getPlayerExact(targetName);
        }

        // A target was named but did not resolve, so the error goes out here and the null return
        // tells callers to stop.
        if (target == null) {
            Messages.sendError(player, "<red>Target player is no longer online.</red>");
        }
        return target;
    }

    /**
     * Resolves an online target for inventory viewing and copies its UUID and current name into a
     * small record. A null session yields null.
     */
    private static InventoryRouteTarget resolveOnlineInventoryTarget(AdminToolSessionManager.AdminToolSession session) {
        if (session == null) {
            return null;
        }

        java.util.UUID targetId = session.getTargetPlayerUuid();
        // When the UUID finds no online player, the lookup falls through to the name instead of
        // failing at once.
        if (targetId != null) {
            Player online = Bukkit.getPlayer(targetId);
            if (online != null && online.isOnline()) {
                return new InventoryRouteTarget(online.getUniqueId(), online.getName());
            }
        }

        String targetName = session.getTargetPlayerName();
        if (targetName != null && !targetName.isBlank()) {
            // The name is trimmed before the exact lookup, so "  Alex " matches "Alex".
            Player onlineExact = Bukkit.getPlayerExact(targetName.trim());
            if (onlineExact != null) {
                return new InventoryRouteTarget(onlineExact.getUniqueId(), onlineExact.getName());
            }
            // A non-blank name that matches no one ends the search with null, and so does having
            // neither field.
            return null;
        }

        return null;
    }

    /**
     * True when the session carries a UUID or a non-blank name, whether or not that player is
     * online. It lets the invsee handler tell "not online" apart from "no target".
     */
    private static boolean hasRequestedInventoryTarget(AdminToolSessionManager.AdminToolSession session) {
        if (session == null) {
            return false;
        }
        if (session.getTargetPlayerUuid() != null) {
            return true;
        }
        String name = session.getTargetPlayerName();
        return name != null && !name.isBlank();
    }

    /**
     * Either node grants access. A null player is refused.
     */
    private static boolean hasInventoryViewPermission(Player player) {
        return player != null && (player.hasPermission("runestone.admin")
                || player.hasPermission("runestone.admin.player.inventory.view"));
    }

    /**
     * Trims the value, returns null when nothing is left, and otherwise cuts at the first space
     * character. Tabs are not treated as separators. For example, "abc def" gives "abc".
     */
    private static String firstToken(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        if (trimmed.isEmpty()) return null;

        int split = trimmed.indexOf(' ');
        return split < 0 ? trimmed : trimmed.substring(0, split);
    }

    /**
     * Keeps the whole trimmed value, spaces included, and turns blank or null input into null so
     * callers can reject it.
     */
    private static String normalizeBindingKey(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * Holds the resolved target's UUID and name. The invsee handler reads the UUID to look the
     * player up again.
     */
    private record InventoryRouteTarget(java.util.UUID uuid, String name) {
    }
}
