// Stand-in for RunestoneCore (com.cyvivik.core.moderation.jail.JailManager): which players are jailed,
// in which jail, in memory.
package com.cyvivik.core.moderation.jail;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class JailManager {
    private static JailManager instance = new JailManager();

    private final Map<UUID, Jailing> jailed = new HashMap<>();

    private JailManager() {
    }

    public static JailManager getInstance() {
        return instance;
    }

    /** Releases everyone. */
    public static void reset() {
        instance = new JailManager();
    }

    /** Jails the player, until released or for the duration if not null; false when already jailed. */
    public boolean jailPlayer(UUID target, String jailName, UUID staff, String reason, Long durationMillis) {
        if (target == null || jailName == null || jailName.isBlank() || isJailed(target)
                || (durationMillis != null && durationMillis <= 0)) {
            return false;
        }
        Long until = durationMillis == null ? null : System.currentTimeMillis() + durationMillis;
        jailed.put(target, new Jailing(jailName, staff, reason, until));
        return true;
    }

    public boolean isJailed(UUID target) {
        Jailing jailing = target == null ? null : jailed.get(target);
        return jailing != null && (jailing.until() == null || jailing.until() > System.currentTimeMillis());
    }

    /** Frees the player; false when not jailed. */
    public boolean releasePlayer(UUID target, UUID staff, String reason) {
        boolean wasJailed = isJailed(target);
        if (target != null) {
            jailed.remove(target);
        }
        return wasJailed;
    }

    private record Jailing(String jailName, UUID staff, String reason, Long until) {
    }
}
