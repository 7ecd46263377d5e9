// Stand-in for Emotecraft's EmoteHolder: an emote in the client's list, with its texts and its icon.
package io.github.kosmx.emotes.main;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.UUIDMap;

import io.github.kosmx.emotes.api.proxy.INetworkInstance;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmoteHolder implements Supplier<UUID> {
    private static final Logger LOG = LoggerFactory.getLogger("Emotecraft");
    public static final UUIDMap<EmoteHolder> list = new UUIDMap<>();

    public final class_2561 name;
    public final class_2561 description;
    public final class_2561 author;
    /** The server the emote came from; null for a local one. */
    public INetworkInstance fromInstance;
    private class_2960 iconIdentifier;
    public class_1043 nativeIcon;
    private final KeyframeAnimation emote;
    private boolean iconAssigned;

    public EmoteHolder(KeyframeAnimation emote) {
        this.emote = emote;
        this.name = text(emote, "name");
        this.description = text(emote, "description");
        this.author = text(emote, "author");
    }

    private static class_2561 text(KeyframeAnimation emote, String key) {
        Object value = emote.extraData.get(key);
        return class_2561.method_43470(value == null ? "" : value.toString());
    }

    public UUID getUuid() {
        return emote.getUuid();
    }

    @Override
    public UUID get() {
        return getUuid();
    }

    public KeyframeAnimation getEmote() {
        return emote;
    }

    /** The icon's texture, made from the animation's "iconData" the first time it is asked for. */
    public class_2960 getIconIdentifier() {
        if (!iconAssigned && emote.extraData.get("iconData") instanceof ByteBuffer data) {
            iconAssigned = true;
            assignIcon(new ByteArrayInputStream(data.array()));
        }
        return iconIdentifier;
    }

    public void assignIcon(InputStream inputStream) {
        try {
            class_1043 texture = new class_1043(class_1011.method_4309(inputStream));
            class_2960 id = class_2960.method_60655("emotecraft", "icon/" + getUuid());
            class_310.method_1551().method_1531().method_4616(id, texture);
            iconIdentifier = id;
            nativeIcon = texture;
        } catch (IOException e) {
            LOG.warn("Icon of emote {} not read: {}", name.getString(), e.toString());
        }
    }

    /** An empty slot: a UUID bound on the wheel that no emote in the list has. */
    public static class Empty extends EmoteHolder {
        public Empty(UUID uuid) {
            super(new KeyframeAnimation(uuid, 0, 0, 0, false, 0));
        }
    }
}
