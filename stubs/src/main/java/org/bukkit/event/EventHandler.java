package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the Minecraft server's Bukkit API (stubs/, see README.md): only what the plug-in calls. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    /** true: the handler is skipped for an event that an earlier handler cancelled. */
    boolean ignoreCancelled() default false;
}
