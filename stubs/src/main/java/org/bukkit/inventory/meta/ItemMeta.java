// Stand-in for the Paper API (org.bukkit.inventory.meta.ItemMeta): display name, lore, persistent data
// and custom model data.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A concrete class here, though Paper's ItemMeta is an interface.
 */
public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore;
    private PersistentDataContainer data = new PersistentDataContainer();
    private List<Float> customModelFloats = List.of();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    /**
     * Only the floats carry over, while Paper's component also holds flags, strings and colors.
     */
    public CustomModelDataComponent getCustomModelDataComponent() {
        CustomModelDataComponent component = new CustomModelDataComponent();
        component.setFloats(customModelFloats);
        return component;
    }

    public void setCustomModelDataComponent(CustomModelDataComponent component) {
        customModelFloats = List.copyOf(component.getFloats());
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
