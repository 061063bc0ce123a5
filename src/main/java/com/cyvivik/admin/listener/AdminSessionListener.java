/*
 * Clears a player's admin tool session, keyed by their UUID, when they quit the server.
 */
package com.cyvivik.admin.listener;

import com.cyvivik.admin.flow.AdminToolSessionManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class AdminSessionListener implements Listener {

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        AdminToolSessionManager.clearSession(event.getPlayer().getUniqueId());
    }
}
