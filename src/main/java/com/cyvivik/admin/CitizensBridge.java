/*
 * Reaches the Citizens NPC API only through reflection, so this code loads and runs whether or not
 * Citizens is installed. Each NPC operation first fetches the NPC registry through getRegistry,
 * which checks isAvailable on every call; if Citizens is disabled, the operation returns null or
 * false instead of failing. Live NPC objects are turned into immutable NpcSnapshot records by
 * toSnapshot, which reads the id, name, spawn state and a copied location. Reflective errors are
 * caught, logged at warn level and turned into a null or false result.
 */
package com.cyvivik.admin;

import com.cyvivik.core.logging.LogUtil;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Reflection bridge over Citizens API so admin-nexus can compile and run
 * even when Citizens is optional at runtime.
 */
public final class CitizensBridge {

    /**
     * Search radius in blocks for findNearestNpc.
     */
    private static final int NEARBY_RADIUS_BLOCKS = 20;
    /**
     * The square of the radius, so distances can be compared through distanceSquared without a
     * square root: 20 * 20 = 400.
     */
    private static final double NEARBY_RADIUS_SQUARED = (double) NEARBY_RADIUS_BLOCKS * NEARBY_RADIUS_BLOCKS;

    private CitizensBridge() {}

    /**
     * Read-only copy of an NPC's state at one moment; location is null when neither the entity nor
     * a stored location could be read.
     */
    public record NpcSnapshot(int id, String name, boolean spawned, Location location) {}

