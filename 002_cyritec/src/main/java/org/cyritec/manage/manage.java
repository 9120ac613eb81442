/*
 * Keeps six per-player, per-world counters in memory and mirrors them to a YAML file named
 * hotspot.yml in the given folder. Every map is keyed by the player UUID text joined to the world
 * name with a colon, and an absent key reads as zero until the first increment creates it. The
 * constructor loads any existing file once; increments only change memory, and nothing reaches
 * disk until saveToFile is called. Load and save must use the same six section names for values to
 * survive a restart.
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
     * Fixed at construction; both load and save use this one path.
     */
    private final File saveFile;

    /**
     * Five counters are int. Playtime below is long and is read back with getLong to match.
     */
    private final Map<String, Integer> killsCache = new HashMap<>();
    private final Map<String, Integer> deathsCache = new HashMap<>();
    private final Map<String, Integer> mobKillsCache = new HashMap<>();
    private final Map<String, Integer> blocksPlacedCache = new HashMap<>();
    private final Map<String, Integer> blocksBrokenCache = new HashMap<>();
    private final Map<String, Long> playtimeCache = new HashMap<>();

    public manage(File dataFolder) {
        // Creates the folder and any missing parents so later saves have a place to write.
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }

        this.saveFile = new File(dataFolder, "hotspot.yml");
        // Runs before any listener exists, so saved totals are in the maps before new increments
        // are added to them.
        loadFromFile();
    }

    // Increment / Get

    public void incrementKills(UUID uuid, String world) {
        // World names are matched exactly, so "World" and "world" build different keys and count
        // separately.
        String key = uuid.toString() + ":" + world;
        // Read-then-put adds one to the stored value, for example 4 becomes 5. A missing key
        // starts from 0 and becomes 1.
        killsCache.put(key, killsCache.getOrDefault(key, 0) + 1);
    }

    public int getKills(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        // An unknown player or world name returns 0 rather than null.
        return killsCache.getOrDefault(key, 0);
    }

    public void incrementDeaths(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        deathsCache.put(key, deathsCache.getOrDefault(key, 0) + 1);
    }

    public int getDeaths(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        return deathsCache.getOrDefault(key, 0);
    }

    public void incrementMobKills(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        mobKillsCache.put(key, mobKillsCache.getOrDefault(key, 0) + 1);
    }

    public int getMobKills(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        return mobKillsCache.getOrDefault(key, 0);
    }

    public void incrementBlocksPlaced(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        blocksPlacedCache.put(key, blocksPlacedCache.getOrDefault(key, 0) + 1);
    }

    public int getBlocksPlaced(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        return blocksPlacedCache.getOrDefault(key, 0);
    }

    public void incrementBlocksBroken(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        blocksBrokenCache.put(key, blocksBrokenCache.getOrDefault(key, 0) + 1);
    }

    public int getBlocksBroken(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        return blocksBrokenCache.getOrDefault(key, 0);
    }

    public void incrementPlaytime(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        // Uses 0L and 1L so the sum stays a long and the map keeps Long values.
        playtimeCache.put(key, playtimeCache.getOrDefault(key, 0L) + 1L);
    }

    public long getPlaytime(UUID uuid, String world) {
        String key = uuid.toString() + ":" + world;
        return playtimeCache.getOrDefault(key, 0L);
    }

    // Save / Load

    public void saveToFile() {
        // Builds a fresh document from the maps on each call, so the file holds exactly the
        // current counts. A map with no entries produces no section at all.
        YamlConfiguration yaml = new YamlConfiguration();

        for (Map.Entry<String, Integer> entry : killsCache.entrySet()) {
            // Each counter is written under its section, followed by the full uuid:world key, with
            // the count as the value.
            yaml.set("kills." + entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : deathsCache.entrySet()) {
            yaml.set("deaths." + entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : mobKillsCache.entrySet()) {
            yaml.set("mobkills." + entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : blocksPlacedCache.entrySet()) {
            yaml.set("blocksplaced." + entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : blocksBrokenCache.entrySet()) {
            yaml.set("blocksbroken." + entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Long> entry : playtimeCache.entrySet()) {
            yaml.set("playtime." + entry.getKey(), entry.getValue());
        }

        try {
            // Overwrites the whole file with the new document.
            yaml.save(saveFile);
        } catch (IOException e) {
            // A failed write is only printed. The maps stay unchanged, so the next autosave or
            // shutdown save tries again.
            e.printStackTrace();
        }
    }

    private void loadFromFile() {
        // On first start there is no file, and all maps stay empty.
        if (!saveFile.exists()) return;

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(saveFile);

        if (yaml.contains("kills")) {
            // getKeys(false) lists only the direct children of the section, which are the
            // uuid:world keys written by saveToFile.
            for (String key : yaml.getConfigurationSection("kills").getKeys(false)) {
                // getInt returns 0 when the stored value is not a number.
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
                playtimeCache.put(key, yaml.getLong("playtime." + key));
            }
        }
    }
}
