// Stand-in for Folia's EntityScheduler: tasks wait for the entity's next tick.
package io.papermc.paper.threadedregions.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

public class EntityScheduler {

    private final List<Runnable> queued = new ArrayList<>();

    /** Queues a task for the next tick; no entity is removed here, so retired never runs. */
    public void run(JavaPlugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        // Unlike Folia's, this run returns no task.
        queued.add(() -> task.accept(new ScheduledTask()));
    }

    /** Runs the tasks queued before this tick. */
    public void tick() {
        List<Runnable> tasks = new ArrayList<>(queued);
        queued.clear();
        tasks.forEach(Runnable::run);
    }
}
