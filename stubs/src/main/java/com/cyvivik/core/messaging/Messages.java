// Stand-in for RunestoneCore (com.cyvivik.core.messaging.Messages): sends MiniMessage chat to a sender.
package com.cyvivik.core.messaging;

import org.bukkit.command.CommandSender;

public final class Messages {
    private Messages() {
    }

    public static void sendSuccess(CommandSender sender, String miniMessage) {
        send(sender, miniMessage);
    }

    public static void sendError(CommandSender sender, String miniMessage) {
        send(sender, miniMessage);
    }

    public static void sendInfo(CommandSender sender, String miniMessage) {
        send(sender, miniMessage);
    }

    private static void send(CommandSender sender, String miniMessage) {
        if (sender != null) {
            sender.sendMessage(MiniMessageUtil.parse(miniMessage));
        }
    }
}
