// Stand-in for Citizens (net.citizensnpcs.api.npc.NPCRegistry): creates NPCs with ids 0, 1, 2... and finds them by id.
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.EntityType;

public class NPCRegistry implements Iterable<NPC> {
    private final List<NPC> npcs = new ArrayList<>();

    public NPCRegistry() {
    }

    /** Creates an unspawned NPC (the stand-in ignores the type); its id is the number of NPCs created before it. */
    public synchronized NPC createNPC(EntityType type, String name) {
        NPC npc = new NPC(npcs.size(), name);
        npcs.add(npc);
        return npc;
    }

    /** The NPC with that id, or null if none. */
    public synchronized NPC getById(int id) {
        return id >= 0 && id < npcs.size() ? npcs.get(id) : null;
    }

    /** The NPCs in creation order. */
    @Override
    public synchronized Iterator<NPC> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(npcs)).iterator();
    }
}
