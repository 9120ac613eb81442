/*
 * Handles the plugin's command: exactly one argument, reload in any case, reloads the plugin and
 * confirms; anything else gets a usage line built from the typed label.
 */
package org.cyritec.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.cyritec.SimpleMultiStats;

/**
 * /simplemultistats и /sms: единственная подкоманда reload перечитывает config.yml.
 */
public class sms implements CommandExecutor {

    private final SimpleMultiStats plugin;

    public sms(SimpleMultiStats plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadPlugin();
            sender.sendMessage("SimpleMultiStats: конфиг перезагружен");
        } else {
            sender.sendMessage("Usage: /" + label + " reload");
        }
        // Returning true even for bad input keeps Bukkit from also sending its own usage text.
        return true;
    }
}
