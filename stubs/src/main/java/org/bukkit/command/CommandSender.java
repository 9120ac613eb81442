package org.bukkit.command;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public interface CommandSender {

    void sendMessage(String message);
}
