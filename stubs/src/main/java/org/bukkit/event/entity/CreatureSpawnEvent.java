// Stand-in for the Bukkit API (no registry serves it): a mob appears in the world.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
	public enum SpawnReason { NATURAL, CUSTOM }

	private final LivingEntity entity;
	private final SpawnReason reason;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
		this.entity = entity;
		this.reason = reason;
	}

	public LivingEntity getEntity() { return entity; }

	public EntityType getEntityType() { return entity.getType(); }

	public Location getLocation() { return entity.getLocation(); }

	public SpawnReason getSpawnReason() { return reason; }
}
