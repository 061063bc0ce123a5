package com.cyvivik.admin.commands;

import com.cyvivik.admin.AdminToolManager;
import com.cyvivik.core.messaging.Messages;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Sets the executor of /runestoneadmin, declared in plugin.yml with the runestone.admin permission.
 */
public final class AdminCommandRegistrar {
    private final JavaPlugin plugin;

    public AdminCommandRegistrar(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void register() {
        // Returning false makes the server answer with the command's usage.
        plugin.getCommand("runestoneadmin").setExecutor((sender, cmd, label, args) -> {
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                AdminToolManager.getInstance().reload();
                Messages.sendSuccess(sender, "<green>Admin Nexus reloaded.</green>");
                return true;
            }

            if (args.length >= 2 && args.length <= 3 && args[0].equalsIgnoreCase("scepter") && args[1].equalsIgnoreCase("give")) {
                // Without a name, a player sender gives the scepter to themselves.
                Player target = args.length == 3 ? Bukkit.getPlayerExact(args[2])
                        : sender instanceof Player self ? self : null;
                if (AdminCommandsSupport.executeScepterGive(sender, target) == 0) {
                    Messages.sendError(sender, "<red>Player not found" + (args.length == 3 ? ": <yellow>" + args[2] + "</yellow>" : "") + ".</red>");
                }
                return true;
            }

            return false;
        });
    }
}
