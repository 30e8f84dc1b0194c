/*
 * Lets mobs ride each other. A newly spawned villager is seated on nearby cows and unsaddled pigs.
 * Other natural spawns may get a configured rider placed on top. Targeting between a mob and its
 * own rider or mount is cancelled.
 */
package com.fenlazo.mobjockeys;

import java.util.List;
import java.util.Random;

import org.bukkit.entity.Cow;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.EntityTargetEvent;

public class MobJockeysEntityListener extends EntityListener {
	
	private MobJockeys plugin;
	
	Random generator = new Random();
	
	private String rider = "";
	
	private double spawnChance = 0;
	
	private double villagerChance = 0;
	
	public MobJockeysEntityListener(MobJockeys plugin) {
		this.plugin = plugin;
	}

	public void onCreatureSpawn(CreatureSpawnEvent event) {
		if (event.isCancelled()) {
			return;
		}
		
		// Reread from the config on every spawn, so config changes apply without rebuilding the
		// listener.
		villagerChance = plugin.getConfig().getDouble("villager-ride-animals-chance");
		
		if (event.getEntity() instanceof Villager) {
			// The configured chance is scaled into the search radius for nearby animals
			int radius = (int) (villagerChance * 100);
			List<Entity> entities = event.getEntity().getNearbyEntities(radius, radius, radius);
			// Each cow or unsaddled pig in range has the villager set as its passenger in turn, so
			// several nearby animals each get the same villager assigned.
			for (Entity entity : entities) {
				if (entity instanceof Cow) {
					entity.setPassenger(event.getEntity());
				}
				
				// A pig that already has a saddle is skipped, while an unsaddled pig is saddled
				// first and then mounted.
				if (entity instanceof Pig && !((Pig)entity).hasSaddle()) {
					((Pig)entity).setSaddle(true);
					entity.setPassenger(event.getEntity());
				}
			}
		}
		
		// Plugin-spawned creatures, including the rider spawned below, return here so a rider does
		// not get a rider of its own.
		if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM) {
			return;
		}
		
		String name = plugin.randomJockey(event.getCreatureType());
		if (name == null) {
			return;
		}
		// For example, with a spawn-chance of 0.25, a roll of 0.6 returns with no rider, while a
		// roll of 0.1 spawns one.
		double chance = generator.nextDouble();
		rider = plugin.getConfig().getString("properties."+name+".rider");
		spawnChance = plugin.getConfig().getDouble("properties."+name+".spawn-chance");
		if (chance > spawnChance) {
			return;
		}
		// The configured rider must exactly match a CreatureType constant name, otherwise valueOf
		// throws IllegalArgumentException.
		LivingEntity eRider = event.getLocation().getWorld().spawnCreature(event.getLocation(), CreatureType.valueOf(rider));
		event.getEntity().setPassenger(eRider);
	}

    public void onEntityTarget(EntityTargetEvent event) {
    	if (event.isCancelled()) {
    		return;
    	}
        // Mobs must not target their own rider or mount
        if (event.getTarget() != null && (event.getTarget() == event.getEntity().getPassenger() || event.getTarget() == ((LivingEntity)event.getEntity()).getVehicle())) {
            event.setCancelled(true);
        }
    }
}
