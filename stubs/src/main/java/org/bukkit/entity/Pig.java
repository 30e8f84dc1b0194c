// Stand-in for the Bukkit API (no registry serves it): a pig, which may wear a saddle.
package org.bukkit.entity;

public class Pig extends LivingEntity {
	private boolean saddle;

	public boolean hasSaddle() { return saddle; }

	public void setSaddle(boolean saddle) { this.saddle = saddle; }
}
