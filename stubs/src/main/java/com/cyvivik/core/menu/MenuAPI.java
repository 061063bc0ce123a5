// Stand-in for RunestoneCore (com.cyvivik.core.menu.MenuAPI): builds menu items and opens chest menus
// whose clicks run the items' handlers (see MenuListener).
package com.cyvivik.core.menu;

import com.cyvivik.core.messaging.MiniMessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class MenuAPI {
    private static final int MAX_ROWS = 6;

    private MenuAPI() {
    }

    /** An item of that material; the lore is split into lines at "\n", and null or "" gives no lore. */
    public static MenuItem createSlottedItem(String name, Material material, String lore, int slot, Predicate<Player> handler) {
        return createCustomSlottedItem(name, material, lore, null, slot, handler);
    }

    /** An item of that material with one lore line per entry. */
    public static MenuItem createSlottedItem(String name, Material material, String[] lore, int slot, Predicate<Player> handler) {
        return new MenuItem(slot, decorate(new ItemStack(material), name, lore == null ? List.of() : Arrays.asList(lore)), handler);
    }

    /** Like createSlottedItem, but names the given item (such as a player head), or a new one when null. */
    public static MenuItem createCustomSlottedItem(String name, Material material, String lore, ItemStack base, int slot,
            Predicate<Player> handler) {
        List<String> lines = lore == null || lore.isEmpty() ? List.of() : List.of(lore.split("\n", -1));
        return new MenuItem(slot, decorate(base != null ? base : new ItemStack(material), name, lines), handler);
    }

    /** Opens the menu for the viewer if online, with enough rows (at most six) for the highest slot. */
    public static void createMenu(UUID viewer, MenuType type, String title, MenuItem... items) {
        Player player = viewer == null ? null : Bukkit.getPlayer(viewer);
        if (player == null || !player.isOnline()) {
            return;
        }
        int highest = 0;
        for (MenuItem item : items) {
            highest = Math.max(highest, item.getSlot());
        }
        int rows = Math.min(MAX_ROWS, highest / 9 + 1);
        MenuHolder holder = new MenuHolder();
        Inventory inventory = Bukkit.createInventory(holder, rows * 9, MiniMessageUtil.parse(title));
        holder.setInventory(inventory);
        for (MenuItem item : items) {
            if (item.getSlot() >= 0 && item.getSlot() < inventory.getSize()) {
                inventory.setItem(item.getSlot(), item.getItem());
                holder.put(item);
            }
        }
        player.openInventory(inventory);
    }

    private static ItemStack decorate(ItemStack item, String name, List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(MiniMessageUtil.parse(name));
            List<Component> lines = new ArrayList<>();
            for (String line : lore) {
                lines.add(MiniMessageUtil.parse(line));
            }
            meta.lore(lines.isEmpty() ? null : lines);
            item.setItemMeta(meta);
        }
        return item;
    }
}
