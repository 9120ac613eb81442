/*
 * Keeps seven in-memory counters per player and world and stores them in hotspot.yml in the plugin
 * data folder. Every counter map uses the key uuid + ":" + world, and each stat has an increment
 * that adds one and a getter that returns zero for an unseen key. The constructor loads any
 * existing file once. After that the maps are the live copy and change only in memory until
 * saveToFile rewrites the whole file. saveToFile and loadFromFile must use the same section names,
 * or saved counts are lost on the next start.
 */
package org.cyritec.manage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class manage {

    /**
     * Fixed at construction; this same file is read once and overwritten on each save.
     */
    private final File saveFile;

    /**
     * These are plain HashMaps with no locking; the shown callers, event handlers and synchronous
     * timers, run on the server main thread.
     */
    private final Map<String, Integer> killsCache       = new HashMap<>();
    private final Map<String, Integer> deathsCache      = new HashMap<>();
    private final Map<String, Integer> mobKillsCache    = new HashMap<>();
    private final Map<String, Integer> blocksPlacedCache= new HashMap<>();
    private final Map<String, Integer> blocksBrokenCache= new HashMap<>();
    private final Map<String, Integer> playtimeCache    = new HashMap<>();
    private final Map<String, Integer> rawPlaytimeCache = new HashMap<>();

    public manage(File dataFolder) {
        this.saveFile = new File(dataFolder, "hotspot.yml");
        loadFromFile();
    }

    /** --- Kills --- */
    public void incrementKills(UUID uuid, String world) {
        // For example, a player in world "world" gets the key "<uuid>:world", and the same player
        // in "world_nether" gets a separate counter. When there is no prior entry, getOrDefault
        // makes the first call store 1.
        String key = uuid.toString() + ":" + world;
        killsCache.put(key, killsCache.getOrDefault(key, 0) + 1);
    }
    public int getKills(UUID uuid, String world) {
        // Builds the same key as the increment, so an unknown player or world reads as 0 without
        // adding an entry.
        return killsCache.getOrDefault(uuid.toString() + ":" + world, 0);
    }

    /** --- Deaths --- */
    public void incrementDeaths(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        deathsCache.put(key, deathsCache.getOrDefault(key, 0) + 1);
    }
    public int getDeaths(UUID uuid, String world) {
        return deathsCache.getOrDefault(uuid.toString() + ":" + world, 0);
    }

    /** --- Mob Kills --- */
    public void incrementMobKills(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        mobKillsCache.put(key, mobKillsCache.getOrDefault(key, 0) + 1);
    }
    public int getMobKills(UUID uuid, String world) {
        return mobKillsCache.getOrDefault(uuid.toString() + ":" + world, 0);
    }

    /** --- Blocks Placed --- */
    public void incrementBlocksPlaced(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        blocksPlacedCache.put(key, blocksPlacedCache.getOrDefault(key, 0) + 1);
    }
    public int getBlocksPlaced(UUID uuid, String world) {
        return blocksPlacedCache.getOrDefault(uuid.toString() + ":" + world, 0);
    }

    /** --- Blocks Broken --- */
    public void incrementBlocksBroken(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        blocksBrokenCache.put(key, blocksBrokenCache.getOrDefault(key, 0) + 1);
    }
    public int getBlocksBroken(UUID uuid, String world) {
        return blocksBrokenCache.getOrDefault(uuid.toString() + ":" + world, 0);
    }

    /** --- Playtime --- */
    public void incrementPlaytime(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        // One unit per call; the listener calls it once per online player every 20 ticks, so the
        // value tracks roughly seconds of play in that world.
        playtimeCache.put(key, playtimeCache.getOrDefault(key, 0) + 1);
    }
    public int getPlaytime(UUID uuid, String world) {
        return playtimeCache.getOrDefault(uuid.toString() + ":" + world, 0);
    }

    /** --- Raw Playtime --- */
    public void incrementRawPlaytime(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        rawPlaytimeCache.put(key, rawPlaytimeCache.getOrDefault(key, 0) + 1);
    }
    public int getRawPlaytime(UUID uuid, String world) {
        return rawPlaytimeCache.getOrDefault(uuid.toString() + ":" + world, 0);
    }

    /** --- Сохранение в yml --- */
    public void saveToFile() {
        // A new configuration is built on each save, so the file holds exactly the current maps; a
        // killsCache entry "<uuid>:world" with 5 becomes path "kills.<uuid>:world" with value 5.
        YamlConfiguration yaml = new YamlConfiguration();
        // пишем в разные секции:
        for (Map.Entry<String,Integer> e : killsCache.entrySet())
            yaml.set("kills." + e.getKey(), e.getValue());
        for (Map.Entry<String,Integer> e : deathsCache.entrySet())
            yaml.set("deaths." + e.getKey(), e.getValue());
        for (Map.Entry<String,Integer> e : mobKillsCache.entrySet())
            yaml.set("mobkills." + e.getKey(), e.getValue());
        for (Map.Entry<String,Integer> e : blocksPlacedCache.entrySet())
            yaml.set("blocksplaced." + e.getKey(), e.getValue());
        for (Map.Entry<String,Integer> e : blocksBrokenCache.entrySet())
            yaml.set("blocksbroken." + e.getKey(), e.getValue());
        for (Map.Entry<String,Integer> e : playtimeCache.entrySet())
            yaml.set("playtime." + e.getKey(), e.getValue());
        for (Map.Entry<String,Integer> e : rawPlaytimeCache.entrySet())
            yaml.set("rawplaytime." + e.getKey(), e.getValue());
        try {
            // On failure the error is printed and the maps stay intact, so the next save writes
            // everything again.
            yaml.save(saveFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** --- Загрузка из yml --- */
    private void loadFromFile() {
        // A missing file, as on first start, leaves all maps empty.
        if (!saveFile.exists()) return;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(saveFile);

        // A section that is absent from the file is skipped and that stat stays empty;
        // getKeys(false) returns only the direct children, which are the uuid:world keys that
        // saveToFile wrote.
        if (yaml.contains("kills")) {
            for (String key : yaml.getConfigurationSection("kills").getKeys(false)) {
                killsCache.put(key, yaml.getInt("kills." + key));
            }
        }
        if (yaml.contains("deaths")) {
            for (String key : yaml.getConfigurationSection("deaths").getKeys(false)) {
                deathsCache.put(key, yaml.getInt("deaths." + key));
            }
        }
        if (yaml.contains("mobkills")) {
            for (String key : yaml.getConfigurationSection("mobkills").getKeys(false)) {
                mobKillsCache.put(key, yaml.getInt("mobkills." + key));
            }
        }
        if (yaml.contains("blocksplaced")) {
            for (String key : yaml.getConfigurationSection("blocksplaced").getKeys(false)) {
                blocksPlacedCache.put(key, yaml.getInt("blocksplaced." + key));
            }
        }
        if (yaml.contains("blocksbroken")) {
            for (String key : yaml.getConfigurationSection("blocksbroken").getKeys(false)) {
                blocksBrokenCache.put(key, yaml.getInt("blocksbroken." + key));
            }
        }
        if (yaml.contains("playtime")) {
            for (String key : yaml.getConfigurationSection("playtime").getKeys(false)) {
                playtimeCache.put(key, yaml.getInt("playtime." + key));
            }
        }
        if (yaml.contains("rawplaytime")) {
            for (String key : yaml.getConfigurationSection("rawplaytime").getKeys(false)) {
                rawPlaytimeCache.put(key, yaml.getInt("rawplaytime." + key));
            }
        }
    }
}
