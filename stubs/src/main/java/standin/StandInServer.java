// Stand-in host for the Paper server: enables the stand-in plugins of stubs/ (RunestoneCore, and
// Citizens and WorldGuard when asked), then loads the plugin from the plugin.yml on the classpath as
// Paper does, and plays players' joins, commands, chat, clicks and item use against it.
package standin;

import com.cyvivik.core.RunestoneCore;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;

import net.citizensnpcs.Citizens;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps the plugins that enabled without throwing in order, so shutdown can disable them in
 * reverse. Each player action fires its event and then calls flush, so tasks that the action
 * scheduled run before the call returns.
 */
public class StandInServer {
    private final Server server;
    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public StandInServer(File folder, Consumer<String> out) {
        this.folder = folder;
        this.server = new Server(out);
        Bukkit.setServer(server);
    }

    public Server getServer() {
        return server;
    }

    /** Enables RunestoneCore, the optional stand-ins asked for, then the plugin of plugin.yml. */
    public void start(boolean citizens, boolean worldGuard) {
        enable(new RunestoneCore(), "RunestoneCore");
        if (citizens) {
            enable(new Citizens(), "Citizens");
        }
        if (worldGuard) {
            enable(new WorldGuardPlugin(), "WorldGuard");
        }
        loadPluginYml();
    }

    @SuppressWarnings("unchecked")
    private void loadPluginYml() {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        } catch (Exception e) {
            server.getLogger().log(Level.SEVERE, "Could not read plugin.yml: " + e);
            return;
        }
        String name = (String) description.get("name");
        // Only depend is checked; unlike Paper, softdepend and loadbefore neither order nor delay
        // loading here.
        for (String dependency : (List<String>) description.getOrDefault("depend", List.of())) {
            if (!server.getPluginManager().isPluginEnabled(dependency)) {
                server.getLogger().severe("Could not load '" + name + "': Unknown dependency " + dependency);
                return;
            }
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            server.getLogger().severe("Could not load '" + name + "': " + e);
            return;
        }
        Map<String, Map<String, Object>> commands =
                (Map<String, Map<String, Object>>) description.getOrDefault("commands", Collections.emptyMap());
        plugin.init(server, name, new File(folder, "plugins/" + name));
        commands.forEach((command, settings) -> server.registerCommand(new PluginCommand(command, plugin,
                (String) settings.get("usage"), (String) settings.get("permission"), (List<String>) settings.get("aliases"))));
        enable(plugin, name);
    }

    private void enable(JavaPlugin plugin, String name) {
        if (plugin.getServer() == null) {
            plugin.init(server, name, new File(folder, "plugins/" + name));
        }
        server.getPluginManager().addPlugin(plugin);
        server.getLogger().info("Enabling " + name);
        try {
            plugin.setEnabled(true);
            plugins.add(plugin);
        } catch (RuntimeException | LinkageError e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + name + ": " + e, e);
        }
    }

    /** Disables the plugins, the last enabled first. */
    public void shutdown() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            server.getLogger().info("Disabling " + plugins.get(i).getName());
            plugins.get(i).setEnabled(false);
        }
        plugins.clear();
    }

    /**
     * Unlike Paper, no PlayerJoinEvent is fired, so listeners never see this join.
     */
    public Player join(String name, boolean op) {
        Player player = new Player(server, name, op);
        server.addPlayer(player);
        server.getLogger().info(name + " joined the game");
        return player;
    }

    public void quit(String name) {
        Player player = player(name);
        server.getPluginManager().callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        server.removePlayer(player);
        server.getLogger().info(name + " left the game");
        flush();
    }

    /** The online player of that name; fails for anyone else. */
    public Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no such player: " + name);
        }
        return player;
    }

    public void command(String name, String commandLine) {
        player(name).performCommand(commandLine);
        flush();
    }

    /** Chat that no listener cancels is shown to every player as "name: text". */
    public void chat(String name, String text) {
        // Unlike Paper, the event is fired on the calling thread, and its viewers and renderer are
        // ignored: the plain line goes to every online player.
        AsyncChatEvent event = new AsyncChatEvent(player(name), Component.text(text));
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            server.getOnlinePlayers().forEach(p -> p.sendMessage(name + ": " + text));
        }
        flush();
    }

    /** Right-clicks air with the item in the main hand. */
    public void use(String name) {
        Player player = player(name);
        ItemStack hand = player.getInventory().getItemInMainHand();
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                hand.getType().isAir() ? null : hand, EquipmentSlot.HAND));
        flush();
    }

    /** Clicks a slot of the inventory the player has open. */
    public void click(String name, int slot) {
        Player player = player(name);
        if (player.getOpenInventory() == null) {
            server.getLogger().info(name + " has no inventory open");
        } else {
            server.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), slot));
        }
        flush();
    }

    public void hold(String name, Material material) {
        player(name).getInventory().setItemInMainHand(new ItemStack(material));
    }

    public void at(String name, String world, double x, double y, double z) {
        player(name).teleport(new Location(server.getWorld(world), x, y, z));
    }

    public void status(String name) {
        Player p = player(name);
        StringBuilder line = new StringBuilder("[" + name + "] status: " + p.getLocation() + ", " + p.getGameMode()
                + ", flight " + p.getAllowFlight() + ", health " + p.getHealth() + ", food " + p.getFoodLevel()
                + ", fire " + p.getFireTicks() + ", inventory:");
        for (int slot = 0; slot < p.getInventory().getSize(); slot++) {
            if (p.getInventory().getItem(slot) != null) {
                line.append(" [").append(slot).append(": ").append(p.getInventory().getItem(slot).describe()).append("]");
            }
        }
        server.print(line.toString());
    }

    /** Runs the tasks of the next tick, and of every tick after it that has a task due. */
    public void flush() {
        // Unlike a running server, time moves only when flush is called, and due ticks run back to
        // back with no wait.
        do {
            server.getScheduler().tick();
        } while (server.getScheduler().hasTaskDueNextTick());
    }
}
