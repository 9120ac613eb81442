package org.bukkit.command;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. A command that plugin.yml declares. */
public class Command {

    private final String name;
    private CommandExecutor executor;

    public Command(String name) {
        this.name = name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** False when no executor is set or it refuses the command. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
