package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public class FileConfiguration extends ConfigurationSection {
}
