// Stand-in for WorldGuard 6.x (com.sk89q.worldguard.bukkit.RegionContainer): the region managers, keyed by world name.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.Map;

import org.bukkit.World;

public class RegionContainer {
    private final Map<String, RegionManager> managers;

    RegionContainer(Map<String, RegionManager> managers) {
        this.managers = Map.copyOf(managers);
    }

    /** The manager of the world (matched by name; empty if it has no regions), or null for a null world. */
    public RegionManager get(World world) {
        if (world == null) {
            return null;
        }
        return managers.getOrDefault(world.getName(), new RegionManager());
    }
}
