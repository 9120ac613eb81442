package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import me.clip.placeholderapi.PlaceholderAPI;

/**
 * Console start of the stand-in for the Minecraft server (stubs/, see README.md): loads and enables
 * the plug-in jars named on the command line, then reads one line of play at a time from standard input.
 */
public final class Main {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        PluginManager pm = server.getPluginManager();
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String jar : args) {
            plugins.add(pm.loadPlugin(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Main.class.getClassLoader())));
        }
        plugins.forEach(pm::enablePlugin);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] w = line.trim().split("\\s+");
            try {
                run(server, line.trim(), w);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        plugins.forEach(pm::disablePlugin);
    }

    private static void run(Server server, String line, String[] w) {
        PluginManager pm = server.getPluginManager();
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(arg(w, 1), w.length > 2 ? w[2] : "world");
            case "quit" -> server.quit(player(server, arg(w, 1)).getName());
            case "kill" -> {
                Player killer = player(server, arg(w, 1));
                Player victim = player(server, arg(w, 2));
                victim.setKiller(killer);
                pm.callEvent(new PlayerDeathEvent(victim));
            }
            case "die" -> {
                Player player = player(server, arg(w, 1));
                player.setKiller(null);
                pm.callEvent(new PlayerDeathEvent(player));
            }
            case "mob" -> {
                Player killer = w.length > 1 ? player(server, w[1]) : null;
                LivingEntity mob = new LivingEntity(killer != null ? killer.getWorld() : new World("world"));
                mob.setKiller(killer);
                pm.callEvent(new EntityDeathEvent(mob));
            }
            case "place" -> pm.callEvent(new BlockPlaceEvent(player(server, arg(w, 1))));
            case "break" -> pm.callEvent(new BlockBreakEvent(player(server, arg(w, 1))));
            case "tick" -> server.getScheduler().tick(Long.parseLong(arg(w, 1)));
            case "papi" -> {
                Player player = player(server, arg(w, 1));
                System.out.println(PlaceholderAPI.setPlaceholders(player, arg(line.split("\\s+", 3), 2)));
            }
            default -> {
                if (!server.dispatchCommand(System.out::println, line)) {
                    System.out.println("Unknown command: " + w[0]);
                }
            }
        }
    }

    private static String arg(String[] w, int i) {
        if (w.length <= i) {
            throw new IllegalArgumentException(w[0] + ": missing argument");
        }
        return w[i];
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player online named " + name);
        }
        return player;
    }
}
