/*
 * Replaces the stock loading of external emotes. The folder is walked once (following symbolic
 * links), only files with a recognised emote format are kept, and they are loaded one at a time in
 * sorted path order. Files under a top-level "server" folder, or in a folder path containing
 * "_export", are skipped. A missing folder or a failed walk adds nothing.
 */
package ignis.emotelibrary.mixin;

import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.UUIDMap;

import ignis.emotelibrary.VotiveEmoteLibrary;

import io.github.kosmx.emotes.server.serializer.EmoteSerializer;

import java.io.File;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Loads external emotes sequentially, one file at a time in sorted order,
 * skipping the server and export folders.
 */
@Mixin(value = EmoteSerializer.class, remap = false)
abstract class EmoteSerializerMixin {
    @Inject(method = "serializeEmotes", at = @At("HEAD"), cancellable = true)
    private static void votive$sequential(UUIDMap<KeyframeAnimation> emotes, Path externalEmotes, CallbackInfo ci) {
        ci.cancel();
        // Cancelled before this check, so a missing folder adds nothing, and the stock code does
        // not run either.
        if (!Files.isDirectory(externalEmotes)) return;
        List<Path> files;
        // The stream is closed by try-with-resources. Sorting by Path gives the same load order on
        // each run.
        try (Stream<Path> paths = Files.walk(externalEmotes, FileVisitOption.FOLLOW_LINKS)) {
            files = paths.filter(f -> AnimationFormat.byFileName(f.getFileName().toString()).getExtension() != null)
                    .sorted()
                    .toList();
        } catch (Throwable t) {
            VotiveEmoteLibrary.LOG.warn("Не удалось обойти папку эмоций {}", externalEmotes, t);
            return;
        }
        for (Path file : files) {
            String folder = externalEmotes.relativize(file.getParent()).normalize()
                    .toString().replace(File.separator, "/");
            if (folder.startsWith("server") || folder.contains("_export")) continue;
            emotes.addAll(EmoteSerializer.serializeExternalEmote(file));
        }
    }
}
