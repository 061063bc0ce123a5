// Stand-in for RunestoneCore (com.cyvivik.core.graves.GravesManager): the graves read from graves.txt,
// kept in memory.
package com.cyvivik.core.graves;

import com.cyvivik.core.RunestoneCore;
import com.cyvivik.core.logging.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class GravesManager {
    private static GravesManager instance = new GravesManager();

    private final Map<String, GraveRecord> graves = new LinkedHashMap<>();

    private GravesManager() {
    }

    public static GravesManager get() {
        return instance;
    }

    /**
     * Replaces the graves with those of the file (none when it is missing). One grave a line:
     * {@code <graveId> <ownerName> <world> <x> <y> <z> <diedAtEpochMillis> <expiresAtEpochMillis>
     * [MATERIAL:amount,MATERIAL:amount...]}; blank lines and lines starting with # are skipped, and a
     * malformed line is skipped with a warning.
     */
    public static void load(File file) {
        instance = new GravesManager();
        RunestoneCore.readRecords(file, 8, 9, f -> {
            if (instance.graves.containsKey(f[0])) {
                throw new IllegalArgumentException("duplicate grave id " + f[0]);
            }
            List<ItemStack> items = new ArrayList<>();
            if (f.length == 9) {
                for (String entry : f[8].split(",")) {
                    items.add(parseItem(entry));
                }
            }
            instance.graves.put(f[0], new GraveRecord(f[0], RunestoneCore.offlineId(f[1]), f[2], Integer.parseInt(f[3]),
                    Integer.parseInt(f[4]), Integer.parseInt(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7]), items));
        });
        LogUtil.info("Loaded " + instance.graves.size() + " grave(s)");
    }

    /** The owner's most recent grave that is neither expired nor recovered, or null. */
    public GraveRecord getLatestDeathRecord(UUID owner) {
        GraveRecord latest = null;
        for (GraveRecord grave : graves.values()) {
            if (grave.getOwnerId().equals(owner) && !grave.isExpired() && !grave.isRecovered()
                    && (latest == null || grave.getDiedAt() > latest.getDiedAt())) {
                latest = grave;
            }
        }
        return latest;
    }

    /** Forgets every expired grave; returns how many there were. */
    public int cleanupExpired() {
        int before = graves.size();
        graves.values().removeIf(GraveRecord::isExpired);
        return before - graves.size();
    }

    /**
     * Gives the grave's items to the recoverer and marks it recovered. False when the grave is unknown,
     * expired or already recovered, or when the recoverer's inventory lacks room for every item (the
     * grave then stays as it was).
     */
    public boolean tryRecover(String graveId, Player recoverer) {
        GraveRecord grave = graveId == null ? null : graves.get(graveId);
        if (grave == null || grave.isExpired() || grave.isRecovered() || recoverer == null) {
            return false;
        }
        Inventory inventory = recoverer.getInventory();
        int free = 0;
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) == null) {
                free++;
            }
        }
        if (free < grave.getItems().size()) {
            return false;
        }
        grave.markRecovered();
        for (ItemStack item : grave.getItems()) {
            inventory.addItem(new ItemStack(item.getType(), item.getAmount()));
        }
        return true;
    }

    /** "MATERIAL:amount", the amount positive. */
    private static ItemStack parseItem(String entry) {
        String[] parts = entry.split(":");
        if (parts.length != 2) {
            throw new IllegalArgumentException("bad item '" + entry + "'");
        }
        Material material = Material.valueOf(parts[0].toUpperCase(Locale.ROOT));
        int amount = Integer.parseInt(parts[1]);
        if (material.isAir() || amount <= 0) {
            throw new IllegalArgumentException("bad item '" + entry + "'");
        }
        return new ItemStack(material, amount);
    }
}
