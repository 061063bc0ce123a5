// Stand-in for the Paper API (org.bukkit.World): a named world with an environment and a spawn.
package org.bukkit;

public class World {
    private final Server server;
    private final String name;
    private final Environment environment;
    private final Location spawn;

    public World(Server server, String name, Environment environment, double x, double y, double z) {
        this.server = server;
        this.name = name;
        this.environment = environment;
        this.spawn = new Location(this, x, y, z);
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Location getSpawnLocation() {
        return spawn.clone();
    }

    /**
     * Only logs the save, unlike a Bukkit world, which writes the world to disk.
     */
    public void save() {
        server.getLogger().info("Saved world " + name);
    }

    public enum Environment {
        NORMAL, NETHER, THE_END
    }
}
