/*
 * Event listener that turns spawns, targeting, right-clicks and sprinting into mount and passenger
 * changes. On a non-custom spawn, a villager may be seated on nearby cows and saddled pigs. With
 * the configured chance, the new creature also gets a rider from a random jockey whose mount
 * matches its type. A monster may climb onto the entity it targets, and targeting is cancelled
 * between an entity and its passenger when they form a recorded pair. Slime-ball clicks drive the
 * plugin's two-click glue selection, and saddle clicks mount or dismount the player.
 */
package com.fenlazo.mobjockeys;

import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Cow;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;

public class MobJockeysListener implements Listener {
	
	private MobJockeys plugin;
	
	Random generator = new Random();
	
	public MobJockeysListener(MobJockeys plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCreatureSpawn(CreatureSpawnEvent event) {
		if(event.isCancelled()) {
			return;
		} else if(event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM) {
			// Creatures spawned through spawnCreature carry the CUSTOM reason, so riders this
			// plugin spawns, including the one below, do not trigger another roll.
			return;
		} else {
			// Records a passenger that is already seated on the spawning entity.
			if(event.getEntity().getPassenger() != null) {
				plugin.addMount((LivingEntity) event.getEntity().getPassenger(), (LivingEntity) event.getEntity());
			}
			if(event.getEntity() instanceof Villager) {
				// The configured chance is reused as a search radius in blocks: 0.05 gives 5.
				int radius = (int)(plugin.getConfig().getDouble("farm-herd-chance") * 100);
				List<Entity> entities = event.getEntity().getNearbyEntities(radius, radius, radius);
				for(Entity entity : entities) {
					if(entity instanceof Cow) {
						// Each nearby cow, and each unsaddled pig once saddled, is given the
						// villager as passenger in turn.
						entity.setPassenger(event.getEntity());
					}
					if(entity instanceof Pig) {
						if(!((Pig)entity).hasSaddle()) {
							((Pig)entity).setSaddle(true);
							entity.setPassenger(event.getEntity());
						}
					}
				}
			}
			String name = plugin.randomJockey(event.getCreatureType());
			if(name == null) {
				return;
			} else {
				// nextDouble lies in [0, 1), so a spawn-chance of 0.25 adds a rider about a
				// quarter of the time, and 1 or more always adds one.
				double chance = generator.nextDouble();
				if(chance > plugin.getConfig().getDouble("properties." + name + ".spawn-chance")) {
					return;
				} else {
					LivingEntity eRider = event.getLocation().getWorld().spawnCreature(event.getLocation(), CreatureType.valueOf(plugin.getConfig().getString("properties." + name + ".rider")));
					event.getEntity().setPassenger(eRider);
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityTarget(EntityTargetEvent event) {
		if(event.isCancelled()) {
			return;
		} else if(event.getTarget() == null) {
			return;
		} else {
			// Target changes caused by death, forgetting, owner-related fights, pig zombies or
			// custom reasons are left unchanged.
			switch(event.getReason()) {
			case TARGET_DIED: return;
			case PIG_ZOMBIE_TARGET: return;
			case FORGOT_TARGET: return;
			case TARGET_ATTACKED_OWNER: return;
			case OWNER_ATTACKED_TARGET: return;
			case CUSTOM: return;
			}
			if(event.getEntity() instanceof Monster) {
				// With probability mobs-ride-players, a monster climbs onto the entity it targets.
				if(generator.nextDouble() > plugin.getConfig().getDouble("mobs-ride-players")) {
					return;
				} else {
					event.getTarget().setPassenger(event.getEntity());
					plugin.addMount((LivingEntity) event.getEntity(), (LivingEntity) event.getEntity());
				}
			}
			// Cancels targeting when the entity and its passenger are a recorded pair in either
			// direction; a missing passenger makes both checks false.
			if(plugin.isMobJockey((LivingEntity) event.getEntity(), (LivingEntity) event.getEntity().getPassenger())) {
				event.setCancelled(true);
			}
			if(plugin.isMobJockey((LivingEntity) event.getEntity().getPassenger(), (LivingEntity) event.getEntity())) {
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		if(event.getRightClicked() instanceof Player) {
			return;
		} else if(!(event.getRightClicked() instanceof LivingEntity)) {
			return;
		} else {
			// The first slime-ball click on a mob selects it, and the next click glues the
			// selected mob onto the clicked one.
			if(event.getPlayer().getItemInHand().getType() == Material.SLIME_BALL) {
				if(!event.getPlayer().hasPermission("MobJockeys.gluemobs")) {
					return;
				}
				if(plugin.useGlue(event.getPlayer())) {
					plugin.glueMob(event.getPlayer(), (LivingEntity) event.getRightClicked());
				} else {
					plugin.chooseMob(event.getPlayer(), (LivingEntity) event.getRightClicked());
				}
			}
			if(event.getPlayer().getItemInHand().getType() == Material.SADDLE) {
				if(!event.getPlayer().hasPermission("MobJockeys.ridemobs")) {
					return;
				}
				// Clicking the vehicle the player already rides dismounts them; any other living
				// non-player entity becomes the player's mount.
				if(event.getPlayer().getVehicle() == event.getRightClicked()) {
					event.getPlayer().leaveVehicle();
				} else {
					event.getRightClicked().setPassenger(event.getPlayer());
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerToggleSprint(PlayerToggleSprintEvent event) {
		if(event.isCancelled()) {
			return;
		} else {
			if(event.getPlayer().getPassenger() instanceof Silverfish) {
				// The ride chance is multiplied by five here, so 0.1 gives about a one-in-two
				// chance that sprinting throws off a silverfish passenger.
				if(generator.nextDouble() > plugin.getConfig().getDouble("mobs-ride-players") * 5) {
					return;
				} else {
					event.getPlayer().eject();
				}
			}
		}
	}

}
