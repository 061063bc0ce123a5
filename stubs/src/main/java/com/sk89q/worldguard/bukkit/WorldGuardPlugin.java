// Stand-in for WorldGuard 6.x (com.sk89q.worldguard.bukkit.WorldGuardPlugin): the plugin, which reads its
// regions from plugins/WorldGuard/regions.txt ("<world> <regionId>" a line; blank and # lines skipped).
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private static volatile WorldGuardPlugin instance;
    // The regions of the last enabled WorldGuard. They are static because callers may keep the first
    // instance of the JVM while tests start many servers, each with its own regions.txt.
    private static volatile RegionContainer regionContainer = new RegionContainer(Map.of());

    public WorldGuardPlugin() {
    }

    /** The enabled WorldGuard, or null if none is enabled. */
    public static WorldGuardPlugin inst() {
        return instance;
    }

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }

    @Override
    public void onEnable() {
        regionContainer = new RegionContainer(loadRegions(new File(getDataFolder(), "regions.txt")));
        instance = this;
    }

    @Override
    public void onDisable() {
        if (instance == this) {
            instance = null;
            regionContainer = new RegionContainer(Map.of());
        }
    }

    /** Region managers by world name; a missing file means no regions. */
    private Map<String, RegionManager> loadRegions(File file) {
        Map<String, RegionManager> managers = new HashMap<>();
        if (!file.isFile()) {
            return managers;
        }
        try {
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                if (parts.length != 2) {
                    getLogger().warning("Skipping malformed line in " + file.getName() + ": " + raw);
                    continue;
                }
                managers.computeIfAbsent(parts[0], world -> new RegionManager()).addRegion(parts[1]);
            }
        } catch (IOException e) {
            getLogger().warning("Could not read " + file + ": " + e.getMessage());
        }
        return managers;
    }
}
