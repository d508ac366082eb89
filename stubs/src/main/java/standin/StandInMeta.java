// The stand-in server's item meta (a head's owner profile, a firework's effects and power) and
// player profile with its skin texture.
package standin;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public final class StandInMeta implements SkullMeta, FireworkMeta {
    final List<FireworkEffect> effects = new ArrayList<>();
    int power = 1;
    private PlayerProfile owner;

    @Override
    public void setOwnerProfile(PlayerProfile profile) {
        owner = profile;
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    @Override
    public void setPower(int power) {
        // Bukkit rejects a negative power; this stub stores any value.
        this.power = power;
    }

    @Override
    public String toString() {
        return owner == null ? "{effects=" + effects + ",power=" + power + "}" : "{skin=" + owner.getTextures().getSkin() + "}";
    }

    static final class Profile implements PlayerProfile, PlayerTextures {
        private URL skin;

        @Override
        public PlayerTextures getTextures() {
            return this;
        }

        @Override
        public void setTextures(PlayerTextures textures) {
            skin = textures.getSkin();
        }

        @Override
        public URL getSkin() {
            return skin;
        }

        @Override
        public void setSkin(URL skinUrl) {
            skin = skinUrl;
        }
    }
}
