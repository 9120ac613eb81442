/*
 * Serves PlaceholderAPI requests of the form %sms_<type>_<world>% for the requesting player by
 * reading the plugin's stats store. A request with no player, no underscore or an unknown type
 * resolves to an empty string. Each known type returns its counter as decimal text, except
 * playtime, which is formatted as hours, minutes and seconds.
 */
package org.cyritec.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.cyritec.SimpleMultiStats;
import org.cyritec.manage.manage;

public class placeholder extends PlaceholderExpansion {

    private final SimpleMultiStats plugin;

    public placeholder(SimpleMultiStats plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "sms"; // %sms_...%
    }

    @Override
    public String getAuthor() {
        return "StatsAuthor";
    }

    @Override
    public String getVersion() {
        // Reported to PlaceholderAPI as the version from the plugin's description file.
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (player == null) return "";

        // kills_<world>  | deaths_<world> | killentity_<world>
        // blockplace_<world> | blockbroken_<world> | playtime_<world> | rawplaytime_<world>
        String[] split = params.split("_", 2);
        // The limit of 2 splits only at the first underscore, so world names keep their own
        // underscores. For example, "kills_world_nether" gives type "kills" and world
        // "world_nether".
        if (split.length != 2) return "";

        // Only the type ignores case. The world stays as typed because the store's keys are
        // case-sensitive.
        String type = split[0].toLowerCase();
        String world = split[1];

        // Fetched per request from the plugin, which holds the single store.
        manage statsManager = plugin.getStatsManager();

        switch (type) {
            case "kills":
                return String.valueOf(statsManager.getKills(player.getUniqueId(), world));
            case "deaths":
                return String.valueOf(statsManager.getDeaths(player.getUniqueId(), world));
            case "killentity":
                return String.valueOf(statsManager.getMobKills(player.getUniqueId(), world));
            case "blockplace":
                return String.valueOf(statsManager.getBlocksPlaced(player.getUniqueId(), world));
            case "blockbroken":
                return String.valueOf(statsManager.getBlocksBroken(player.getUniqueId(), world));
            case "playtime":
                long seconds = statsManager.getPlaytime(player.getUniqueId(), world);
                // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as
                // "01:02:05". At 100 hours or more, the hours field simply grows wider.
                long hrs = seconds / 3600;
                long mins = (seconds % 3600) / 60;
                long secs = seconds % 60;
                return String.format("%02d:%02d:%02d", hrs, mins, secs);
            case "rawplaytime":
                // The unformatted counter, in the same units the playtime timer adds.
                return String.valueOf(statsManager.getPlaytime(player.getUniqueId(), world));
            default:
                return "";
        }
    }
}
