// The stand-in server's one world, "world": blocks by position, spawned entities and particles,
// each change printed.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;

/**
 * Keeps blocks in a map, with unset positions reading as air, and only prints each change. Unlike
 * Bukkit, which spawns many entity types, spawn takes only armor stands and fireworks and throws
 * for any other class. Particles are only printed, and their count, offsets, extra and force are
 * ignored.
 */
final class StandInWorld implements World {
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = List.of(x, y, z);
        return new Block() {
            @Override
            public Material getType() {
                return blocks.getOrDefault(key, Material.AIR);
            }

            @Override
            public void setType(Material type) {
                blocks.put(key, type);
                StandInServer.show("[block] " + getName() + " " + x + " " + y + " " + z + " set to " + type);
            }
        };
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        StandInServer server = StandInServer.current();
        if (clazz == ArmorStand.class) {
            return clazz.cast(server.spawn(new StandInEntity.StandInArmorStand(server.nextId(), location)));
        }
        if (clazz == Firework.class) {
            return clazz.cast(server.spawn(new StandInEntity.StandInFirework(server.nextId(), location)));
        }
        throw new IllegalArgumentException("The stand-in world cannot spawn " + clazz.getSimpleName());
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null, false);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {
        StandInServer.show("[particle] " + particle + " at " + StandInServer.where(location) + (data == null ? "" : " " + data));
    }
}
