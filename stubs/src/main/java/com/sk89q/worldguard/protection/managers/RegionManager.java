// Stand-in for WorldGuard 6.x (com.sk89q.worldguard.protection.managers.RegionManager): the regions of one world.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public RegionManager() {
    }

    /** Adds a region of that id, replacing any region of the same id. */
    public void addRegion(String id) {
        regions.put(id, new ProtectedRegion(id));
    }

    /** The regions by id, in the order they were added; read-only. */
    public Map<String, ProtectedRegion> getRegions() {
        return Collections.unmodifiableMap(regions);
    }
}
