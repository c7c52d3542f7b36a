// Stand-in for Bukkit's Event, holding the cancelled state of its Cancellable.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /** Whether a handler cancelled the event. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** Cancels the event, or lets it go on. */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
