// Stand-in for the Paper API (org.bukkit.command.Command): a command as plugin.yml declares it.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final String usage;
    private final String permission;
    private final List<String> aliases;

    /**
     * Bukkit's constructor takes a description here, not a permission, which it sets through
     * setPermission instead.
     */
    protected Command(String name, String usage, String permission, List<String> aliases) {
        this.name = name;
        this.usage = usage == null ? "/" + name : usage;
        this.permission = permission;
        this.aliases = aliases == null ? List.of() : aliases;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
