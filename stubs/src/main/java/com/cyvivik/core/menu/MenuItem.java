// Stand-in for RunestoneCore (com.cyvivik.core.menu.MenuItem): an item placed in a menu slot, with the
// handler run when it is clicked.
package com.cyvivik.core.menu;

import java.util.function.Predicate;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class MenuItem {
    private final int slot;
    private final ItemStack item;
    private final Predicate<Player> handler;

    MenuItem(int slot, ItemStack item, Predicate<Player> handler) {
        this.slot = slot;
        this.item = item;
        this.handler = handler;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getItem() {
        return item;
    }

    /** Takes the clicking player; returns whether the click was handled. */
    public Predicate<Player> getHandler() {
        return handler;
    }
}
