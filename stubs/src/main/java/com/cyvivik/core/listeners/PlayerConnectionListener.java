// Stand-in for RunestoneCore (com.cyvivik.core.listeners.PlayerConnectionListener): only the Login Hub
// Compass hand-out that the project calls.
package com.cyvivik.core.listeners;

import com.cyvivik.core.messaging.MiniMessageUtil;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class PlayerConnectionListener {
    private PlayerConnectionListener() {
    }

    /** Adds a "Login Hub Compass" to the player's inventory; false when it did not fit. */
    public static boolean giveLoginHubCompassItem(Player player) {
        if (player == null) {
            return false;
        }
        ItemStack compass = new ItemStack(Material.COMPASS);
        ItemMeta meta = compass.getItemMeta();
        meta.displayName(MiniMessageUtil.parse("<aqua>Login Hub Compass</aqua>"));
        compass.setItemMeta(meta);
        return player.getInventory().addItem(compass).isEmpty();
    }
}