    /**
     * Requires both an enabled plugin named Citizens and a loadable CitizensAPI class; catching
     * Throwable also covers linkage errors such as NoClassDefFoundError.
     */
    public static boolean isAvailable() {
        Plugin citizens = Bukkit.getPluginManager().getPlugin("Citizens");
        if (citizens == null || !citizens.isEnabled()) {
            return false;
        }
        try {
            Class.forName("net.citizensnpcs.api.CitizensAPI");
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static NpcSnapshot createNpc(Player actor, String rawName) {
        if (actor == null || rawName == null) {
            return null;
        }
        // Trimmed first, so a name made only of whitespace is rejected like an empty one.
        String name = rawName.trim();
        if (name.isEmpty()) {
            return null;
        }

        try {
            Object registry = getRegistry();
            if (registry == null) {
                return null;
            }
            // createNPC(EntityType, String) is looked up on the registry's runtime class and asked
            // for a player-type NPC.
            Object npc = registry.getClass()
                    .getMethod("createNPC", EntityType.class, String.class)
                    .invoke(registry, EntityType.PLAYER, name);
            if (npc == null) {
                return null;
            }
            boolean spawnOk = invokeSpawn(npc, actor.getLocation());
            boolean spawned = isSpawned(npc);
            // Creation counts as successful if spawn reported success or the NPC reports itself
            // spawned. Otherwise the NPC just registered is destroyed again, so no unspawned one
            // is left behind.
            if (!spawnOk && !spawned) {
                npc.getClass().getMethod("destroy").invoke(npc);
                return null;
            }
            return toSnapshot(npc);
        } catch (Throwable t) {
            LogUtil.warn("[AdminNexus] Failed to create Citizens NPC: " + t.getMessage());
            return null;
        }
    }

    public static NpcSnapshot findNearestNpc(Player player) {
        if (player == null) {
            return null;
        }
        try {
            Object registry = getRegistry();
            if (registry == null) {
                return null;
            }
            // Uses the registry directly if it is Iterable, otherwise the result of its sorted()
            // method.
            Iterable<?> iterable = asIterable(registry);
            if (iterable == null) {
                return null;
            }

            Location origin = player.getLocation();
            NpcSnapshot nearest = null;
            // Starts at Double.MAX_VALUE so the first NPC within the radius becomes the nearest.
            double nearestDistance = Double.MAX_VALUE;

            for (Object npc : iterable) {
                NpcSnapshot snapshot = toSnapshot(npc);
                if (snapshot == null || !snapshot.spawned() || snapshot.location() == null) {
                    continue;
                }
                // Location.distanceSquared throws for locations in different worlds, so NPCs in
                // other worlds are skipped before the distance is measured.
                if (!origin.getWorld().equals(snapshot.location().getWorld())) {
                    continue;
                }

                double distance = origin.distanceSquared(snapshot.location());
                // Example: an NPC 10 blocks away gives 100, which is within 400 and kept; one 21
                // blocks away gives 441 and is skipped.
                if (distance > NEARBY_RADIUS_SQUARED) {
                    continue;
                }
                // Strict comparison, so on equal distances the NPC met first in iteration order is
                // kept.
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = snapshot;
                }
            }

            return nearest;
        } catch (Throwable t) {
            LogUtil.warn("[AdminNexus] Failed to resolve nearest Citizens NPC: " + t.getMessage());
            return null;
        }
    }

    public static int getNearbyRadiusBlocks() {
        return NEARBY_RADIUS_BLOCKS;
    }

    public static NpcSnapshot getNpc(int npcId) {
        // Negative ids are rejected without touching the registry.
        if (npcId < 0) {
            return null;
        }
        try {
            Object npc = getNpcById(npcId);
            return toSnapshot(npc);
        } catch (Throwable t) {
            LogUtil.warn("[AdminNexus] Failed to read Citizens NPC #" + npcId + ": " + t.getMessage());
            return null;
        }
    }

    /**
     * Makes the NPC's entity glow and schedules the glow to be removed after the given ticks. If
     * the plugin instance is null or ticks is not positive, no removal is scheduled. It returns
     * true once glowing is set.
     */
    public static boolean highlightNpc(int npcId, int ticks) {
        try {
            Object npc = getNpcById(npcId);
            if (npc == null) {
                return false;
            }
            Entity entity = extractEntity(npc);
            if (entity == null || !entity.isValid()) {
                return false;
            }

            entity.setGlowing(true);

            RunestoneAdminTool plugin = RunestoneAdminTool.getInstance();
            if (plugin != null && ticks > 0) {
                // Checks validity again when the task runs, because the entity may have despawned
                // during the delay.
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    if (entity.isValid()) {
                        entity.setGlowing(false);
                    }
                }, ticks);
            }
            return true;
        } catch (Throwable t) {
            LogUtil.warn("[AdminNexus] Failed to highlight Citizens NPC #" + npcId + ": " + t.getMessage());
            return false;
        }
    }

    /**
     * Calls the static CitizensAPI.getNPCRegistry(); returns null when isAvailable fails.
     */
    private static Object getRegistry() throws Exception {
        if (!isAvailable()) {
            return null;
        }
        Class<?> api = Class.forName("net.citizensnpcs.api.CitizensAPI");
        return api.getMethod("getNPCRegistry").invoke(null);
    }

    private static Object getNpcById(int npcId) throws Exception {
        Object registry = getRegistry();
        if (registry == null) {
            return null;
        }
        return registry.getClass().getMethod("getById", int.class).invoke(registry, npcId);
    }

    private static boolean invokeSpawn(Object npc, Location location) {
        try {
            Object result = npc.getClass().getMethod("spawn", Location.class).invoke(npc, location);
            // Only an explicit Boolean false counts as failure; a null or non-Boolean result, such
            // as from a void spawn, counts as success.
            return !(result instanceof Boolean b) || b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isSpawned(Object npc) {
        if (npc == null) {
            return false;
        }
        try {
            Object result = npc.getClass().getMethod("isSpawned").invoke(npc);
            // Only a Boolean true counts as spawned; any other result or any error means false.
            return result instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static Entity extractEntity(Object npc) {
        if (npc == null) {
            return null;
        }
        try {
            Object entityObj = npc.getClass().getMethod("getEntity").invoke(npc);
            if (!(entityObj instanceof Entity entity)) {
                return null;
            }
            return entity;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Prefers the live entity's location when spawned and falls back to getStoredLocation; both
     * are cloned so the snapshot does not share a mutable Location.
     */
    private static Location extractLocation(Object npc, boolean spawned) {
        if (npc == null) {
            return null;
        }

        if (spawned) {
            Entity entity = extractEntity(npc);
            if (entity != null) {
                return entity.getLocation().clone();
            }
        }

        try {
            Object loc = npc.getClass().getMethod("getStoredLocation").invoke(npc);
            if (!(loc instanceof Location location)) {
                return null;
            }
            return location.clone();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A non-numeric id or any reflective error gives null, so findNearestNpc skips that NPC
     * instead of aborting. A null name becomes "NPC".
     */
    private static NpcSnapshot toSnapshot(Object npc) {
        if (npc == null) {
            return null;
        }
        try {
            Object idObj = npc.getClass().getMethod("getId").invoke(npc);
            if (!(idObj instanceof Number id)) {
                return null;
            }

            Object nameObj = npc.getClass().getMethod("getName").invoke(npc);
            String name = nameObj == null ? "NPC" : String.valueOf(nameObj);

            boolean spawned = isSpawned(npc);
            Location location = extractLocation(npc, spawned);

            return new NpcSnapshot(id.intValue(), name, spawned, location);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Iterable<?> asIterable(Object registry) {
        if (registry == null) {
            return null;
        }
        if (registry instanceof Iterable<?> iterable) {
            return iterable;
        }
        try {
            Method sorted = registry.getClass().getMethod("sorted");
            Object value = sorted.invoke(registry);
            if (!(value instanceof Iterable<?> sortedIterable)) {
                return null;
            }
            return sortedIterable;
        } catch (Throwable e) {
            return null;
        }
    }
}
