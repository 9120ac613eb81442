package org.bukkit.entity;

import org.bukkit.World;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public class LivingEntity {

    private final World world;
    private Player killer;

    public LivingEntity(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /** The player who killed this entity, or null. */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
