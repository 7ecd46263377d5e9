/*
 * Changes the emote list widget in two ways: entries are sorted alphabetically before each filter
 * pass, and filtering combines a text search with the active library category. The sort is
 * injected just before setEmotes calls filter. The rows that filter then adds from emotes
 * therefore keep that order, both at setup and on later searches.
 */
package ignis.emotelibrary.mixin;

import ignis.emotelibrary.EmoteLibrary;

import io.github.kosmx.emotes.arch.gui.widgets.EmoteListWidget;
import io.github.kosmx.emotes.main.EmoteHolder;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EmoteListWidget.class, remap = false)
@SuppressWarnings("unused")
abstract class EmoteListWidgetMixin extends class_4280<EmoteListWidget.EmoteEntry> {
    @Shadow protected List<EmoteListWidget.EmoteEntry> emotes;

    private EmoteListWidgetMixin() { super(null, 0, 0, 0, 0); }

    /**
     * Alphabetical order by the visible name, formatting codes stripped,
     * before the list is filtered.
     */
    @Inject(method = "setEmotes",
            at = @At(value = "INVOKE",
                    target = "Lio/github/kosmx/emotes/arch/gui/widgets/EmoteListWidget;filter(Ljava/util/function/Supplier;)V"))
    private void votive$sortByVisibleName(Iterable<EmoteHolder> list, boolean showInvalid, CallbackInfo ci) {
        // The key is the lowercased name with formatting stripped. For example, names "§lbeta" and
        // "Alpha" compare as "beta" and "alpha", so Alpha comes first.
        emotes.sort(Comparator.comparing(e -> class_124.method_539(e.emote.name.getString()).toLowerCase(Locale.ROOT)));
    }

    /**
     * Replaces stock filter: matches the query against name, description or
     * author, and keeps only emotes of the active library category.
     */
    @Inject(method = "filter", at = @At("HEAD"), cancellable = true)
    private void votive$filter(Supplier<String> query, CallbackInfo ci) {
        ci.cancel();
        // The query is lowercased here as well, so matching never depends on the caller's case.
        String q = query.get().toLowerCase(Locale.ROOT);
        method_25339();
        for (EmoteListWidget.EmoteEntry entry : emotes) {
            EmoteHolder h = entry.emote;
            // An empty query passes every entry on text. Otherwise a case-insensitive substring
            // match in any of the three fields keeps the entry.
            if (!q.isEmpty()
                    && !h.name.getString().toLowerCase(Locale.ROOT).contains(q)
                    && !h.description.getString().toLowerCase(Locale.ROOT).contains(q)
                    && !h.author.getString().toLowerCase(Locale.ROOT).contains(q)) continue;
            // The category check applies even when the query is empty, so clearing the search
            // still shows only the active category.
            if (!EmoteLibrary.matches(h)) continue;
            method_25321(entry);
        }
        // The scroll goes back to the top after each rebuild, because the old position may be past
        // the end of the shorter list.
        method_25307(0.0);
    }

    /** Delegates to the list's focused entry. */
    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }
}
