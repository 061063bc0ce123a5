// Stand-in for Citizens (net.citizensnpcs.Citizens): the plugin, which installs an empty NPC registry when enabled.
package net.citizensnpcs;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {

    public Citizens() {
    }

    @Override
    public void onEnable() {
        // Each server starts with no NPCs, even when many servers run in one JVM.
        CitizensAPI.setNPCRegistry(new NPCRegistry());
    }
}
