package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public final class Bukkit {

    static Server server; // the Server made last

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
