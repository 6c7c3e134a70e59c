// Stand-in for Bukkit's API (not the real one), written from the project's calls; see shared/STANDIN.md.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/** Holds the enabled plug-ins, their event handlers and the registered permissions. */
public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Permission> permissions = new HashMap<>();

	private static class Handler {
		Plugin plugin;
		Listener listener;
		Method method;
		EventPriority priority;
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	/** Drops every plug-in, handler and permission, as a reload does. */
	public void clearPlugins() {
		// Unlike Bukkit, which disables every plug-in before clearing, this only empties the maps,
		// so no onDisable runs.
		plugins.clear();
		handlers.clear();
		permissions.clear();
	}

	/**
	 * Unlike Bukkit, this accepts a listener whose plug-in is not enabled, and it finds only
	 * public handler methods.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation == null || method.getParameterCount() != 1
					|| !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
			Handler handler = new Handler();
			handler.plugin = plugin;
			handler.listener = listener;
			handler.method = method;
			handler.priority = annotation.priority();
			handlers.add(handler);
		}
	}

	public void unregisterEvents(Listener listener) {
		handlers.removeIf(h -> h.listener == listener);
	}

	public void unregisterEvents(Plugin plugin) {
		handlers.removeIf(h -> h.plugin == plugin);
	}

	/** Runs every handler whose parameter type takes the event, LOWEST to MONITOR. */
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Handler h : new ArrayList<>(handlers)) {
				// Bukkit skips handlers of disabled plug-ins, but this stub runs them.
				if (h.priority != priority || !h.method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					h.method.setAccessible(true);
					h.method.invoke(h.listener, event);
				} catch (InvocationTargetException e) {
					h.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + h.plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public void addPermission(Permission permission) {
		String name = permission.getName().toLowerCase(Locale.ROOT);
		if (permissions.containsKey(name))
			throw new IllegalArgumentException("The permission " + name + " is already defined!");
		permissions.put(name, permission);
	}

	public void removePermission(String name) {
		permissions.remove(name.toLowerCase(Locale.ROOT));
	}

	public Permission getPermission(String name) {
		return permissions.get(name.toLowerCase(Locale.ROOT));
	}
}
