/*
 * Fires spawn, target, interact and sprint events into the enabled plug-in and checks the riding
 * links it makes. ServerTest.config takes four numbers, which are the farm-herd,
 * mobs-ride-players, horde and spiderjockey chances; 0 and 1 force each branch off or on.
 * World.spawnCreature adds the entity before firing CreatureSpawnEvent, so the plug-in's reaction
 * is already in place when spawn returns.
 */
package com.fenlazo.mobjockeys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MobJockeysListenerTest extends ServerTest {

	private LivingEntity spawn(EntityType type, double x, double z, SpawnReason reason) {
		return world.spawnCreature(at(x, z), type, reason);
	}

	/**
	 * Returns the fired event so a test can read whether a handler cancelled it.
	 */
	private EntityTargetEvent target(Entity mob, Entity target, TargetReason reason) {
		EntityTargetEvent event = new EntityTargetEvent(mob, target, reason);
		server.getPluginManager().callEvent(event);
		return event;
	}

	/**
	 * Sets the held item first, so the event is handled with that item in hand.
	 */
	private void rightClick(Player player, Material holding, Entity mob) {
		player.setItemInHand(new ItemStack(holding));
		server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, mob));
	}

	@Test
	void naturalSpidersGetSkeletonRiders() throws Exception {
		start(config(0, 0, 0, 1));
		LivingEntity spider = spawn(EntityType.SPIDER, 0, 0, SpawnReason.NATURAL);
		// With spider chance 1, a natural spider gets a skeleton that rides nothing else: 2
		// entities. A CUSTOM spawn below is left alone.
		assertEquals(EntityType.SKELETON, spider.getPassenger().getType());
		assertNull(spider.getPassenger().getPassenger());
		assertEquals(2, world.getEntities().size());
		spawn(EntityType.SPIDER, 0, 0, SpawnReason.CUSTOM);
		assertEquals(3, world.getEntities().size());
	}

	@Test
	void noRiderAtChanceZeroAndHordesAreSpiderJockeys() throws Exception {
		start(config(0, 0, 1, 0));
		LivingEntity spider = spawn(EntityType.SPIDER, 0, 0, SpawnReason.NATURAL);
		assertNull(spider.getPassenger());
		// Everything but the first spider is the horde, in skeleton-on-spider pairs, at most 30
		// entities (15 jockeys).
		int horde = world.getEntities().size() - 1;
		assertTrue(horde % 2 == 0 && horde <= 30, "horde of " + horde);
		for (Entity entity : world.getEntities()) {
			if (entity.getType() == EntityType.SKELETON) { assertEquals(EntityType.SPIDER, entity.getVehicle().getType()); }
			else { assertEquals(EntityType.SPIDER, entity.getType()); }
		}
	}

	@Test
	void villagersRideNearbyFarmAnimals() throws Exception {
		start(config(1, 0, 0, 0));
		// The pig lies 5 away in z and the near cow 5 away in x from their villagers. The far cow
		// is 150 and 850 away, so neither search may take it.
		Pig pig = (Pig) spawn(EntityType.PIG, 0, 5, SpawnReason.CUSTOM);
		LivingEntity farCow = spawn(EntityType.COW, 150, 0, SpawnReason.CUSTOM);
		LivingEntity cow = spawn(EntityType.COW, 1005, 0, SpawnReason.CUSTOM);
		LivingEntity villager = spawn(EntityType.VILLAGER, 0, 0, SpawnReason.NATURAL);
		assertSame(pig, villager.getVehicle());
		// A pig taken as a mount is given a saddle.
		assertTrue(pig.hasSaddle());
		assertNull(farCow.getPassenger());
		assertSame(cow, spawn(EntityType.VILLAGER, 1000, 0, SpawnReason.NATURAL).getVehicle());
	}

	@Test
	void monstersClimbOntoTheirTarget() throws Exception {
		start(config(0, 1, 0, 0));
		Player steve = server.join("Steve", at(0, 0), false);
		LivingEntity zombie = spawn(EntityType.ZOMBIE, 3, 0, SpawnReason.CUSTOM);
		// FORGOT_TARGET is neither cancelled nor makes the zombie climb on; CLOSEST_PLAYER below
		// does both.
		assertFalse(target(zombie, steve, TargetReason.FORGOT_TARGET).isCancelled());
		assertNull(steve.getPassenger());
		assertTrue(target(zombie, steve, TargetReason.CLOSEST_PLAYER).isCancelled());
		assertSame(zombie, steve.getPassenger());

		LivingEntity pig = spawn(EntityType.PIG, 0, 0, SpawnReason.CUSTOM);
		pig.setPassenger(spawn(EntityType.CHICKEN, 0, 0, SpawnReason.CUSTOM));
		// The event is expected to be cancelled also when a pig targets the chicken already riding
		// it.
		assertTrue(target(pig, pig.getPassenger(), TargetReason.CLOSEST_PLAYER).isCancelled());
	}

	@Test
	void monstersStayOnTheGroundAtChanceZero() throws Exception {
		start(config(0, 0, 0, 0));
		Player steve = server.join("Steve", at(0, 0), false);
		LivingEntity zombie = spawn(EntityType.ZOMBIE, 3, 0, SpawnReason.CUSTOM);
		assertFalse(target(zombie, steve, TargetReason.CLOSEST_PLAYER).isCancelled());
		assertNull(steve.getPassenger());
	}

	@Test
	void slimeBallGluesOneMobOntoAnother() throws Exception {
		start(null);
		Player alex = server.join("Alex", at(0, 0), false), steve = server.join("Steve", at(0, 0), true);
		LivingEntity zombie = spawn(EntityType.ZOMBIE, 1, 0, SpawnReason.CUSTOM), cow = spawn(EntityType.COW, 2, 0, SpawnReason.CUSTOM);
		// Alex is not op, and Player.hasPermission answers with the op flag, so his clicks link
		// nothing.
		rightClick(alex, Material.SLIME_BALL, zombie);
		rightClick(alex, Material.SLIME_BALL, cow);
		assertNull(cow.getPassenger());
		// The first click picks the rider and the second picks the mount, so the zombie ends up on
		// the cow.
		rightClick(steve, Material.SLIME_BALL, zombie);
		rightClick(steve, Material.SLIME_BALL, cow);
		assertSame(cow, zombie.getVehicle());
	}

	@Test
	void saddleRidesAMobAndGetsOff() throws Exception {
		start(null);
		Player alex = server.join("Alex", at(0, 0), false), steve = server.join("Steve", at(0, 0), true);
		LivingEntity cow = spawn(EntityType.COW, 2, 0, SpawnReason.CUSTOM);
		rightClick(alex, Material.SADDLE, cow);
		assertNull(alex.getVehicle());
		rightClick(steve, Material.SADDLE, cow);
		assertSame(cow, steve.getVehicle());
		// The second saddle click on the same cow puts the op off again and leaves the cow empty.
		rightClick(steve, Material.SADDLE, cow);
		assertNull(steve.getVehicle());
		assertNull(cow.getPassenger());
	}

	@Test
	void sprintingThrowsOffASilverfish() throws Exception {
		start(config(0, 0.2, 0, 0));
		Player steve = server.join("Steve", at(0, 0), false), alex = server.join("Alex", at(0, 0), false);
		steve.setPassenger(spawn(EntityType.SILVERFISH, 0, 0, SpawnReason.CUSTOM));
		alex.setPassenger(spawn(EntityType.ZOMBIE, 0, 0, SpawnReason.CUSTOM));
		// Starting to sprint throws off a silverfish passenger but leaves a zombie in place.
		server.getPluginManager().callEvent(new PlayerToggleSprintEvent(steve));
		server.getPluginManager().callEvent(new PlayerToggleSprintEvent(alex));
		assertNull(steve.getPassenger());
		assertEquals(EntityType.ZOMBIE, alex.getPassenger().getType());
	}
}
