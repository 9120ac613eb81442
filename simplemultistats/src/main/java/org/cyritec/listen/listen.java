/*
 * Turns server events into counter increments on the shared statistics store, keyed by player UUID
 * and world name. Each handler checks the flag fixed at construction, so changing what is tracked
 * means building a new instance. When playtime is tracked, the constructor starts a repeating task
 * that adds one unit per online player every 20 ticks. The owner must call stopPlaytimeTask before
 * dropping an instance, because unregistering its handlers does not cancel that task.
 */
package org.cyritec.listen;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.cyritec.SimpleMultiStats;
import org.cyritec.manage.manage;

public class listen implements Listener {

    private final manage statsManager;
    private final SimpleMultiStats plugin;
    private final boolean trackKills;
    private final boolean trackDeaths;
    private final boolean trackKillEntity;
    private final boolean trackBlockBreak;
    private final boolean trackBlockPlace;
    private final boolean trackPlaytime;
    /**
     * Null when playtime is not tracked, or after stopPlaytimeTask; only startPlaytimeTask sets
     * it.
     */
    private BukkitTask playtimeTask;

    /**
     * @param plugin           Главный класс плагина (для регистрации таска)
     * @param statsManager     Менеджер статистики
     * @param trackKills       отслеживать убийства игроков
     * @param trackDeaths      отслеживать смерти игроков
     * @param trackKillEntity  отслеживать убийства мобов
     * @param trackBlockBreak  отслеживать разрушение блоков
     * @param trackBlockPlace  отслеживать постановку блоков
     * @param trackPlaytime    отслеживать время игры
     */
    public listen(SimpleMultiStats plugin,
                  manage statsManager,
                  boolean trackKills,
                  boolean trackDeaths,
                  boolean trackKillEntity,
                  boolean trackBlockBreak,
                  boolean trackBlockPlace,
                  boolean trackPlaytime) {
        this.plugin           = plugin;
        this.statsManager     = statsManager;
        this.trackKills       = trackKills;
        this.trackDeaths      = trackDeaths;
        this.trackKillEntity  = trackKillEntity;
        this.trackBlockBreak  = trackBlockBreak;
        this.trackBlockPlace  = trackBlockPlace;
        this.trackPlaytime    = trackPlaytime;

        // если хотим считать время игры — запускаем таск
        if (trackPlaytime) {
            // The timer starts as soon as the object exists, even before its handlers are
            // registered.
            startPlaytimeTask();
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (!trackDeaths) return;
        Player player = event.getEntity();
        // The death is counted in the world where the player died.
        statsManager.incrementDeaths(player.getUniqueId(), player.getWorld().getName());
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Player victims are split off so that a player killed by a player counts toward the
        // killer's player kills and not toward mob kills.
        if (event.getEntity() instanceof Player victim) {
            // убийство игроков
            if (trackKills) {
                Player killer = victim.getKiller();
                if (killer != null) {
                    // The kill is credited to the killer, under the world the killer is in.
                    statsManager.incrementKills(killer.getUniqueId(), killer.getWorld().getName());
                }
            }
        } else {
            // убийство мобов
            if (trackKillEntity) {
                Player killer = event.getEntity().getKiller();
                // Deaths with no player killer leave no count.
                if (killer != null) {
                    statsManager.incrementMobKills(killer.getUniqueId(), killer.getWorld().getName());
                }
            }
        }
    }

    /**
     * ignoreCancelled skips events that were already cancelled, so blocked placements and breaks
     * are not counted.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!trackBlockPlace) return;
        statsManager.incrementBlocksPlaced(event.getPlayer().getUniqueId(), event.getPlayer().getWorld().getName());
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!trackBlockBreak) return;
        statsManager.incrementBlocksBroken(event.getPlayer().getUniqueId(), event.getPlayer().getWorld().getName());
    }

    private void startPlaytimeTask() {
        playtimeTask = new BukkitRunnable() {
            @Override
            public void run() {
                // The task runs on the main thread every 20 ticks, about once a second at the
                // normal 20 ticks per second, so a player online for 60 runs gains 60 in both
                // playtime counters for their current world.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    String world = player.getWorld().getName();
                    statsManager.incrementPlaytime(player.getUniqueId(), world);
                    // This task adds the same single unit to both playtime counters.
                    statsManager.incrementRawPlaytime(player.getUniqueId(), world);
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    /**
     * Останавливает таск учёта времени (при выключении или релоаде).
     */
    public void stopPlaytimeTask() {
        if (playtimeTask != null) {
            // Clearing the field makes later calls do nothing.
            playtimeTask.cancel();
            playtimeTask = null;
        }
    }
}
