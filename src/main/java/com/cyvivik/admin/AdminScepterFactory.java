package com.cyvivik.admin;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;

/**
 * Creates the Admin Scepter item.
 *
 * The scepter is recognized by a persistent-data marker so admin UIs can identify it.
 * We also keep custom model data + display name as a fallback for simple matching.
 */
public class AdminScepterFactory {
    /**
     * Written as a single float and read back with intValue, so 9001 becomes 9001.0f and then 9001
     * again. 9001 is small enough to survive the float round trip unchanged.
     */
    public static final int CUSTOM_MODEL_DATA = 9001;
    public static final String DISPLAY_NAME = "<gold>Runestone Admin Scepter";

    /**
     * Built once and reused for both writing and matching. Name matching compares the whole
     * component, styling included, against this value.
     */
    public static final Component SCEPTER_DISPLAY_NAME =
            MiniMessage.miniMessage().deserialize(DISPLAY_NAME);

    private static NamespacedKey adminScepterKey;

    /**
     * Returns null if the key cannot be built. A failure is not cached, so the next call tries
     * again.
     */
    public static NamespacedKey getAdminScepterKey() {
        if (adminScepterKey == null) {
            // Uses the plugin's namespace ("runestoneadmin"), created lazily
            try {
                adminScepterKey = new NamespacedKey("runestoneadmin", "admin_scepter");
            } catch (Throwable t) {
                return null;
            }
        }
        return adminScepterKey;
    }

    /**
     * Check if an item is the Admin Scepter.
     * @param item The item to check
     * @return true if the item is the Admin Scepter
     */
    public static boolean isScepter(ItemStack item) {
        // The type is checked first, so no other material can pass through either the marker path
        // or the fallback.
        if (item == null || item.getType() != Material.BLAZE_ROD) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }

        // Prefer PDC marker
        NamespacedKey key = getAdminScepterKey();
        // Only the presence of a BYTE entry under the key counts. The stored value itself is never
        // read.
        if (key != null && meta.getPersistentDataContainer().has(key, PersistentDataType.BYTE)) {
            return true;
        }

        // Fallback: custom model data + name
        if (meta.getCustomModelDataComponent().getFloats().isEmpty()) {
            return false;
        }

        // The fallback needs both a matching first float and the exact display name. Either one
        // alone returns false.
        List<Float> cmdFloats = meta.getCustomModelDataComponent().getFloats();
        // intValue truncates, so any first float from 9001.0 up to just below 9002 matches.
        if (cmdFloats.get(0).intValue() == CUSTOM_MODEL_DATA) {
            Component name = meta.displayName();
            return name != null && name.equals(SCEPTER_DISPLAY_NAME);
        }

        return false;
    }

    /**
     * Create a new Admin Scepter item.
     * @return The Admin Scepter ItemStack
     */
    public static ItemStack createScepter() {
        ItemStack item = new ItemStack(Material.BLAZE_ROD);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.displayName(SCEPTER_DISPLAY_NAME);

            // Set custom model data
            CustomModelDataComponent cmd = meta.getCustomModelDataComponent();
            // Index 0 holds the value that isScepter compares.
            cmd.setFloats(List.of((float) CUSTOM_MODEL_DATA));
            meta.setCustomModelDataComponent(cmd);

            // PDC marker
            NamespacedKey key = getAdminScepterKey();
            // With no key, the item carries only the model data and the name, and is recognized
            // through the fallback alone.
            if (key != null) {
                meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
            }

            // Add lore
            List<Component> lore = new ArrayList<>();
            lore.add(MiniMessage.miniMessage().deserialize("<gray><i>The ultimate tool of the gods.</i></gray>"));
            lore.add(Component.empty());
            lore.add(MiniMessage.miniMessage().deserialize("<yellow>Right-click to open the Admin Nexus.</yellow>"));
            meta.lore(lore);

            // getItemMeta hands out a copy, so none of the changes above reach the item until this
            // call.
            item.setItemMeta(meta);
        }

        return item;
    }
}
