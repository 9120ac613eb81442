/*
 * Bukkit plugin entry point that builds one stats store over the plugin data folder, hands it to
 * the event listener and, when PlaceholderAPI is loaded, to a placeholder expansion, then writes
 * the store to disk on a ten-second timer and once more on shutdown.
 */
package org.cyritec;

import org.bukkit.plugin.java.JavaPlugin;
import org.cyritec.listen.listen;
import org.cyritec.manage.manage;
import org.cyritec.placeholder.placeholder;

public final class SimpleMultiStats extends JavaPlugin {

    private manage statsManager;

    @Override
    public void onEnable() {
        // Init manager
        statsManager = new manage(getDataFolder());

        // Register listeners
        getServer().getPluginManager().registerEvents(new listen(this, statsManager), this);

        // Register PlaceholderAPI
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // The expansion class extends a PlaceholderAPI type, so it is only constructed after
            // confirming that plugin is present.
            new placeholder(this).register();
        }

        // Autosave task
        getServer().getScheduler().runTaskTimer(this, () -> {
            // Runs on the main thread every 200 ticks (about 10 seconds), the first run after one
            // full interval.
            statsManager.saveToFile();
            getLogger().info("SimpleMultiStats: данные сохранены в hotspot.yml");
        }, 200L, 200L);

        getLogger().info("SimpleMultiStats enabled!");
    }

    @Override
    public void onDisable() {
        // The field stays null if onEnable threw before assigning it, and Bukkit still calls
        // onDisable in that case.
        if (statsManager != null) {
            statsManager.saveToFile();
        }
        getLogger().info("SimpleMultiStats disabled!");
    }

    /**
     * Read by the placeholder expansion on every request rather than stored there.
     */
    public manage getStatsManager() {
        return statsManager;
    }
}
