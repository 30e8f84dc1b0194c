// Stand-in for the Bukkit API (no registry serves it): the chat colours the plug-in sends.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
