/*
 * Drives the plugin end to end. A test may first write config.yml or hotspot.yml; start() then
 * builds a Server on the temporary folder and loads and enables the plugin. The test then joins
 * players, fires events, advances the scheduler by ticks and reads results through PlaceholderAPI
 * or the saved file. Twenty ticks make one second, so playtime grows by one every 20 ticks and the
 * default autosave lands at tick 200. After each test, stop() disables whichever plugin instance
 * is current.
 */
package org.cyritec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import me.clip.placeholderapi.PlaceholderAPI;

/** Each job of the plug-in, driven through the stand-in server as it loads the plug-in from plugin.yml. */
class SimpleMultiStatsTest {

    @TempDir
    File dir;
    Server server;
    PluginManager pm;
    SimpleMultiStats plugin;

    /**
     * Every file the plugin reads or writes sits under plugins/SimpleMultiStats inside the
     * temporary folder.
     */
    File dataFile(String name) {
        return new File(dir, "plugins/SimpleMultiStats/" + name);
    }

    /** Writes config.yml from path/value pairs before the start; saveDefaultConfig then keeps it. */
    void config(Object... pathsAndValues) throws Exception {
        YamlConfiguration cfg = new YamlConfiguration();
        // Arguments come as path/value pairs, so an odd count reads past the end of the array and
        // throws; the saved file holds only the given keys and replaces any earlier config.yml.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            cfg.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        cfg.save(dataFile("config.yml"));
    }

    void start() throws Exception {
        // A new Server on each call, so a second start() in one test begins with no players joined
        // but keeps the same data folder.
        server = new Server(dir);
        pm = server.getPluginManager();
        plugin = (SimpleMultiStats) pm.loadPlugin(getClass().getClassLoader());
        pm.enablePlugin(plugin);
    }

    @AfterEach
    void stop() {
        // startAndStop disables the plugin itself and clears the field, so this check keeps it
        // from being disabled twice.
        if (plugin != null) {
            pm.disablePlugin(plugin);
        }
    }

    void die(Player victim, Player killer) {
        // A null killer stands for a death with nobody to credit, which must add a death but no
        // kill.
        victim.setKiller(killer);
        pm.callEvent(new PlayerDeathEvent(victim));
    }

    void mob(World world, Player killer) {
        LivingEntity mob = new LivingEntity(world);
        mob.setKiller(killer);
        pm.callEvent(new EntityDeathEvent(mob));
    }

    String papi(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }

    List<String> dispatch(String line) {
        List<String> replies = new ArrayList<>();
        // The sender is the list's add method, so each reply is collected in order; onCommand
        // returns true for any input, so this holds for usage replies too.
        assertTrue(server.dispatchCommand(replies::add, line));
        return replies;
    }

