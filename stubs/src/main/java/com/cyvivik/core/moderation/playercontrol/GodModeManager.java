// Stand-in for RunestoneCore (com.cyvivik.core.moderation.playercontrol.GodModeManager): which players are
// in god mode, in memory.
package com.cyvivik.core.moderation.playercontrol;

import com.cyvivik.core.messaging.Messages;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class GodModeManager {
    private static GodModeManager instance = new GodModeManager();

    private final Set<UUID> gods = new HashSet<>();

    private GodModeManager() {
    }

    public static GodModeManager getInstance() {
        return instance;
    }

    /** Takes everyone out of god mode. */
    public static void reset() {
        instance = new GodModeManager();
    }

    /** Flips god mode and returns the new state; unless silent, tells the player. */
    public boolean toggleGodMode(Player player, boolean silent) {
        UUID id = player.getUniqueId();
        boolean enabled = gods.add(id);
        if (!enabled) {
            gods.remove(id);
        }
        if (!silent) {
            Messages.sendInfo(player, enabled ? "<green>God mode enabled.</green>" : "<red>God mode disabled.</red>");
        }
        return enabled;
    }

    public boolean isGodMode(UUID player) {
        return gods.contains(player);
    }
}
