// Stand-in for RunestoneCore (com.cyvivik.core.api.claims.Claim): a player's rectangle of land in one
// world, with inclusive block bounds, and the players trusted in it.
package com.cyvivik.core.api.claims;

import java.util.Set;
import java.util.UUID;

public final class Claim {
    private final UUID ownerId;
    private final String world;
    private final int minX;
    private final int minZ;
    private final int maxX;
    private final int maxZ;
    private final Set<UUID> trusted;

    /** The corners may be given in any order. */
    public Claim(UUID ownerId, String world, int x1, int z1, int x2, int z2, Set<UUID> trusted) {
        this.ownerId = ownerId;
        this.world = world;
        this.minX = Math.min(x1, x2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxZ = Math.max(z1, z2);
        this.trusted = Set.copyOf(trusted);
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public String getWorld() {
        return world;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxZ() {
        return maxZ;
    }

    public Set<UUID> getTrusted() {
        return trusted;
    }

    /** Whether the block column at x, z of that world lies inside the claim. */
    public boolean contains(String worldName, int x, int z) {
        return world.equals(worldName) && x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }
}
