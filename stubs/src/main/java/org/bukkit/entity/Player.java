// Stand-in for the Bukkit API (no registry serves it): a player on the server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final boolean op;
	private final List<String> messages = new ArrayList<String>();
	private ItemStack itemInHand = new ItemStack(Material.AIR);

	public Player(String name, Location location, boolean op) {
		this.name = name;
		this.location = location;
		this.op = op;
	}

	public ItemStack getItemInHand() { return itemInHand; }

	// What the player has been sent, for a check to read
	public List<String> getMessages() { return messages; }

	@Override
	public String getName() { return name; }

	// The world has no terrain: the block the player stands on
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) { return new Block(location); }

	// plugin.yml declares no permissions, so they are for ops only
	public boolean hasPermission(String permission) { return op; }

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public void setItemInHand(ItemStack item) { itemInHand = item; }
}
