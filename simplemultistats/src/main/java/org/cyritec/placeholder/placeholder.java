/*
 * Answers PlaceholderAPI requests under the identifier "sms", such as %sms_kills_<world>%. The
 * parameter is split into a stat type and a world alias, the alias is resolved to a real world
 * through the plugin, and the value is read from the plugin's shared stats manager. Playtime is
 * formatted as hh:mm:ss, other stats are returned as plain numbers, and anything unmatched gives
 * an empty string.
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
        return "sms";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // A request with no player context has no UUID to look up.
        if (player == null) return "";

        // Форматы:
        // %sms_kills_<world>%
        // %sms_playtime_<world>%
        // %sms_rawplaytime_<world>%
        // ... и т.д.

        // Имя мира может содержать "_" (например, world_nether)
        String[] split = params.split("_", 2);
        // The limit of 2 splits only at the first underscore, so "kills_world_nether" gives
        // "kills" and "world_nether"; input with no underscore gives length 1.
        if (split.length != 2) return "";

        // The type is lowercased so matching ignores case; the world part keeps its case, and
        // alias matching is case-insensitive anyway.
        String type = split[0].toLowerCase();
        String aliasOrWorld = split[1];

        String worldName = plugin.resolveWorldFromAlias(aliasOrWorld);

        manage m = plugin.getStatsManager();

        switch (type) {
            case "kills":
                return String.valueOf(m.getKills(player.getUniqueId(), worldName));
            case "deaths":
                return String.valueOf(m.getDeaths(player.getUniqueId(), worldName));
            case "killentity":
                return String.valueOf(m.getMobKills(player.getUniqueId(), worldName));
            case "blockplace":
                return String.valueOf(m.getBlocksPlaced(player.getUniqueId(), worldName));
            case "blockbroken":
                return String.valueOf(m.getBlocksBroken(player.getUniqueId(), worldName));
            case "playtime":
                return formatTime(m.getPlaytime(player.getUniqueId(), worldName));
            case "rawplaytime":
                return String.valueOf(m.getRawPlaytime(player.getUniqueId(), worldName));
        }
        return "";
    }

    /**
     * For example, 3725 gives 1, 2 and 5, so "01:02:05"; hours are not wrapped at 24, so 90000
     * gives "25:00:00".
     */
    private String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }
}