    @Test
    void startAndStop() throws Exception {
        start();
        assertTrue(dataFile("config.yml").isFile());
        Player alex = server.join("Alex", "world");
        // 199 ticks are one short of the default 10-second autosave, so no file yet; the next tick
        // writes it.
        server.getScheduler().tick(199);
        assertFalse(dataFile("hotspot.yml").exists());
        server.getScheduler().tick(1);
        assertTrue(dataFile("hotspot.yml").exists(), "autosave after 10 s");
        pm.callEvent(new BlockPlaceEvent(alex));

        // Disabling must write the one placed block under blocksplaced.<uuid>:world; the place
        // event and 40 ticks after it are not counted, so the placeholders still read 1 block and
        // the 10 seconds from the first 200 ticks.
        pm.disablePlugin(plugin);
        plugin = null;
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile("hotspot.yml"));
        assertEquals(1, saved.getInt("blocksplaced." + alex.getUniqueId() + ":world"), "saved on disable");
        pm.callEvent(new BlockPlaceEvent(alex));
        server.getScheduler().tick(40);
        assertEquals("1 10", papi(alex, "%sms_blockplace_world% %sms_rawplaytime_world%"));
    }

    @Test
    void eventStatistics() throws Exception {
        start();
        Player alex = server.join("Alex", "world");
        Player steve = server.join("Steve", "world_nether");
        // Steve dies in world_nether to Alex in world, and the counts land on Alex's kills in
        // world and Steve's deaths in world_nether, so a kill is filed under the killer's world
        // and a death under the victim's.
        die(steve, alex);
        die(alex, null);
        mob(alex.getWorld(), alex);
        mob(new World("world"), null);
        pm.callEvent(new BlockPlaceEvent(steve));
        pm.callEvent(new BlockBreakEvent(steve));
        BlockPlaceEvent guardedPlace = new BlockPlaceEvent(steve);
        BlockBreakEvent guardedBreak = new BlockBreakEvent(steve);
        // Cancelled place and break events must not count, leaving Steve at one of each.
        guardedPlace.setCancelled(true);
        guardedBreak.setCancelled(true);
        pm.callEvent(guardedPlace);
        pm.callEvent(guardedBreak);
        String all = "%sms_kills_world% %sms_deaths_world% %sms_killentity_world% %sms_kills_world_nether% "
                + "%sms_deaths_world_nether% %sms_blockplace_world_nether% %sms_blockbroken_world_nether%";
        assertEquals("1 1 1 0 0 0 0", papi(alex, all));
        assertEquals("0 0 0 0 1 1 1", papi(steve, all));
    }

    @Test
    void playtimeCountsEachSecondInTheCurrentWorld() throws Exception {
        start();
        Player alex = server.join("Alex", "world");
        // After 19 ticks no full second has passed; the 20th adds one second to world, then
        // joining world_nether moves Alex so the next 40 ticks add two seconds there.
        server.getScheduler().tick(19);
        assertEquals("0", papi(alex, "%sms_rawplaytime_world%"));
        server.getScheduler().tick(1);
        server.join("Alex", "world_nether");
        server.getScheduler().tick(40);
        assertEquals("00:00:01 1 00:00:02 2", papi(alex, "%sms_playtime_world% %sms_rawplaytime_world% "
                + "%sms_playtime_world_nether% %sms_rawplaytime_world_nether%"));
    }

    @Test
    void statsSurviveARestart() throws Exception {
        // A delay of 1 makes the autosave land at tick 20 instead of 200, and Debug makes the save
        // log a line.
        config("Performance.autosave-delay", 1, "Debug.Enabled", true);
        start();
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler gathers the plugin logger's messages and is removed right after the save, so
        // the list holds only that save's line.
        Logger.getLogger("SimpleMultiStats").addHandler(handler);
        Player steve = server.join("Steve", "world_nether");
        pm.callEvent(new BlockBreakEvent(steve));
        server.getScheduler().tick(19);
        assertFalse(dataFile("hotspot.yml").exists());
        server.getScheduler().tick(1);
        Logger.getLogger("SimpleMultiStats").removeHandler(handler);
        assertTrue(dataFile("hotspot.yml").exists());
        assertEquals(List.of("SimpleMultiStats: данные сохранены в hotspot.yml"), logged);

        pm.disablePlugin(plugin);
        // The second start reads hotspot.yml back; Steve's old Player object still matches by
        // UUID, giving one break and the one second played in world_nether.
        start();
        assertEquals("1 00:00:01", papi(steve, "%sms_blockbroken_world_nether% %sms_playtime_world_nether%"));
    }

    @Test
    void noAutosaveWhenItIsOff() throws Exception {
        config("Performance.autosave", false);
        start();
        server.join("Alex", "world");
        // 400 ticks are twice the default delay, yet no file appears while autosave is off.
        server.getScheduler().tick(400);
        assertFalse(dataFile("hotspot.yml").exists());
    }

    @Test
    void placeholders() throws Exception {
        YamlConfiguration saved = new YamlConfiguration();
        // The key comes from a Player made with the name joined later, so the test relies on the
        // same name giving the same UUID; 90061 seconds are 25 hours (90000), 1 minute and 1
        // second, read as 25:01:01, so hours do not wrap at 24.
        saved.set("playtime." + new Player("Alex", null).getUniqueId() + ":world_nether", 90061);
        saved.save(dataFile("hotspot.yml"));
        start();
        Player alex = server.join("Alex", "world");
        // The type part PlayTime is matched without regard to case.
        assertEquals("25:01:01", papi(alex, "%sms_PlayTime_world_nether%"));
        // A placeholder with no world, an unknown type and a null player each resolve to empty
        // text.
        assertEquals("[][][]", papi(alex, "[%sms_kills%][%sms_foo_world%]") + papi(null, "[%sms_kills_world%]"));
    }

    @Test
    void worldAliases() throws Exception {
        // world_nether gets the alias Nether, while the alias for world is only spaces.
        config("Placeholder.world_nether", "Nether", "Placeholder.world", "  ");
        start();
        Player alex = server.join("Alex", "world_nether");
        pm.callEvent(new BlockPlaceEvent(alex));
        // The alias matches in any case and the real world name still works, all reading the same
        // counter.
        assertEquals("1 1 1", papi(alex, "%sms_blockplace_nether% %sms_blockplace_NETHER% %sms_blockplace_world_nether%"));
        assertEquals("world_nether", plugin.resolveWorldFromAlias("nEtHeR"));
        assertEquals("world", plugin.resolveWorldFromAlias("world"));
        assertEquals("Nether", plugin.getAliasForWorld("world_nether"));
        assertEquals("world", plugin.getAliasForWorld("world"), "a blank alias is skipped");
    }

    @ParameterizedTest
    @CsvSource({"Enabled, kills deaths killentity blockbroken blockplace playtime rawplaytime",
            "Statistics.Kills, kills", "Statistics.Deaths, deaths", "Statistics.Killentity, killentity",
            "Statistics.Block-break, blockbroken", "Statistics.Block-placed, blockplace",
            "Statistics.Play-time, playtime rawplaytime"})
    void eachSwitchTurnsItsStatisticsOff(String key, String off) throws Exception {
        // Each row turns off one switch and lists the types that must then read zero; the Enabled
        // switch lists all seven and Play-time covers both playtime forms.
        config(key, false);
        start();
        Player alex = server.join("Alex", "world");
        die(server.join("Steve", "world"), alex);
        die(alex, null);
        mob(alex.getWorld(), alex);
        pm.callEvent(new BlockBreakEvent(alex));
        pm.callEvent(new BlockPlaceEvent(alex));
        // 20 ticks give one second of play, so playtime is non-zero whenever its switch is on.
        server.getScheduler().tick(20);
        for (String type : List.of("kills", "deaths", "killentity", "blockbroken", "blockplace", "playtime", "rawplaytime")) {
            String value = papi(alex, "%sms_" + type + "_world%");
            // A type must read 0 or 00:00:00 exactly when it is in the row's off list.
            assertEquals(List.of(off.split(" ")).contains(type), value.matches("0|00:00:00"), type + " = " + value);
        }
    }

    @Test
    void reloadCommand() throws Exception {
        start();
        Player alex = server.join("Alex", "world");
        pm.callEvent(new BlockBreakEvent(alex));
        // Written after start, this config takes effect only through the reload command; it turns
        // off placed blocks and gives world the alias spawn.
        config("Statistics.Block-placed", false, "Placeholder.world", "spawn");
        assertEquals(List.of("SimpleMultiStats: конфиг перезагружен"), dispatch("sms reload"));
        dispatch("simplemultistats reload");
        pm.callEvent(new BlockBreakEvent(alex));
        pm.callEvent(new BlockPlaceEvent(alex));
        server.getScheduler().tick(20);
        // A break count of 2 shows counts from before the reload are kept; the place after reload
        // is not counted, and one second of playtime still accrues under the new alias.
        assertEquals("2 0 1", papi(alex, "%sms_blockbroken_spawn% %sms_blockplace_spawn% %sms_rawplaytime_spawn%"));
        // Two arguments, or none, get the usage line, which echoes the label as typed.
        assertEquals(List.of("Usage: /sms reload"), dispatch("sms reload now"));
        assertEquals(List.of("Usage: /simplemultistats reload"), dispatch("simplemultistats"));
    }
}
