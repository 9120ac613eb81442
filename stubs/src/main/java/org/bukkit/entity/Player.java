package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.World;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public class Player extends LivingEntity {

    private final String name;

    public Player(String name, World world) {
        super(world);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** As on an offline-mode server, the UUID comes from the name, the same every run. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
