// Stand-in for the Bukkit API (no registry serves it): a hostile mob (Zombie, Skeleton, Spider, Creeper, Silverfish).
package org.bukkit.entity;

public class Monster extends LivingEntity {
}
