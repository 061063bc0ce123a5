// Stand-in for Citizens (net.citizensnpcs.api.CitizensAPI): static access to the NPC registry.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {
    private static volatile NPCRegistry registry;

    private CitizensAPI() {
    }

    /** The registry of the last enabled Citizens, or null if Citizens was never enabled. */
    public static NPCRegistry getNPCRegistry() {
        return registry;
    }

    /** Called by the Citizens plugin when it is enabled. */
    public static void setNPCRegistry(NPCRegistry registry) {
        CitizensAPI.registry = registry;
    }
}
