// The stand-in server's entities: armor stands, fireworks and the one online player. Each moves by
// its velocity every tick, and every spawn, move, removal, helmet, burst and effect is printed.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

class StandInEntity implements LivingEntity {
    final int id;
    final String kind;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean dead;
    private final List<PotionEffect> effects = new ArrayList<>();

    StandInEntity(int id, String kind, Location location) {
        this.id = id;
        this.kind = kind;
        this.location = location.clone();
    }

    void move() {
        // Only velocity moves an entity here: no gravity, drag or collision, so it flies on at the
        // set velocity until removed.
        if (!dead && (velocity.getX() != 0 || velocity.getY() != 0 || velocity.getZ() != 0)) {
            location.add(velocity);
            StandInServer.show("[entity] #" + id + " " + kind + " moved to " + StandInServer.where(location));
        }
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        StandInServer.show("[entity] #" + id + " " + kind + " moved to " + StandInServer.where(location));
        return true;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    @Override
    public void remove() {
        if (!dead) {
            dead = true;
            StandInServer.show("[entity] #" + id + " " + kind + " removed");
        }
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void setInvulnerable(boolean flag) {
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
    }

    @Override
    public void setGravity(boolean gravity) {
    }

    @Override
    public EntityEquipment getEquipment() {
        return helmet -> StandInServer.show("[entity] #" + id + " " + kind + " helmet set to " + helmet);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // Effects never run out in this stub, since the duration is not counted down as in Bukkit.
        effects.add(effect);
        StandInServer.show("[effect] " + kind + " gets " + effect);
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.stream().anyMatch(effect -> effect.getType() == type);
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effects.removeIf(effect -> effect.getType() == type)) {
            StandInServer.show("[effect] " + kind + " loses " + type.getName());
        }
    }

    static final class StandInArmorStand extends StandInEntity implements ArmorStand {
        StandInArmorStand(int id, Location location) {
            super(id, "ArmorStand", location);
        }

        @Override
        public void setVisible(boolean visible) {
        }

        @Override
        public void setBasePlate(boolean basePlate) {
        }

        @Override
        public void setMarker(boolean marker) {
        }
    }

    static final class StandInFirework extends StandInEntity implements Firework {
        private StandInMeta meta = new StandInMeta();

        StandInFirework(int id, Location location) {
            super(id, "Firework", location);
        }

        @Override
        public FireworkMeta getFireworkMeta() {
            StandInMeta copy = new StandInMeta();
            meta.effects.forEach(copy::addEffect);
            copy.setPower(meta.power);
            return copy;
        }

        @Override
        public void setFireworkMeta(FireworkMeta meta) {
            this.meta = (StandInMeta) meta;
        }

        /**
         * Bursts and removes at once, whereas Bukkit only sets the firework to explode at its next
         * chance; no firework here ever explodes on its own.
         */
        @Override
        public void detonate() {
            for (FireworkEffect effect : meta.effects) {
                StandInServer.show("[firework] #" + id + " bursts at " + StandInServer.where(getLocation()) + " with " + effect + ", power " + meta.power);
            }
            remove();
        }
    }

    static final class StandInPlayer extends StandInEntity implements Player {
        boolean op = true;

        StandInPlayer(int id, Location location) {
            super(id, "Player Steve", location);
        }

        @Override
        public void sendMessage(String message) {
            for (String line : message.split("\n")) {
                StandInServer.show("[chat] " + line);
            }
        }

        @Override
        public boolean hasPermission(String name) {
            // Any permission follows the op flag alone; Bukkit also weighs granted permissions and
            // permission defaults.
            return op;
        }

        @Override
        public String getName() {
            return "Steve";
        }
    }
}
