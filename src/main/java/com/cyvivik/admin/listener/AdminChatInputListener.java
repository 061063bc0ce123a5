/*
 * Captures the next chat message from an admin whose tool session is waiting for typed input, and
 * turns it into a block search query, a player lookup target, or a selected value or duration for
 * the current action. The message is cancelled so it never reaches chat, and the pending flags are
 * cleared before the text is used. Each branch hands control back to the menu flow by scheduling a
 * task on the main server thread, because this chat event is asynchronous. Typing "cancel" backs
 * out to the block or player selector, or clears the flow state for plain custom input.
 */
package com.cyvivik.admin.listener;

import com.cyvivik.admin.RunestoneAdminTool;
import com.cyvivik.admin.flow.AdminToolFlowHandler;
import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.admin.support.AdminToolSupport;
import com.cyvivik.core.messaging.MiniMessageUtil;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class AdminChatInputListener implements Listener {

    /**
     * HIGHEST priority with ignoreCancelled makes this run after lower-priority handlers and skip
     * any message they already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());

        // Only sessions with at least one of the three pending flags are handled; ordinary chat
        // passes through untouched.
        if (session == null || (!session.isPendingCustomInput() && !session.isPendingBlockSearch() && !session.isPendingPlayerLookup())) {
            return;
        }

        // Cancelling keeps the typed input out of public chat.
        event.setCancelled(true);

        // The mode flags are read before they are cleared so the branches below still know which
        // prompt was answered; clearing them means the next message is normal chat unless a
        // selector sets a flag again.
        boolean isBlockSearch = session.isPendingBlockSearch();
        boolean isPlayerLookup = session.isPendingPlayerLookup();
        String playerLookupMode = session.getPendingPlayerLookupMode();
        
        session.setPendingCustomInput(false);
        session.setPendingBlockSearch(false);
        session.setPendingPlayerLookup(false);
        session.setPendingPlayerLookupMode(null);

        // Formatting is stripped to plain text and surrounding whitespace is trimmed, so "  Steve
        // " becomes "Steve".
        String message = PlainTextComponentSerializer.plainText().serialize(event.message()).trim();
        AdminToolAction action = session.getCurrentAction();

        // The match ignores case, so "CANCEL" also backs out.
        if (message.equalsIgnoreCase("cancel")) {
            player.sendMessage(MiniMessageUtil.parse("<red>Input cancelled.</red>"));
            if (isBlockSearch) {
                // Dropping the query reopens the block selector unfiltered, starting at page 0.
                session.setBlockSearchQuery(null);
                Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () -> 
                    AdminToolSupport.openBlockSelector(player, session.getCategoryId(), action, 0));
            } else if (isPlayerLookup) {
                Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () ->
                    AdminToolSupport.openPlayerSelector(player, session.getCategoryId(), action));
            } else {
                // Plain custom input has no selector to return to, so the whole flow is reset
                // instead.
                AdminToolSessionManager.clearFlowState(player.getUniqueId());
            }
            return;
        }

        if (isBlockSearch) {
            // Empty text clears the filter rather than searching for an empty string; the selector
            // restarts at page 0 because the result count may have changed.
            session.setBlockSearchQuery(message.isEmpty() ? null : message);
            Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () -> 
                AdminToolSupport.openBlockSelector(player, session.getCategoryId(), action, 0));
            return;
        }

        if (isPlayerLookup) {
            if (message.isEmpty()) {
                player.sendMessage(MiniMessageUtil.parse("<red>Player name cannot be empty.</red>"));
                Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () ->
                    AdminToolSupport.openPlayerSelector(player, session.getCategoryId(), action));
                return;
            }

            // The mode comparison ignores case; a null mode fails it and falls through to the
            // cached-player lookup.
            boolean onlineInventoryLookup = AdminToolSessionManager.PLAYER_LOOKUP_MODE_ONLINE_INVENTORY.equalsIgnoreCase(playerLookupMode);
            AdminToolSupport.InventoryTargetLookup lookup;
            if (onlineInventoryLookup) {
                lookup = AdminToolSupport.findOnlineInventoryTargetByName(message);
                if (lookup == null) {
                    player.sendMessage(MiniMessageUtil.parse("<red>Online player not found: <yellow>" + message + "</yellow>.</red>"));
                    Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () ->
                        AdminToolSupport.openPlayerSelector(player, session.getCategoryId(), action));
                    return;
                }
            } else {
                // Any player the server has seen before is found here, online or not.
                OfflinePlayer known = Bukkit.getOfflinePlayerIfCached(message);
                // Both branches produce the same lookup record, so the single null check below
                // covers the cached case.
                lookup = known == null ? null : new AdminToolSupport.InventoryTargetLookup(known.getUniqueId(), known.getName(), known.isOnline());
            }

            // Only the cached-player branch can reach here with null, because a failed online
            // lookup has already returned.
            if (lookup == null) {
                player.sendMessage(MiniMessageUtil.parse("<red>Player not found: <yellow>" + message + "</yellow>.</red>"));
                Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () ->
                    AdminToolSupport.openPlayerSelector(player, session.getCategoryId(), action));
                return;
            }

            // The name is stored from the lookup rather than the raw message.
            session.setTargetPlayerUuid(lookup.uuid());
            session.setTargetPlayerName(lookup.name());

            Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () ->
                AdminToolFlowHandler.handleNextStep(player, session.getCategoryId(), action));
            return;
        }

        // Empty input to a value prompt is ignored; the pending flag is already cleared, so the
        // prompt is not reopened.
        if (message.isEmpty()) return;

        // A duration_selector action stores the text as the duration; any other action, including
        // a null one, stores it as the selected value.
        boolean isDuration = action != null && "duration_selector".equalsIgnoreCase(action.actionType());
        if (!isDuration) {
            session.setSelectedValue(message);
        } else {
            session.setSelectedDuration(message);
        }

        // The action captured when the message arrived is passed on, together with the session's
        // category.
        Bukkit.getScheduler().runTask(RunestoneAdminTool.getInstance(), () -> 
            AdminToolFlowHandler.handleNextStep(player, session.getCategoryId(), action));
    }
}
