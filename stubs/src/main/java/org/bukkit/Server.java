package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls.
 * Plug-ins keep their data in plugins/<name> under the server's folder.
 */
public class Server {

    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> onlinePlayers = new LinkedHashMap<>();

    public Server(File folder) {
        pluginManager = new PluginManager(this, new File(folder, "plugins"));
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return onlinePlayers.values();
    }

    /** The player is online in that world; joining again moves them there. */
    public Player join(String name, String world) {
        Player player = new Player(name, new World(world));
        onlinePlayers.put(name, player);
        return player;
    }

    public void quit(String name) {
        onlinePlayers.remove(name);
    }

    /** The online player of that name, or null. */
    public Player getPlayer(String name) {
        return onlinePlayers.get(name);
    }

    /** Runs a command line ("sms reload") as from the console; false when no plug-in declares it. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            Command command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }
}
