/*
 * Handles right-clicks on non-player living entities. With permission, a slime ball either glues
 * or chooses the mob through the plugin, and a saddle mounts the clicked mob or dismounts the
 * player from it.
 */
package com.fenlazo.mobjockeys;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerListener;

public class MobJockeysPlayerListener extends PlayerListener {
	
	private MobJockeys plugin;
	
	public MobJockeysPlayerListener(MobJockeys plugin) {
		this.plugin = plugin;
	}
	
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		if (event.getRightClicked() instanceof Player) {
			return;
		}
		if (!(event.getRightClicked() instanceof LivingEntity)) {
			return;
		}
		// A missing permission returns from the whole handler, which also skips the saddle check
		// below.
		if (event.getPlayer().getItemInHand().getType() == Material.SLIME_BALL) {
			if (!event.getPlayer().hasPermission("MobJockeys.gluemobs")) {
				return;
			}
			if (plugin.useGlue(event.getPlayer())) {
				plugin.glueMob(event.getPlayer(), (LivingEntity)event.getRightClicked());
			}
			else {
				plugin.chooseMob(event.getPlayer(), (LivingEntity)event.getRightClicked());
			}
		}
		if (event.getPlayer().getItemInHand().getType() == Material.SADDLE) {
			if (!event.getPlayer().hasPermission("MobJockeys.ridemobs")) {
				return;
			}
			// Clicking the mob the player already rides dismounts them, and any other mob becomes
			// the player's mount.
			if (event.getPlayer().getVehicle() == event.getRightClicked()) {
				event.getPlayer().leaveVehicle();
			}
			else {
				event.getRightClicked().setPassenger(event.getPlayer());
			}
		}
	}
}
