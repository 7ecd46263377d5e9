// Stand-in for Minecraft's PlayerEntity, as Emotecraft makes it an emote player: it plays a
// KeyframeAnimation whose tick advances each client tick, ending at its end unless it loops.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayer;
import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;

public abstract class class_1657 implements IEmotePlayerEntity {
    private final GameProfile profile;
    public float field_6283;
    public float field_6241;
    public double x;
    public double y;
    public double z;
    private float yaw;
    private float pitch;
    private float health = 20;
    private Playing emote;

    protected class_1657(GameProfile profile) {
        this.profile = profile;
    }

    /** getUuid. */
    public java.util.UUID method_5667() {
        return profile.getId();
    }

    /** getGameProfile. */
    public GameProfile method_7334() {
        return profile;
    }

    /** isDead. */
    public boolean method_29504() {
        return health <= 0;
    }

    /** isAlive. */
    public boolean method_5805() {
        return !method_29504();
    }

    /** setHealth. */
    public void method_6033(float health) {
        this.health = health;
    }

    /** setYaw. */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** getYaw. */
    public float method_36454() {
        return yaw;
    }

    /** setHeadYaw. */
    public void method_5847(float headYaw) {
        field_6241 = headYaw;
    }

    /** setPitch. */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** getPitch. */
    public float method_36455() {
        return pitch;
    }

    /** distanceTo. */
    public float method_5739(class_1657 other) {
        return (float) Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    /** One client tick: the body turns to the yaw, the emote advances. */
    void tick() {
        // The body takes the yaw at once, where Minecraft turns the body toward the head over
        // several ticks.
        field_6283 = yaw;
        if (emote != null && !emote.advance()) emote = null;
    }

    /** What the stand-in renderer shows of this player. */
    String scene() {
        return profile.getName() + (emote == null ? " stands"
                : " plays " + emote.data.extraData.get("name") + " @" + emote.tick);
    }

    @Override
    public void playEmote(KeyframeAnimation emote, int tick, boolean forced) {
        this.emote = new Playing(emote, tick, forced);
    }

    @Override
    public void stopEmote() {
        emote = null;
    }

    @Override
    public boolean isPlayingEmote() {
        return emote != null;
    }

    @Override
    public boolean emotecraft$isForcedEmote() {
        return emote != null && emote.forced;
    }

    @Override
    public IEmotePlayer emotecraft$getEmote() {
        return emote;
    }

    @Override
    public boolean isMainPlayer() {
        return this == class_310.method_1551().field_1724;
    }

    private static final class Playing implements IEmotePlayer {
        private final KeyframeAnimation data;
        private final boolean forced;
        private int tick;

        Playing(KeyframeAnimation data, int tick, boolean forced) {
            this.data = data;
            this.tick = tick;
            this.forced = forced;
        }

        /** False once a non-looping emote has passed its end. */
        boolean advance() {
            // Only endTick and returnToTick are read, so a non-looping emote ends on the tick
            // after endTick, where player-animator plays on to its stopTick; no pose is ever
            // applied to a model.
            if (++tick <= data.endTick) return true;
            tick = data.returnToTick;
            return data.isInfinite();
        }

        @Override
        public KeyframeAnimation getData() {
            return data;
        }

        @Override
        public int getTick() {
            return tick;
        }
    }
}
