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

import com.cyvivik.core.logging.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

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

    /**
     * Hands each record of a data file (nothing when it is missing) to the reader as its fields,
     * separated by spaces. Blank lines and lines starting with # are skipped; a line with another
     * number of fields, or one the reader rejects with an IllegalArgumentException, is skipped with a
     * warning.
     */
    public static void readRecords(File file, int minFields, int maxFields, Consumer<String[]> reader) {
        if (!file.isFile()) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.warn("Could not read " + file + ": " + e.getMessage());
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\s+");
            try {
                if (fields.length < minFields || fields.length > maxFields) {
                    throw new IllegalArgumentException("expected " + minFields + " to " + maxFields + " fields, found " + fields.length);
                }
                reader.accept(fields);
            } catch (IllegalArgumentException e) {
                LogUtil.warn("Skipping line " + (i + 1) + " of " + file.getName() + ": " + e.getMessage());
            }
        }
    }

    /** The offline-mode UUID of a player name, as the server gives it. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
