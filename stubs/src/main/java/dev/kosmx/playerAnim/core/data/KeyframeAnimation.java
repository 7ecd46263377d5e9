// Stand-in for playerAnimator's KeyframeAnimation: an emote's timing and extra data; no keyframes.
package dev.kosmx.playerAnim.core.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public final class KeyframeAnimation implements Supplier<UUID> {
    public final int beginTick;
    public final int endTick;
    public final int stopTick;
    public final boolean isLooped;
    public final int returnToTick;
    /** name, description, author (strings) and, where read, iconData. */
    public final Map<String, Object> extraData = new HashMap<>();
    private final UUID uuid;

    public KeyframeAnimation(UUID uuid, int beginTick, int endTick, int stopTick, boolean isLooped, int returnToTick) {
        this.uuid = uuid;
        this.beginTick = beginTick;
        this.endTick = endTick;
        this.stopTick = stopTick;
        this.isLooped = isLooped;
        this.returnToTick = returnToTick;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public UUID get() {
        return uuid;
    }

    public boolean isInfinite() {
        return isLooped;
    }
}
