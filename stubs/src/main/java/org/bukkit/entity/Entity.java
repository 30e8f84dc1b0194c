// Stand-in for the Bukkit API (no registry serves it): an entity of the world, with its passenger and vehicle.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Entity {
	EntityType type;
	Location location;
	private Entity passenger, vehicle;

	public boolean eject() {
		if (passenger == null) { return false; }
		passenger.vehicle = null;
		passenger = null;
		return true;
	}

	public Location getLocation() { return location; }

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity other : location.getWorld().getEntities()) {
			Location at = other.location;
			if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
				nearby.add(other);
			}
		}
		return nearby;
	}

	public Entity getPassenger() { return passenger; }

	public EntityType getType() { return type; }

	public Entity getVehicle() { return vehicle; }

	public boolean leaveVehicle() { return vehicle != null && vehicle.eject(); }

	// The old passenger is put off; the new one leaves its old vehicle
	public boolean setPassenger(Entity passenger) {
		eject();
		if (passenger != null) {
			passenger.leaveVehicle();
			passenger.vehicle = this;
			this.passenger = passenger;
		}
		return true;
	}
}
