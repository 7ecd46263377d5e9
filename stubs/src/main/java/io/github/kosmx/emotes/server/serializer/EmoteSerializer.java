// Stand-in for Emotecraft's EmoteSerializer: reads the external emotes folder.
package io.github.kosmx.emotes.server.serializer;

import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.UUIDMap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EmoteSerializer {
    private static final Logger LOG = LoggerFactory.getLogger("Emotecraft");

    private EmoteSerializer() {
    }

    /** Each emote file directly in the folder, in the order the folder lists them. */
    public static void serializeEmotes(UUIDMap<KeyframeAnimation> emotes, Path externalEmotes) {
        if (!Files.isDirectory(externalEmotes)) return;
        try (Stream<Path> files = Files.list(externalEmotes)) {
            files.forEach(file -> emotes.addAll(serializeExternalEmote(file)));
        } catch (IOException e) {
            LOG.warn("Emotes folder {} not read: {}", externalEmotes, e.toString());
        }
    }

    /** The emotes of one file; none for a file that is no emote or cannot be read. */
    public static List<KeyframeAnimation> serializeExternalEmote(Path file) {
        String format = AnimationFormat.byFileName(file.getFileName().toString()).getExtension();
        if (format == null) return List.of();
        try (InputStream in = Files.newInputStream(file)) {
            return UniversalEmoteSerializer.readData(in, file.getFileName().toString(), format);
        } catch (IOException | RuntimeException e) {
            LOG.warn("Emote {} not read: {}", file, e.toString());
            return List.of();
        }
    }
}
