/*
 * Listens for server events to stack mobs and players on each other. Natural spawns can record an
 * existing mount, seat villagers on nearby cows and pigs, add a configured rider and trigger a
 * horde through the plugin. When a monster targets something, it may climb onto the target, and
 * targeting its own vehicle or passenger is cancelled. Right-clicking a mob with a slime ball or
 * saddle uses glue or riding, and sprinting may throw off a riding silverfish. One shared random
 * generator drives each chance roll against a config value.
 */
package com.fenlazo.mobjockeys;

import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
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
	
	public MobJockeysListener(MobJockeys plugin) {
		this.plugin = plugin;
	}
	
	Random generator = new Random();
	
	// Spawn riders
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onCreatureSpawn(CreatureSpawnEvent event) {
		// Plugin-made spawns are skipped, so riders spawned below are not handled again as new
		// spawns.
		if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM) {
			return;
		}
		if (event.getEntity().getPassenger() != null) {
			plugin.addMount((LivingEntity) event.getEntity().getPassenger(), event.getEntity());
		}
		// The chance roll comes first, so the villager check only runs after a successful roll.
		if (generator.nextDouble() < plugin.getConfig().getDouble("farm-herd-chance") && event.getEntity() instanceof Villager) {
			// The radius is the same config value times 100, so a chance of 0.05 searches 5 blocks
			// in each direction.
			int radius = (int) (plugin.getConfig().getDouble("farm-herd-chance") * 100);
			List<Entity> entities = event.getEntity().getNearbyEntities(radius, radius, radius);
			
			for (Entity entity : entities) {
				if (entity instanceof Cow) {
					entity.setPassenger(event.getEntity());
				}
				if (entity instanceof Pig) {
					// Only unsaddled pigs are used, and they get a saddle before the villager is
					// seated.
					if (!((Pig) entity).hasSaddle()) {
						((Pig) entity).setSaddle(true);
						entity.setPassenger(event.getEntity());
					}
				}
			}
		}
		
		String name = plugin.randomJockey(event.getEntityType().getName());
		
		// With no jockey name, the rider and the horde are both skipped.
		if (name == null) {
			return;
		}
		
		// Each jockey type has its own spawn chance and rider type, both read under its properties
		// key.
		if (generator.nextDouble() < plugin.getConfig().getDouble("properties." + name + ".spawn-chance")) {
			LivingEntity eRider = event.getLocation().getWorld().spawnCreature(
					event.getLocation(),
					EntityType.fromName(plugin.getConfig().getString("properties." + name + ".rider")));
			
			event.getEntity().setPassenger(eRider);
		}
		
		if (generator.nextDouble() < plugin.getConfig().getDouble("horde-spawn")) {
			// The horde uses the same jockey name and a random whole number from 0 to 15.
			plugin.spawnJockey(name, generator.nextInt(16), event.getLocation());
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityTarget(EntityTargetEvent event) {
		if (event.getTarget() == null) {
			return;
		}
		
		switch (event.getReason()) {			
			// For these reasons the target is left as it is, with no riding and no cancel.
			case TARGET_DIED					: case PIG_ZOMBIE_TARGET		:
			case FORGOT_TARGET					: case TARGET_ATTACKED_OWNER	:
			case OWNER_ATTACKED_TARGET			: case CUSTOM					:
				return;
			default								:
				// Monsters may climb onto their target
				if (event.getEntity() instanceof Monster) {
					// The monster returns when the roll is above the setting, so it climbs with
					// that probability.
					if (generator.nextDouble() > plugin.getConfig().getDouble("mobs-ride-players")) {
						return;
					}
					event.getTarget().setPassenger(event.getEntity());
					plugin.addMount((LivingEntity) event.getEntity(), (LivingEntity) event.getEntity());
				}
				
				// Don't target the own vehicle or passenger
				if (event.getTarget().equals(event.getEntity().getVehicle())) {
					event.setCancelled(true);
				}
				if (event.getTarget().equals(event.getEntity().getPassenger())) {
					event.setCancelled(true);
				}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {	
		if (event.getRightClicked() instanceof Player) {
			return;
		}
		if (!(event.getRightClicked() instanceof LivingEntity)) {
			return;
		}		
		
		// The slime ball and saddle checks are separate, so a missing permission for either one
		// ends the whole handler.
		if (event.getPlayer().getItemInHand().getType().equals(Material.SLIME_BALL)) {
			if (!event.getPlayer().hasPermission("MobJockeys.gluemobs")) {
				return;
			}
			
			if (plugin.useGlue(event.getPlayer())) {
				plugin.glueMob(event.getPlayer(), (LivingEntity) event.getRightClicked());
			} else {
				plugin.chooseMob(event.getPlayer(), (LivingEntity) event.getRightClicked());
			}
		}
		
		if (event.getPlayer().getItemInHand().getType().equals(Material.SADDLE)) {
			if (!event.getPlayer().hasPermission("MobJockeys.ridemobs")) {
				return;
			}
			
			// Clicking the mob the player already rides dismounts them, and any other mob takes
			// the player as passenger.
			if (event.getRightClicked().equals(event.getPlayer().getVehicle())) {
				event.getPlayer().leaveVehicle();
			} else {
				event.getRightClicked().setPassenger(event.getPlayer());
			}
		}
	}
	
	// Sprinting may shake off a riding silverfish
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerToggleSprint(PlayerToggleSprintEvent event) {
		if (event.isCancelled()) {
			return;
		}
		
		if (event.getPlayer().getPassenger() instanceof Silverfish) {
			// The setting is multiplied by five here, so a value of 0.1 gives a 0.5 chance of
			// being thrown off.
			if (generator.nextDouble() > plugin.getConfig().getDouble("mobs-ride-players") * 5) {
				return;
			}
			event.getPlayer().eject();
		}
	}
}
