// Stand-in for RunestoneCore (com.cyvivik.core.messaging.MiniMessageUtil): MiniMessage text to components.
package com.cyvivik.core.messaging;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class MiniMessageUtil {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private MiniMessageUtil() {
    }

    /** Parses MiniMessage tags; plain text passes through, and null gives an empty component. */
    public static Component parse(String text) {
        return text == null ? Component.empty() : MINI_MESSAGE.deserialize(text);
    }
}
