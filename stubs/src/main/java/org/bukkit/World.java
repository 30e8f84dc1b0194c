// Stand-in for a Minecraft server's world (no registry serves one): no terrain, only its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class World {
	private final Server server;
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(Server server) { this.server = server; }

	public List<Entity> getEntities() { return entities; }

	public LivingEntity spawnCreature(Location loc, EntityType type) {
		return spawnCreature(loc, type, SpawnReason.CUSTOM);
	}

	// SpawnReason.NATURAL is how the game itself spawns a mob
	public LivingEntity spawnCreature(Location loc, EntityType type, SpawnReason reason) {
		LivingEntity entity = type.create(loc);
		entities.add(entity);
		server.getPluginManager().callEvent(new CreatureSpawnEvent(entity, reason));
		return entity;
	}
}
