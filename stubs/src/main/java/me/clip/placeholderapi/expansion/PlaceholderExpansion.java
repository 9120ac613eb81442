package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPI;

/** Replacement for PlaceholderAPI (stubs/, see README.md): an expansion answers %<identifier>_<params>%. */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public abstract String onPlaceholderRequest(Player player, String params);

    /** Records the expansion under its identifier. */
    public boolean register() {
        PlaceholderAPI.register(this);
        return true;
    }
}
