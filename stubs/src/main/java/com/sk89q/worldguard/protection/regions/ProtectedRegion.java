// Stand-in for WorldGuard 6.x (com.sk89q.worldguard.protection.regions.ProtectedRegion): a region known by its id.
package com.sk89q.worldguard.protection.regions;

public class ProtectedRegion {
    private final String id;

    public ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
