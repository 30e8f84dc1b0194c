// Stand-in for the Bukkit API (no registry serves it): a player starts or stops sprinting.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerToggleSprintEvent extends Event {
	private final Player player;

	public PlayerToggleSprintEvent(Player player) { this.player = player; }

	public Player getPlayer() { return player; }
}
