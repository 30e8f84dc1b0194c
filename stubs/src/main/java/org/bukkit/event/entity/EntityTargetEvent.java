// Stand-in for the Bukkit API (no registry serves it): a mob picks a target.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityTargetEvent extends Event {
	public enum TargetReason {
		TARGET_DIED, CLOSEST_PLAYER, PIG_ZOMBIE_TARGET, FORGOT_TARGET, TARGET_ATTACKED_OWNER, OWNER_ATTACKED_TARGET, CUSTOM
	}

	private final Entity entity, target;
	private final TargetReason reason;

	public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
		this.entity = entity;
		this.target = target;
		this.reason = reason;
	}

	public Entity getEntity() { return entity; }

	public TargetReason getReason() { return reason; }

	public Entity getTarget() { return target; }
}
