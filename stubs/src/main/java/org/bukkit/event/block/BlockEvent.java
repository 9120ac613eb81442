package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): what BlockPlaceEvent and BlockBreakEvent share. */
public abstract class BlockEvent implements Cancellable {

    private final Player player;
    private boolean cancelled;

    protected BlockEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
