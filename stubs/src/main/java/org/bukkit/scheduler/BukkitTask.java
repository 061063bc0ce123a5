// Stand-in for the Paper API (org.bukkit.scheduler.BukkitTask): a task that runs once at its tick.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long dueTick;

    BukkitTask(Runnable task, long dueTick) {
        this.task = task;
        this.dueTick = dueTick;
    }
}
