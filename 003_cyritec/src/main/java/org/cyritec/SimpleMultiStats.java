/*
 * Bukkit plugin entry point that connects a per-player, per-world statistics store to event
 * listeners, command executors, an optional PlaceholderAPI hook and a periodic save. onEnable
 * reads the six tracking flags from config, builds the single manage instance, then passes both to
 * a new listen object. reloadPlugin repeats the flag load and the listener rebuild but keeps the
 * same store, so counts survive a reload. onDisable stops the listener's timer and unregisters it
 * before the final save.
 */
package org.cyritec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.cyritec.command.sms;
import org.cyritec.listen.listen;
import org.cyritec.manage.manage;
import org.cyritec.placeholder.placeholder;

public final class SimpleMultiStats extends JavaPlugin {
    private manage statsManager;
    private listen listenerInstance;

    private boolean trackKills;
    private boolean trackDeaths;
    private boolean trackKillEntity;
    private boolean trackBlockBreak;
    private boolean trackBlockPlace;
    private boolean trackPlaytime;

    @Override
    public void onEnable() {
        // 1) Конфиг
        saveDefaultConfig();
        // Flags are read before the listener is built because listen copies them once in its
        // constructor and never rereads the config.
        loadConfigValues();

        // 2) Менеджер статистики
        statsManager = new manage(getDataFolder());

        // 3) Листенеры
        registerListeners();

        // 4) PlaceholderAPI интеграция
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // The hook is only registered when PlaceholderAPI is loaded, so the plugin still runs
            // without it.
            new placeholder(this).register();
        }

        // 5) Команды
        getCommand("simplemultistats").setExecutor(new sms(this));
        getCommand("sms").setExecutor(new sms(this));

        // 6) Автосохранение
        if (getConfig().getBoolean("Performance.autosave", true)) {
            // The config value is in seconds and times 20 gives server ticks: the default 10
            // becomes 200 ticks, used as both the first delay and the period.
            long delayTicks = getConfig().getLong("Performance.autosave-delay", 10) * 20L;
            // The timer is scheduled only here, so reloadPlugin does not change its period or turn
            // it on or off.
            getServer().getScheduler().runTaskTimer(this, () -> {
                statsManager.saveToFile();
                // Debug.Enabled is read on every run, so changing it and reloading affects logging
                // without a restart.
                if (getConfig().getBoolean("Debug.Enabled", false)) {
                    getLogger().info("SimpleMultiStats: данные сохранены в hotspot.yml");
                }
            }, delayTicks, delayTicks);
        }

        getLogger().info("SimpleMultiStats enabled!");
    }

    @Override
    public void onDisable() {
        // The field is null if enabling stopped before listeners were registered.
        if (listenerInstance != null) {
            listenerInstance.stopPlaytimeTask();
            HandlerList.unregisterAll(listenerInstance);
        }
        if (statsManager != null) {
            statsManager.saveToFile();
        }
        getLogger().info("SimpleMultiStats disabled!");
    }

    /**
     * Перезагружает конфиг и пересобирает листенеры
     */
    public void reloadPlugin() {
        reloadConfig();
        loadConfigValues();
        registerListeners();
    }

    private void loadConfigValues() {
        FileConfiguration cfg = getConfig();
        boolean enabled = cfg.getBoolean("Enabled", true);
        if (!enabled) {
            // When the master Enabled switch is off, every tracker is forced off and the
            // Statistics section is ignored; otherwise a missing key defaults to true.
            trackKills = trackDeaths = trackKillEntity = trackBlockBreak = trackBlockPlace = trackPlaytime = false;
            return;
        }

        trackKills       = cfg.getBoolean("Statistics.Kills", true);
        trackDeaths      = cfg.getBoolean("Statistics.Deaths", true);
        trackKillEntity  = cfg.getBoolean("Statistics.Killentity", true);
        trackBlockBreak  = cfg.getBoolean("Statistics.Block-break", true);
        trackBlockPlace  = cfg.getBoolean("Statistics.Block-placed", true);
        trackPlaytime    = cfg.getBoolean("Statistics.Play-time", true);
    }

    private void registerListeners() {
        // отключаем старый
        if (listenerInstance != null) {
            listenerInstance.stopPlaytimeTask();
            HandlerList.unregisterAll(listenerInstance);
        }
        // новый инстанс с учётом всех флагов
        listenerInstance = new listen(
                this,
                statsManager,
                trackKills,
                trackDeaths,
                trackKillEntity,
                trackBlockBreak,
                trackBlockPlace,
                trackPlaytime
        );
        getServer().getPluginManager().registerEvents(listenerInstance, this);
    }

    public manage getStatsManager() {
        return statsManager;
    }
}
