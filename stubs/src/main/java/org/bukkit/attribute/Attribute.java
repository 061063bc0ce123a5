// Stand-in for the Paper API (org.bukkit.attribute.Attribute).
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
