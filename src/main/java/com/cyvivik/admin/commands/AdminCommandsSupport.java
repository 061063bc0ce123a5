/*
 * Gives the admin scepter item to a target player and reports the result, with wording that
 * depends on whether the sender gave it to themselves or to another player.
 */
package com.cyvivik.admin.commands;

import com.cyvivik.admin.AdminScepterFactory;
import com.cyvivik.core.messaging.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class AdminCommandsSupport {

    private AdminCommandsSupport() {
    }

    //Execute the admin scepter give command
    public static int executeScepterGive(CommandSender source, Player target) {
        if (target == null) {
            return 0;
        }

        // addItem returns the stacks it could not store, so a non-empty result means the scepter
        // did not fit. This case still returns 1; only a null target returns 0.
        if (!target.getInventory().addItem(AdminScepterFactory.createScepter()).isEmpty()) {
            Messages.sendError(source, "<red>Failed to give Admin Scepter: the inventory of <yellow>" + target.getName() + "</yellow> is full.</red>");
            return 1;
        }

        if (source == target) {
            Messages.sendSuccess(source, "<green>You have been given the Admin Scepter.</green>");
        } else {
            Messages.sendSuccess(source, "<green>Gave Admin Scepter to <yellow>" + target.getName() + "</yellow>.</green>");
            Messages.sendInfo(target, "<green>You have been given the Admin Scepter.</green>");
        }

        return 1;
    }
}
