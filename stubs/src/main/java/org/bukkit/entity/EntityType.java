// Stand-in for the Paper API (org.bukkit.entity.EntityType).
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
