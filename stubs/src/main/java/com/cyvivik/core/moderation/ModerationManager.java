// Stand-in for RunestoneCore (com.cyvivik.core.moderation.ModerationManager): in-memory punishments, at
// most one active per player and type; timed ones stop counting once their time is up.
package com.cyvivik.core.moderation;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ModerationManager {
    private static final Pattern DURATION = Pattern.compile("(\\d+)([smhdw])");
    private static ModerationManager instance = new ModerationManager();

    private final Map<UUID, Map<PunishmentType, Punishment>> punishments = new HashMap<>();

    private ModerationManager() {
    }

    public static ModerationManager getInstance() {
        return instance;
    }

    /** Drops every punishment. */
    public static void reset() {
        instance = new ModerationManager();
    }

    /**
     * Records a punishment. A null duration means until pardoned; the note is an optional extra kept
     * with the record. Fails when the player already has an active punishment of that type.
     */
    public PunishmentResult issuePunishment(UUID target, UUID staff, PunishmentType type, String reason,
            Long durationMillis, String note) {
        if (target == null || type == null) {
            return new PunishmentResult(false, "No target or punishment type given.");
        }
        if (durationMillis != null && durationMillis <= 0) {
            return new PunishmentResult(false, "The duration must be positive.");
        }
        String name = nameOf(target);
        if (active(target, type) != null) {
            return new PunishmentResult(false, name + " is already " + type.getPastTense() + ".");
        }
        long now = System.currentTimeMillis();
        Long expiresAt = durationMillis == null ? null : now + durationMillis;
        punishments.computeIfAbsent(target, id -> new EnumMap<>(PunishmentType.class))
                .put(type, new Punishment(staff, reason, note, now, expiresAt));
        return new PunishmentResult(true, name + " has been " + type.getPastTense() + ".");
    }

    /** Lifts the player's active punishment of that type; false when there is none. */
    public boolean pardonPlayer(UUID target, PunishmentType type, UUID staff, String reason) {
        if (target == null || type == null) {
            return false;
        }
        boolean wasActive = active(target, type) != null;
        Map<PunishmentType, Punishment> byType = punishments.get(target);
        if (byType != null) {
            byType.remove(type);
        }
        return wasActive;
    }

    /** "10s", "5m", "24h", "7d" or "2w" in milliseconds; null for anything else, zero or too large. */
    public Long parseDuration(String text) {
        Matcher matcher = text == null ? null : DURATION.matcher(text.trim());
        if (matcher == null || !matcher.matches()) {
            return null;
        }
        long unit = switch (matcher.group(2)) {
            case "s" -> 1_000L;
            case "m" -> 60_000L;
            case "h" -> 3_600_000L;
            case "d" -> 86_400_000L;
            default -> 604_800_000L;
        };
        try {
            long amount = Long.parseLong(matcher.group(1));
            return amount > 0 ? Math.multiplyExact(amount, unit) : null;
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    private Punishment active(UUID target, PunishmentType type) {
        Map<PunishmentType, Punishment> byType = punishments.get(target);
        Punishment punishment = byType == null ? null : byType.get(type);
        return punishment != null && (punishment.expiresAt() == null || punishment.expiresAt() > System.currentTimeMillis())
                ? punishment : null;
    }

    private static String nameOf(UUID id) {
        Player player = Bukkit.getServer() == null ? null : Bukkit.getPlayer(id);
        return player != null ? player.getName() : id.toString();
    }

    private record Punishment(UUID staff, String reason, String note, long issuedAt, Long expiresAt) {
    }
}
