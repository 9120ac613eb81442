/*
 * Turns Bukkit gameplay events into per-player, per-world counter increments on the shared stats
 * store. From construction on, it also runs a once-a-second timer that adds one unit of playtime
 * to every online player. Each count is filed under the world the acting player is in at that
 * moment, so kills and mob kills use the killer's world, not the victim's.
 */
package org.cyritec.listen;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.cyritec.SimpleMultiStats;
import org.cyritec.manage.manage;

public class listen implements Listener {

    private final manage statsManager;
    private final SimpleMultiStats plugin;
    public listen(SimpleMultiStats plugin, manage statsManager) {
        this.plugin = plugin;
        this.statsManager = statsManager;
        // Every new instance starts its own timer, so constructing this listener twice would add
        // playtime twice per second.
        startPlaytimeTask();
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        String world = player.getWorld().getName();
        statsManager.incrementDeaths(player.getUniqueId(), world);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // getKiller is non-null only when a player dealt the death, so a player victim counts as a
        // kill for the killer and any other entity counts as a mob kill. The victim's own death is
        // counted separately in onPlayerDeath.
        if (event.getEntity() instanceof Player victim) {
            Player killer = victim.getKiller();
            if (killer != null) {
                String world = killer.getWorld().getName();
                statsManager.incrementKills(killer.getUniqueId(), world);
            }
        } else {
            Player killer = event.getEntity().getKiller();
            if (killer != null) {
                String world = killer.getWorld().getName();
                statsManager.incrementMobKills(killer.getUniqueId(), world);
            }
        }
    }

    /**
     * Cancelled placements, for example ones blocked by another plugin, are not counted; the same
     * applies to breaks below.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        String world = player.getWorld().getName();
        statsManager.incrementBlocksPlaced(player.getUniqueId(), world);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        String world = player.getWorld().getName();
        statsManager.incrementBlocksBroken(player.getUniqueId(), world);
    }

    private void startPlaytimeTask() {
        // Starts after 20 ticks and repeats every 20 ticks, adding 1 per run, so the counter
        // equals real seconds only while the server holds 20 ticks per second.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : plugin.getServer().getOnlinePlayers()) {
                    String world = player.getWorld().getName();
                    statsManager.incrementPlaytime(player.getUniqueId(), world);
                }
            }
        }.runTaskTimer(plugin, 20L, 20L); // каждую секунду
    }
}
