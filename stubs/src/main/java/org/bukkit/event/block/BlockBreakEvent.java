package org.bukkit.event.block;

import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
public class BlockBreakEvent extends BlockEvent {

    public BlockBreakEvent(Player player) {
        super(player);
    }
}
