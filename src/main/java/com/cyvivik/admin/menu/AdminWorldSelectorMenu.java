/*
 * Builds a list of worlds for teleporting, with one button per loaded world and an icon picked
 * from the world's environment. A click stores the world name in the clicker's AdminToolSession
 * and then runs the tp_world wrapper key. The chosen world therefore reaches tp_world only through
 * that session.
 */
package com.cyvivik.admin.menu;

import com.cyvivik.admin.AdminToolWrapperExecutor;
import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Menu for selecting a world to teleport to.
 */
public final class AdminWorldSelectorMenu {

    public static void open(Player player) {
        if (player == null || !player.isOnline()) return;

        List<MenuItem> items = new ArrayList<>();
        // Slots start at 10, and the check below stops at 17, so at most seven worlds appear. For
        // example, with nine loaded worlds only the first seven in Bukkit.getWorlds() order get
        // buttons.
        int slot = 10;

        for (World world : Bukkit.getWorlds()) {
            if (slot >= 17) break;
            // The name is taken out first so that the lambda captures only a string rather than
            // the World object.
            String worldName = world.getName();
            items.add(MenuAPI.createSlottedItem("<green>" + worldName + "</green>", getWorldMaterial(world),
                    "<gray>Click to teleport to this world.</gray>", slot++, p -> {
                // The session must hold the world before execute is called, since tp_world is
                // given no world argument of its own.
                AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                session.setSelectedWorld(worldName);
                AdminToolWrapperExecutor.execute(p, "tp_world");
                return true;
            }));
        }

        items.add(MenuAPI.createSlottedItem("<gray>Back</gray>", Material.ARROW, "<gray>Return to Player Management</gray>", 22, p -> {
            AdminPlayerManagementMenu.open(p);
            return true;
        }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, "<dark_gray>Select World</dark_gray>", items.toArray(new MenuItem[0]));
    }

    /**
     * NETHER and THE_END get their own blocks, and every other environment, NORMAL included, falls
     * through to GRASS_BLOCK.
     */
    private static Material getWorldMaterial(World world) {
        return switch (world.getEnvironment()) {
            case NETHER -> Material.NETHERRACK;
            case THE_END -> Material.END_STONE;
            default -> Material.GRASS_BLOCK;
        };
    }
}
