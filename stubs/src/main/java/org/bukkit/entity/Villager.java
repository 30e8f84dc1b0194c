// Stand-in for the Bukkit API (no registry serves it): a villager.
package org.bukkit.entity;

public class Villager extends LivingEntity {
}
