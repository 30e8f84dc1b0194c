// Stand-in for the Bukkit API (no registry serves it): a cow.
package org.bukkit.entity;

public class Cow extends LivingEntity {
}
