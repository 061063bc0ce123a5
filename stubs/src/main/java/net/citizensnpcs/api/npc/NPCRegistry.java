// Stand-in for Citizens (net.citizensnpcs.api.npc.NPCRegistry): creates NPCs with ids 0, 1, 2... and finds them by id.
// A destroyed NPC leaves the registry and its id is not handed out again.
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.EntityType;

public class NPCRegistry implements Iterable<NPC> {
    private final Map<Integer, NPC> npcs = new LinkedHashMap<>();
    private int nextId;

    public NPCRegistry() {
    }

    /** Creates an unspawned NPC (the stand-in ignores the type); its id is the number of NPCs created before it. */
    public synchronized NPC createNPC(EntityType type, String name) {
        NPC npc = new NPC(this, nextId++, name);
        npcs.put(npc.getId(), npc);
        return npc;
    }

    synchronized void remove(NPC npc) {
        npcs.remove(npc.getId());
    }

    /** The NPC with that id, or null if none. */
    public synchronized NPC getById(int id) {
        return npcs.get(id);
    }

    /** The NPCs in creation order. */
    @Override
    public synchronized Iterator<NPC> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(npcs.values())).iterator();
    }
}
