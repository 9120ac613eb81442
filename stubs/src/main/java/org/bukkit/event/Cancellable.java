package org.bukkit.event;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
