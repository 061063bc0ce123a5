/*
 * Plugin entry point. On enable it publishes the static instance, initializes AdminToolManager and
 * registers commands; on disable it shuts the manager down if one exists and clears the instance.
 */
package com.cyvivik.admin;

import com.cyvivik.admin.commands.AdminCommandRegistrar;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runestone Admin Nexus plugin (admin-nexus)
 */
public class RunestoneAdminTool extends JavaPlugin {
    private static RunestoneAdminTool instance;

    @Override
    public void onEnable() {
        // Set before the manager and commands are set up, so getInstance is non-null during their
        // setup.
        instance = this;

        AdminToolManager.initialize(this);

        new AdminCommandRegistrar(this).register();
        getLogger().info("RunestoneAdminTool has been enabled.");
    }

    @Override
    public void onDisable() {
        if (AdminToolManager.getInstance() != null) {
            AdminToolManager.getInstance().shutdown();
        }

        instance = null;
        getLogger().info("RunestoneAdminTool has been disabled.");
    }

    public static RunestoneAdminTool getInstance() {
        return instance;
    }
}
