// Stand-in for RunestoneCore (com.cyvivik.core.RunestoneCore): the plugin that resets the core services,
// listens for menu clicks and loads claims.txt and graves.txt from its data folder.
package com.cyvivik.core;

import com.cyvivik.core.claims.ClaimsManager;
import com.cyvivik.core.graves.GravesManager;
import com.cyvivik.core.menu.MenuListener;
import com.cyvivik.core.moderation.ModerationManager;
import com.cyvivik.core.moderation.jail.JailManager;
import com.cyvivik.core.moderation.playercontrol.GodModeManager;
import com.cyvivik.core.moderation.playercontrol.VanishManager;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class RunestoneCore extends JavaPlugin {
    private static RunestoneCore instance;

    /** The enabled plugin, or null while none is enabled. */
    public static RunestoneCore getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        // Every enable starts from fresh state, since one JVM may run several servers.
        ModerationManager.reset();
        JailManager.reset();
        VanishManager.reset();
        GodModeManager.reset();
        getServer().getPluginManager().registerEvents(new MenuListener(), this);
        ClaimsManager.load(new File(getDataFolder(), "claims.txt"));
        GravesManager.load(new File(getDataFolder(), "graves.txt"));
    }

    @Override
    public void onDisable() {
        if (instance == this) {
            instance = null;
        }
    }
}
