// Stand-in for Emotecraft's IEmotePlayerEntity: a player that plays emotes.
package io.github.kosmx.emotes.executor.emotePlayer;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public interface IEmotePlayerEntity {
    void playEmote(KeyframeAnimation emote, int tick, boolean isForced);

    void stopEmote();

    boolean isPlayingEmote();

    boolean emotecraft$isForcedEmote();

    IEmotePlayer emotecraft$getEmote();

    boolean isMainPlayer();
}
