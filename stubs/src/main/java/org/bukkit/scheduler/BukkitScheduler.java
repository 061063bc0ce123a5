// Stand-in for the Paper API (org.bukkit.scheduler.BukkitScheduler): runTask runs on the next tick,
// runTaskLater after its delay; the host advances the ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    /** Advances one tick and runs the tasks that are due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        List<BukkitTask> due = tasks.stream().filter(task -> task.dueTick <= currentTick).toList();
        tasks.removeAll(due);
        for (BukkitTask task : due) {
            task.task.run();
        }
    }

    /** Whether a task is due on the next tick. */
    public boolean hasTaskDueNextTick() {
        return tasks.stream().anyMatch(task -> task.dueTick <= currentTick + 1);
    }
}
