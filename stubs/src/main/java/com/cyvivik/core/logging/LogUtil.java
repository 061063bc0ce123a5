// Stand-in for RunestoneCore (com.cyvivik.core.logging.LogUtil): logs through RunestoneCore's logger.
package com.cyvivik.core.logging;

import com.cyvivik.core.RunestoneCore;

import java.util.logging.Logger;

import org.bukkit.Bukkit;

public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String message) {
        logger().info(message);
    }

    public static void warn(String message) {
        logger().warning(message);
    }

    /** RunestoneCore's logger while it is enabled, else the server's (or the JVM's, without a server). */
    private static Logger logger() {
        RunestoneCore core = RunestoneCore.getInstance();
        if (core != null && core.isEnabled()) {
            return core.getLogger();
        }
        return Bukkit.getServer() != null ? Bukkit.getLogger() : Logger.getLogger("RunestoneCore");
    }
}
