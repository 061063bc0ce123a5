/*
 * Opens the Admin Nexus menu when a player with "runestone.admin" right-clicks in the main hand
 * while holding the scepter item, clearing any earlier tool flow first. A per-player timestamp map
 * limits this to one use every 200 ms.
 */
package com.cyvivik.admin.listener;

import com.cyvivik.admin.AdminScepterFactory;
import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.admin.support.AdminToolSupport;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class AdminScepterListener implements Listener {

    /**
     * Window in milliseconds during which another scepter use by the same player is ignored.
     */
    private static final long SCEPTER_USE_COOLDOWN_MS = 200L;
    /**
     * Concurrent map keyed by player UUID that holds the time of each player's last accepted use.
     */
    private final Map<UUID, Long> scepterUseCooldown = new ConcurrentHashMap<>();

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Off-hand events are dropped so one click is handled once.
        if (event.getHand() != EquipmentSlot.HAND) return;
        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        if (!player.hasPermission("runestone.admin")) return;

        ItemStack item = event.getItem();
        if (item == null || !AdminScepterFactory.isScepter(item)) return;

        UUID playerId = player.getUniqueId();
        long now = System.currentTimeMillis();
        // A player with no entry defaults to 0, so the first use always passes; uses at 1000 and
        // 1150 ms differ by 150, which is under 200, so the second use is ignored.
        long lastUse = scepterUseCooldown.getOrDefault(playerId, 0L);
        if (now - lastUse < SCEPTER_USE_COOLDOWN_MS) {
            return;
        }
        scepterUseCooldown.put(playerId, now);
        // Cancelling stops the click from also acting on a block or triggering the item's normal
        // use.
        event.setCancelled(true);

        // Clear previous flow state and open Admin Nexus
        AdminToolSessionManager.clearFlowState(playerId);
        AdminToolSupport.openAdminNexus(player);
    }
}
