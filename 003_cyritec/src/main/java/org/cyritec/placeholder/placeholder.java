/*
 * Resolves PlaceholderAPI placeholders into per-world player statistics from the plugin's stats
 * manager. A request such as "kills_world_nether" is split into a stat type and a world name, and
 * the matching getter is called with the player's UUID. Playtime is shown as hours, minutes and
 * seconds, while unknown types, a missing world part or a null player give an empty string.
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
        return "StatsDev";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (player == null) return "";

        // Only the first underscore separates the type, so world names may contain underscores
        String[] split = params.split("_", 2);
        // Input with no underscore, such as "kills", yields one element and so no value.
        if (split.length != 2) return ""; 
        // Only the type is lowercased, so "Kills_World" matches "kills" but keeps the world name's
        // case.
        String type = split[0].toLowerCase();
        String world = split[1];

        manage m = plugin.getStatsManager();

        return switch (type) {
            case "kills" -> String.valueOf(m.getKills(player.getUniqueId(), world));
            case "deaths" -> String.valueOf(m.getDeaths(player.getUniqueId(), world));
            case "killentity" -> String.valueOf(m.getMobKills(player.getUniqueId(), world));
            case "blockplace" -> String.valueOf(m.getBlocksPlaced(player.getUniqueId(), world));
            case "blockbroken" -> String.valueOf(m.getBlocksBroken(player.getUniqueId(), world));
            case "playtime" -> {
                int seconds = m.getPlaytime(player.getUniqueId(), world);
                yield formatTime(seconds);
            }
            case "rawplaytime" -> String.valueOf(m.getRawPlaytime(player.getUniqueId(), world));
            default -> "";
        };
    }

    /**
     * For example, 3725 seconds gives 1, 2 and 5, so "01:02:05", and hours do not wrap at 24.
     */
    private String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }
}
