// Stand-in for the Bukkit API (no registry serves it): a plug-in's config.yml, with the jar's config.yml as defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) {
		super(new LinkedHashMap<String, Object>());
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) { putAll(values, new Yaml().load(reader)); }
			catch (IOException e) { throw new UncheckedIOException(e); }
		}
		this.defaults = new LinkedHashMap<String, Object>();
		if (defaults != null) { putAll(this.defaults, new Yaml().load(defaults)); }
	}

	private static void putAll(Map<String, Object> into, Map<String, Object> loaded) {
		if (loaded != null) { into.putAll(loaded); }
	}

	// Fills the keys the file lacks from the defaults
	public FileConfiguration copyDefaults(boolean copy) {
		// Defaults are copied into the values at once, and copyDefaults(false) does nothing.
		// Unlike Bukkit, reads never fall back to the jar's defaults for a missing key.
		if (copy) { defaults.forEach(values::putIfAbsent); }
		return this;
	}

	public FileConfiguration options() { return this; }

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
