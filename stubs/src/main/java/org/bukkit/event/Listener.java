// Stand-in for the Paper API (org.bukkit.event.Listener).
package org.bukkit.event;

public interface Listener {
}
