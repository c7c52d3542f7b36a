// Stand-in for Bukkit's PluginManager: registers listeners and calls events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Registers the listener's @EventHandler methods. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods count; Bukkit also takes the class's non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Runs the event's handlers by priority, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Map.Entry<Listener, Method> handler : handlers) {
                Method method = handler.getValue();
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (annotation.priority() == priority && method.getParameterTypes()[0].isInstance(event)
                        && !(annotation.ignoreCancelled() && event.isCancelled())) {
                    try {
                        method.invoke(handler.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        // Bukkit logs a handler's exception and goes on; here it is thrown.
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause(), e);
                    }
                }
            }
        }
    }
}
