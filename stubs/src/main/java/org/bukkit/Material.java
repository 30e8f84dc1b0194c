// Stand-in for the Bukkit API (no registry serves it): the items a player can hold.
package org.bukkit;

public enum Material {
	AIR, SADDLE, SLIME_BALL
}
