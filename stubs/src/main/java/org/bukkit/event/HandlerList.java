package org.bukkit.event;

import org.bukkit.Bukkit;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public final class HandlerList {

    private HandlerList() {
    }

    public static void unregisterAll(Listener listener) {
        Bukkit.getServer().getPluginManager().unregisterEvents(listener);
    }
}
