package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public class PluginManager {

    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    private final Server server;
    private final File pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
        // The server always has the PlaceholderAPI replacement (me.clip.placeholderapi).
        plugins.put("PlaceholderAPI", new JavaPlugin() {
        });
    }

    /** Loads the plug-in whose plugin.yml the class loader finds (a jar's, or the test class path's). */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (Reader reader = new InputStreamReader(loader.getResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(reader);
        }
        JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }

    /** Calls onDisable, then cancels the plug-in's tasks and unregisters its listeners. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        server.getScheduler().cancelTasks(plugin);
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void unregisterEvents(Listener listener) {
        handlers.removeIf(h -> h.listener() == listener);
    }

    /** The event reaches every handler whose parameter type it is an instance of, in registration order; a cancelled one skips those with ignoreCancelled. */
    public void callEvent(Object event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (event instanceof Cancellable c && c.isCancelled() && h.method().getAnnotation(EventHandler.class).ignoreCancelled()) {
                continue;
            }
            if (h.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method().invoke(h.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Could not pass event to " + h.listener(), e);
                }
            }
        }
    }
}
