// Stand-in for the Bukkit API (no registry serves it): a mob or a player.
package org.bukkit.entity;

public class LivingEntity extends Entity {
}
