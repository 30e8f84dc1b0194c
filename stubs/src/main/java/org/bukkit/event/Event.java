// Stand-in for the Bukkit API (no registry serves it): something that happens in the game, for listeners.
package org.bukkit.event;

public class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
