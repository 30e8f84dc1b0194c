// Stand-in for the Bukkit API (no registry serves it): a silverfish, a monster.
package org.bukkit.entity;

public class Silverfish extends Monster {
}
