// Stand-in for the Bukkit server's plug-in manager (no registry serves it): enables and disables plug-ins, carries events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {}

	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Set<JavaPlugin> enabled = new HashSet<JavaPlugin>();

	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (!enabled.contains(handler.plugin()) || !handler.method().getParameterTypes()[0].isInstance(event)
					|| (handler.info().ignoreCancelled() && event.isCancelled())) {
				continue;
			}
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (IllegalAccessException | InvocationTargetException e) {
				// Unlike Bukkit, which logs a listener's exception and goes on, an exception here
				// reaches the caller and skips the handlers after it.
				throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin(), e);
			}
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (enabled.remove(plugin)) { plugin.onDisable(); }
	}

	public void enablePlugin(JavaPlugin plugin) {
		if (enabled.add(plugin)) { plugin.onEnable(); }
	}

	public boolean isPluginEnabled(JavaPlugin plugin) { return enabled.contains(plugin); }

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method, info));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
	}
}
