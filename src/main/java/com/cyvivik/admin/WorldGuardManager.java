/*
 * Detects WorldGuard once, when the class is loaded, by trying the 7.x WorldGuard.getInstance()
 * and then the 6.x WorldGuardPlugin.inst(), and keeps the handle in static fields. getRegions uses
 * that handle through reflection to list a world's region ids in sorted order, and returns an
 * empty list on any failure. getCommonFlags builds a fixed, sorted list of flag names without
 * using WorldGuard at all.
 */
package com.cyvivik.admin;

import com.cyvivik.core.logging.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Utility class to interact with WorldGuard regions compatible with WG 6.x and 7.x
 */
public class WorldGuardManager {

    /**
     * Written only by the static initializer; if WorldGuard is enabled after this class loads, the
     * value stays false.
     */
    private static boolean worldGuardEnabled = false;
    private static Object worldGuardInstance = null;

    static {
        try {
            // The 6.x lookup runs only when any step of the 7.x lookup throws.
            if (Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
                try {
                    // WG 7.x: com.sk89q.worldguard.WorldGuard.getInstance()
                    Class<?> wgClass = Class.forName("com.sk89q.worldguard.WorldGuard");
                    Method getInstance = wgClass.getMethod("getInstance");
                    worldGuardInstance = getInstance.invoke(null);
                    // Enabled only when the lookup returned a non-null instance.
                    worldGuardEnabled = worldGuardInstance != null;
                } catch (Exception e) {
                    // WG 6.x: WorldGuardPlugin.inst()
                    Class<?> wgpClass = Class.forName("com.sk89q.worldguard.bukkit.WorldGuardPlugin");
                    // If this 6.x lookup also throws, the exception leaves the inner catch and is
                    // logged by the outer one, and worldGuardEnabled stays false.
                    Method inst = wgpClass.getMethod("inst");
                    worldGuardInstance = inst.invoke(null);
                    worldGuardEnabled = worldGuardInstance != null;
                }
            }
        } catch (Exception e) {
            // WG not found or incompatible
            LogUtil.warn("WorldGuard not found or incompatible: " + e.getMessage());
        }
    }

    public static boolean isEnabled() {
        return worldGuardEnabled;
    }

    /**
     * Get a list of region IDs for a given world.
     * @param world The world to check
     * @return List of region IDs sorted alphabetically, or empty list if WG not enabled
     */
    @SuppressWarnings("unchecked")
    public static List<String> getRegions(World world) {
        if (!worldGuardEnabled || worldGuardInstance == null) {
            return Collections.emptyList();
        }

        try {
            // getRegionContainer is resolved on the runtime class of whichever handle was found.
            Method getRegionContainer = worldGuardInstance.getClass().getMethod("getRegionContainer");
            Object container = getRegionContainer.invoke(worldGuardInstance);

            // Try WG 7 approach first
            try {
                // Adapt world
                Class<?> adapterClass = Class.forName("com.sk89q.worldedit.bukkit.BukkitAdapter");
                // In the 7.x API the container is keyed by WorldEdit worlds, so the Bukkit world
                // is converted with BukkitAdapter.adapt first.
                Method adaptWorld = adapterClass.getMethod("adapt", World.class);
                Object adaptedWorld = adaptWorld.invoke(null, world);

                // container.get(World)
                Method get = container.getClass().getMethod("get", Class.forName("com.sk89q.worldedit.world.World"));
                Object regionManager = get.invoke(container, adaptedWorld);

                // A null manager here falls through to the final empty-list return; the
                // Bukkit-world fallback is tried only when this path throws.
                if (regionManager != null) {
                    Method getRegions = regionManager.getClass().getMethod("getRegions");
                    Map<String, Object> regions = (Map<String, Object>) getRegions.invoke(regionManager);
                    // Copies the map keys and sorts them in natural String order, which is
                    // case-sensitive: "Spawn" sorts before "arena".
                    List<String> sortedIds = new ArrayList<>(regions.keySet());
                    Collections.sort(sortedIds);
                    return sortedIds;
                }
            } catch (Exception e) {
                // Fall back to container.get(Bukkit world)
                Method get = container.getClass().getMethod("get", World.class);
                // Fallback that passes the Bukkit world directly; exceptions thrown here are
                // caught by the outer handler.
                Object regionManager = get.invoke(container, world);

                if (regionManager != null) {
                    Method getRegions = regionManager.getClass().getMethod("getRegions");
                    Map<String, Object> regions = (Map<String, Object>) getRegions.invoke(regionManager);
                    List<String> sortedIds = new ArrayList<>(regions.keySet());
                    Collections.sort(sortedIds);
                    return sortedIds;
                }
            }

        } catch (Exception e) {
            // Any reflective failure is logged and ends in an empty list.
            LogUtil.warn("Failed to get WorldGuard regions: " + e.getMessage());
        }

        return Collections.emptyList();
    }

    /**
     * Get list of standard flags supported by this manager.
     */
    public static List<String> getCommonFlags() {
        // A new mutable list is built on each call, so callers can change it without affecting
        // later calls.
        List<String> flags = new ArrayList<>();
        // Build & Interaction flags
        flags.add("passthrough");
        flags.add("build");
        flags.add("pvp");

        flags.add("mob-damage");
        flags.add("mob-spawning");
        flags.add("creeper-explosion");
        flags.add("enderman-teleport");
        flags.add("enderpearl");
        flags.add("ghast-fireball");

        flags.add("greeting");
        flags.add("farewell");
        flags.add("notify-enter");
        flags.add("notify-exit");

        flags.add("deny-spawn");
        flags.add("heal-delay");
        flags.add("heal-amount");
        flags.add("teleport");
        flags.add("spawn");
        flags.add("buyable");
        flags.add("pvp-delay");

        // Sorted so the order does not depend on insertion; the 20 names start with "build",
        // "buyable", "creeper-explosion", and "pvp" comes before "pvp-delay".
        Collections.sort(flags);
        return flags;
    }
}
