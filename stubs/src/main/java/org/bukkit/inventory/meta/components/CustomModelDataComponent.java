// Stand-in for the Paper API (org.bukkit.inventory.meta.components.CustomModelDataComponent).
package org.bukkit.inventory.meta.components;

import java.util.List;

/**
 * Holds floats only, while Paper's also holds flags, strings and colors.
 */
public class CustomModelDataComponent {
    private List<Float> floats = List.of();

    public List<Float> getFloats() {
        return floats;
    }

    public void setFloats(List<Float> floats) {
        this.floats = List.copyOf(floats);
    }
}
