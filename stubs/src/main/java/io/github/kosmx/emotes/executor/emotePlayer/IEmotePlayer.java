// Stand-in for Emotecraft's IEmotePlayer: the emote a player plays and where it is.
package io.github.kosmx.emotes.executor.emotePlayer;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public interface IEmotePlayer {
    KeyframeAnimation getData();

    int getTick();
}
