// Stand-in for RunestoneCore (com.cyvivik.core.claims.ClaimsManager): the claims read from claims.txt,
// kept in memory.
package com.cyvivik.core.claims;

import com.cyvivik.core.RunestoneCore;
import com.cyvivik.core.api.claims.Claim;
import com.cyvivik.core.logging.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public final class ClaimsManager {
    private static ClaimsManager instance = new ClaimsManager();

    private final List<Claim> claims = new ArrayList<>();

    private ClaimsManager() {
    }

    public static ClaimsManager getInstance() {
        return instance;
    }

    /**
     * Replaces the claims with those of the file (none when it is missing). One claim a line:
     * {@code <ownerName> <world> <minX> <minZ> <maxX> <maxZ> [trustedName,trustedName...]}; blank lines
     * and lines starting with # are skipped, and a malformed line is skipped with a warning.
     */
    public static void load(File file) {
        instance = new ClaimsManager();
        RunestoneCore.readRecords(file, 6, 7, f -> {
            Set<UUID> trusted = new HashSet<>();
            if (f.length == 7) {
                for (String name : f[6].split(",")) {
                    if (!name.isEmpty()) {
                        trusted.add(RunestoneCore.offlineId(name));
                    }
                }
            }
            instance.claims.add(new Claim(RunestoneCore.offlineId(f[0]), f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                    Integer.parseInt(f[4]), Integer.parseInt(f[5]), trusted));
        });
        LogUtil.info("Loaded " + instance.claims.size() + " claim(s)");
    }

    /** The owner's claims, in file order. */
    public List<Claim> getClaims(UUID owner) {
        List<Claim> owned = new ArrayList<>();
        for (Claim claim : claims) {
            if (claim.getOwnerId().equals(owner)) {
                owned.add(claim);
            }
        }
        return owned;
    }

    public Optional<Claim> getClaimAt(Location location) {
        if (location == null || location.getWorld() == null) {
            return Optional.empty();
        }
        for (Claim claim : claims) {
            if (claim.contains(location.getWorld().getName(), location.getBlockX(), location.getBlockZ())) {
                return Optional.of(claim);
            }
        }
        return Optional.empty();
    }

    /**
     * Deletes the claim at the location, if the actor owns it or admin override is set; false when
     * there is no claim there or the actor may not delete it.
     */
    public boolean deleteClaimAt(UUID actor, Location location, boolean adminOverride) {
        Optional<Claim> claim = getClaimAt(location);
        if (claim.isEmpty() || (!adminOverride && !claim.get().getOwnerId().equals(actor))) {
            return false;
        }
        return claims.remove(claim.get());
    }

    /** The offline-mode UUID of a player name, as the server gives it. */
}
