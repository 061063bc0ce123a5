// Stand-in for RunestoneCore (com.cyvivik.core.menu.MenuListener): keeps items in menus and runs the
// handler of the clicked slot.
package com.cyvivik.core.menu;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public final class MenuListener implements Listener {
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof MenuHolder holder)) {
            return;
        }
        event.setCancelled(true);
        MenuItem item = holder.getItem(event.getRawSlot());
        if (item != null && item.getHandler() != null) {
            item.getHandler().test(event.getWhoClicked());
        }
    }
}
