// Stand-in for Emotecraft's NetData: one emote packet's contents.
package io.github.kosmx.emotes.common.network.objects;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import io.github.kosmx.emotes.common.network.PacketTask;

import java.util.UUID;

public final class NetData {
    public PacketTask purpose;
    public UUID player;
    public UUID stopEmoteID;
    public KeyframeAnimation emoteData;
    public int tick;
    public boolean isForced;
}
