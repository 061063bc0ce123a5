// Stand-in for RunestoneCore (com.cyvivik.core.menu.MenuHolder): owns a menu inventory and its items by
// slot, which is how the click listener tells menus from other inventories.
package com.cyvivik.core.menu;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

final class MenuHolder implements InventoryHolder {
    private final Map<Integer, MenuItem> items = new HashMap<>();
    private Inventory inventory;

    void put(MenuItem item) {
        items.put(item.getSlot(), item);
    }

    /** The item in that slot, or null. */
    MenuItem getItem(int slot) {
        return items.get(slot);
    }

    void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
