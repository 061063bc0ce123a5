// Stand-in for Citizens (net.citizensnpcs.api.npc.NPC): a named NPC that can be spawned as an entity at a location.
package net.citizensnpcs.api.npc;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class NPC {
    private final NPCRegistry registry;
    private final int id;
    private final String name;
    private Entity entity;
    private Location storedLocation;

    NPC(NPCRegistry registry, int id, String name) {
        this.registry = registry;
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Spawns the NPC's entity at the location; false if the location is null or it is already spawned. */
    public boolean spawn(Location location) {
        if (location == null || isSpawned()) {
            return false;
        }
        storedLocation = location.clone();
        entity = new Entity(location);
        return true;
    }

    /** Despawns the NPC and removes it from its registry. */
    public void destroy() {
        entity = null;
        registry.remove(this);
    }

    public boolean isSpawned() {
        return entity != null;
    }

    /** The spawned entity, or null when not spawned. */
    public Entity getEntity() {
        return entity;
    }

    /** Where the entity is while spawned, else where it was last spawned (null if never). */
    public Location getStoredLocation() {
        if (entity != null) {
            return entity.getLocation();
        }
        return storedLocation == null ? null : storedLocation.clone();
    }
}
