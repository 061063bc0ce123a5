// Stand-in for RunestoneCore (com.cyvivik.core.moderation.playercontrol.VanishManager): which players are
// vanished, in memory.
package com.cyvivik.core.moderation.playercontrol;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class VanishManager {
    private static VanishManager instance = new VanishManager();

    private final Map<UUID, VanishType> vanished = new HashMap<>();

    private VanishManager() {
    }

    public static VanishManager getInstance() {
        return instance;
    }

    /** Makes everyone visible again. */
    public static void reset() {
        instance = new VanishManager();
    }

    public boolean isVanished(UUID player) {
        return vanished.containsKey(player);
    }

    public void vanishPlayer(Player player, VanishType type) {
        vanished.put(player.getUniqueId(), type);
    }

    public void unvanishPlayer(Player player) {
        vanished.remove(player.getUniqueId());
    }

    public enum VanishType {
        FULL
    }
}
