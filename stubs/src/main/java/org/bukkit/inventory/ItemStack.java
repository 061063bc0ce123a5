// Stand-in for the Paper API (org.bukkit.inventory.ItemStack): a material and a copy-on-read meta.
package org.bukkit.inventory;

import java.util.stream.Collectors;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** A copy of the meta, or null for air; changes reach the item only through setItemMeta. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) {
            return null;
        }
        if (meta == null) {
            return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
        }
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** "name (MATERIAL) | lore | lore", the way the stand-in console shows an item. */
    public String describe() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        String name = meta != null && meta.displayName() != null ? plain.serialize(meta.displayName()) : type.name();
        String lore = meta == null || meta.lore() == null ? ""
                : meta.lore().stream().map(line -> " | " + plain.serialize(line)).collect(Collectors.joining());
        return name + " (" + type + ")" + (amount > 1 ? " x" + amount : "") + lore;
    }
}
