package com.cyvivik.admin;

import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.admin.listener.AdminChatInputListener;
import com.cyvivik.admin.listener.AdminScepterListener;
import com.cyvivik.admin.listener.AdminSessionListener;
import com.cyvivik.core.logging.LogUtil;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main manager for the Admin Nexus GUI system.
 */
public class AdminToolManager {
    private final JavaPlugin plugin;
    /**
     * This stays null before initialize and again after shutdown, so callers of getInstance must
     * handle null.
     */
    private static AdminToolManager instance;

    /**
     * Initialize the Admin Tool system.
     * @param plugin The JavaPlugin instance
     */
    public static void initialize(JavaPlugin plugin) {
        // Repeated calls are ignored, so listeners are registered only once per lifecycle.
        if (instance != null) {
            return;
        }
        instance = new AdminToolManager(plugin);
        // Sessions are cleared before any listener can create new ones.
        AdminToolSessionManager.clearAllSessions();
        instance.registerListeners();
    }

    private AdminToolManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Reload the Admin Tool system.
     */
    public void reload() {
        // Only session state is reset here. Listeners stay registered as they are.
        AdminToolSessionManager.clearAllSessions();
        LogUtil.info("[RunestoneAdmin] AdminTool system reloaded.");
    }

    /**
     * Register Bukkit listeners.
     */
    public void registerListeners() {
        plugin.getServer().getPluginManager().registerEvents(new AdminScepterListener(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new AdminChatInputListener(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new AdminSessionListener(), plugin);
    }

    /**
     * Shutdown the Admin Tool system and clean up resources.
     */
    public void shutdown() {
        AdminToolSessionManager.clearAllSessions();
        // Clearing the instance lets a later initialize run again.
        instance = null;
        LogUtil.info("[Admin] AdminTool system shut down.");
    }

    /**
     * Get the AdminToolManager instance (if it's been initialized).
     */
    public static AdminToolManager getInstance() {
        return instance;
    }
}
