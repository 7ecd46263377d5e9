// Stand-in for Emotecraft's EmoteInstance: holds the config (a ClientConfig on the client).
package io.github.kosmx.emotes.executor;

public final class EmoteInstance {
    public static Object config;

    private EmoteInstance() {
    }
}
