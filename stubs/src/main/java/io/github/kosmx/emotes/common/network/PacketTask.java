// Stand-in for Emotecraft's PacketTask.
package io.github.kosmx.emotes.common.network;

public enum PacketTask {
    PLAY,
    STOP
}
