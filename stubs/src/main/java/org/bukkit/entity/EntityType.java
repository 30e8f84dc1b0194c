// Stand-in for the Bukkit API (no registry serves it): the kinds of mob, by the names the config uses.
package org.bukkit.entity;

import java.util.function.Supplier;

import org.bukkit.Location;

public enum EntityType {
	CHICKEN("Chicken", LivingEntity::new), COW("Cow", Cow::new), CREEPER("Creeper", Monster::new), PIG("Pig", Pig::new),
	SILVERFISH("Silverfish", Silverfish::new), SKELETON("Skeleton", Monster::new), SPIDER("Spider", Monster::new),
	VILLAGER("Villager", Villager::new), ZOMBIE("Zombie", Monster::new);

	private final String name;
	private final Supplier<LivingEntity> kind;

	EntityType(String name, Supplier<LivingEntity> kind) {
		this.name = name;
		this.kind = kind;
	}

	// A new entity of this type at the location, for the world to add
	public LivingEntity create(Location loc) {
		LivingEntity entity = kind.get();
		entity.type = this;
		entity.location = loc;
		return entity;
	}

	public static EntityType fromName(String name) {
		for (EntityType type : values()) {
			if (type.name.equalsIgnoreCase(name)) { return type; }
		}
		return null;
	}

	public String getName() { return name; }
}
