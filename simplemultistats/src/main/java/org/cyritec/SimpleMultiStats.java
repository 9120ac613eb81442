/*
 * Sets up per-world player statistics when the plugin is enabled. It writes the default config if
 * missing, reads the tracking flags and world aliases, and creates the stats manager in the data
 * folder. It then registers a listener built from those flags, hooks the placeholder expansion
 * when PlaceholderAPI is present, binds both command names, and starts a main-thread autosave
 * timer. reloadPlugin re-reads the config and swaps in a fresh listener, while the same stats
 * manager stays in use. onDisable detaches the listener and saves one last time.
 */
package org.cyritec;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.cyritec.command.sms;
import org.cyritec.listen.listen;
import org.cyritec.manage.manage;
import org.cyritec.placeholder.placeholder;

public final class SimpleMultiStats extends JavaPlugin {

    /**
     * Created once in onEnable and never replaced on reload, so the listener, the placeholder
     * expansion and the autosave task all share this instance.
     */
    private manage statsManager;
    /**
     * Null until the first registerListeners call; kept so the current listener can be stopped and
     * unregistered before it is replaced.
     */
    private listen listenerInstance;

    // Флаги
    private boolean trackKills;
    /**
     * These flags are passed by value into the listener constructor, so later changes matter only
     * after registerListeners runs again.
     */
    private boolean trackDeaths;
    private boolean trackKillEntity;
    private boolean trackBlockBreak;
    private boolean trackBlockPlace;
    private boolean trackPlaytime;

    /**
     * Keys are real world names and values are aliases; if two worlds share an alias,
     * resolveWorldFromAlias returns whichever HashMap iteration meets first.
     */
    private Map<String, String> worldAliases = new HashMap<>(); // mapping realWorld -> alias (кэш для быстрого использования)

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists, so a server's edits are kept.
        saveDefaultConfig();
        // Must run before registerListeners, because the listener receives the flags at
        // construction.
        loadConfigValues();

        // Инициализация менеджера статистики (hotspot.yml)
        statsManager = new manage(getDataFolder());

        // Регистрация листенеров
        registerListeners();

        // Интеграция PlaceholderAPI (если установлен)
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Building the expansion needs PlaceholderAPI's classes, so it is only done when that
            // plugin is loaded.
            new placeholder(this).register();
        }

        // Команда
        getCommand("simplemultistats").setExecutor(new sms(this));
        getCommand("sms").setExecutor(new sms(this));

        // Автосохранение (раз в N секунд)
        if (getConfig().getBoolean("Performance.autosave", true)) {
            // Seconds are converted to ticks at 20 per second; the default 10 gives 200 ticks,
            // used as both the first delay and the period.
            long delayTicks = getConfig().getLong("Performance.autosave-delay", 10L) * 20L;
            // Сохраняем в основном треде, где listen меняет те же HashMap
            getServer().getScheduler().runTaskTimer(this, () -> {
                statsManager.saveToFile();
                // Read from the live config on every run, so a reload toggles this logging without
                // rescheduling.
                if (getConfig().getBoolean("Debug.Enabled", false)) {
                    getLogger().info("SimpleMultiStats: данные сохранены в hotspot.yml");
                }
            }, delayTicks, delayTicks);
        }

        getLogger().info("SimpleMultiStats enabled!");
    }

    @Override
    public void onDisable() {
        if (listenerInstance != null) {
            // The null checks cover an enable that failed before these fields were set; the final
            // save comes after the listener is detached.
            listenerInstance.stopPlaytimeTask();
            HandlerList.unregisterAll(listenerInstance);
        }
        if (statsManager != null) {
            statsManager.saveToFile();
        }

        getLogger().info("SimpleMultiStats disabled!");
    }

    /**
     * Neither the stats manager nor the autosave timer is recreated, so changed autosave settings
     * apply only on the next enable.
     */
    public void reloadPlugin() {
        reloadConfig();
        loadConfigValues();
        registerListeners();
    }

    private void loadConfigValues() {
        FileConfiguration cfg = getConfig();

        // When the master switch is off, all six flags are forced off whatever the Statistics
        // section says; a listener is still registered, just with every flag false.
        boolean enabled = cfg.getBoolean("Enabled", true);
        if (!enabled) {
            // Если выключен основной переключатель — всё отключаем
            trackKills = false;
            trackDeaths = false;
            trackKillEntity = false;
            trackBlockBreak = false;
            trackBlockPlace = false;
            trackPlaytime = false;
        } else {
            trackKills = cfg.getBoolean("Statistics.Kills", true);
            trackDeaths = cfg.getBoolean("Statistics.Deaths", true);
            trackKillEntity = cfg.getBoolean("Statistics.Killentity", true);
            trackBlockBreak = cfg.getBoolean("Statistics.Block-break", true);
            trackBlockPlace = cfg.getBoolean("Statistics.Block-placed", true);
            trackPlaytime = cfg.getBoolean("Statistics.Play-time", true);
        }

        // Загружаем мир -> alias, и alias -> мир можно строить по требованию
        worldAliases.clear();
        ConfigurationSection ph = cfg.getConfigurationSection("Placeholder");
        if (ph != null) {
            // Only direct children of Placeholder are read; a blank or missing value is skipped,
            // so that world keeps its own name.
            for (String key : ph.getKeys(false)) {
                // key == реальное имя мира, значение == alias (например, "survival")
                String alias = ph.getString(key, "").trim();
                if (!alias.isEmpty()) worldAliases.put(key, alias);
            }
        }
    }

    private void registerListeners() {
        // Without this, a reload would leave the old listener registered too, and each event would
        // be handled twice.
        if (listenerInstance != null) {
            listenerInstance.stopPlaytimeTask();
            HandlerList.unregisterAll(listenerInstance);
        }
        listenerInstance = new listen(this, statsManager,
                trackKills, trackDeaths, trackKillEntity,
                trackBlockBreak, trackBlockPlace, trackPlaytime);
        getServer().getPluginManager().registerEvents(listenerInstance, this);
    }

    // ---------------- Getters / Helpers ----------------

    public manage getStatsManager() {
        return statsManager;
    }

    /**
     * Возвращает реальное имя мира по alias (case-insensitive), или сам alias если не найден.
     */
    public String resolveWorldFromAlias(String aliasOrWorld) {
        // A linear, case-insensitive scan over the aliases: with world_nether mapped to "Nether",
        // the input "nether" returns "world_nether", and an unknown input comes back unchanged.
        for (Map.Entry<String, String> e : worldAliases.entrySet()) {
            if (e.getValue().equalsIgnoreCase(aliasOrWorld)) {
                return e.getKey();
            }
        }
        return aliasOrWorld; // предполагаем, что передали реальное имя мира
    }

    /**
     * Возвращает alias, который задан для мира (или само имя если не задано).
     */
    public String getAliasForWorld(String worldName) {
        // Exact-case lookup by real world name.
        return worldAliases.getOrDefault(worldName, worldName);
    }
}
