// Stand-in for the Bukkit API (no registry serves it): a section of a YAML config, read by dotted paths.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) { this.values = values; }

	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	// The keys of this section in file order; the plug-in only asks for this level (deep is false)
	public Set<String> getKeys(boolean deep) { return values.keySet(); }

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
}
