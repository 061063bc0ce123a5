// Stand-in for RunestoneCore (com.cyvivik.core.graves.GraveRecord): where a player died, what they left,
// until when it lasts and whether it was recovered.
package com.cyvivik.core.graves;

import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public final class GraveRecord {
    private final String graveId;
    private final UUID ownerId;
    private final String world;
    private final int x;
    private final int y;
    private final int z;
    private final long diedAt;
    private final long expiresAt;
    private final List<ItemStack> items;
    private boolean recovered;

    public GraveRecord(String graveId, UUID ownerId, String world, int x, int y, int z, long diedAt, long expiresAt,
            List<ItemStack> items) {
        this.graveId = graveId;
        this.ownerId = ownerId;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.diedAt = diedAt;
        this.expiresAt = expiresAt;
        this.items = List.copyOf(items);
    }

    public String getGraveId() {
        return graveId;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public String getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** Epoch millis of the death. */
    public long getDiedAt() {
        return diedAt;
    }

    /** The items left in the grave; recovering gives out copies. */
    public List<ItemStack> getItems() {
        return items;
    }

    public boolean isExpired() {
        return expiresAt <= System.currentTimeMillis();
    }

    public boolean isRecovered() {
        return recovered;
    }

    void markRecovered() {
        recovered = true;
    }
}
