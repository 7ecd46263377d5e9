/*
 * Rebuilds the header row of the emote sub-screen as a category button, a search field and a load
 * button, and lets the screen be refreshed when library state changes. The category button opens
 * CategoryScreen with this screen as its parent. Closing that screen therefore calls
 * votive$refreshLibrary here, which relabels both buttons, reruns addOptions and re-applies a
 * non-empty search. The search field filters the list on each text change.
 */
package ignis.emotelibrary.mixin;

import ignis.emotelibrary.EmoteLibrary;
import ignis.emotelibrary.LibraryAwareScreen;
import ignis.emotelibrary.gui.CategoryScreen;
import ignis.emotelibrary.gui.LibraryButtons;

import io.github.kosmx.emotes.arch.gui.widgets.EmoteListWidget;
import io.github.kosmx.emotes.arch.screen.components.EmoteSubScreen;

import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_8132;
import net.minecraft.class_8667;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EmoteSubScreen.class, remap = false)
@SuppressWarnings({"unused", "resource"})
abstract class EmoteSubScreenMixin extends class_437 implements LibraryAwareScreen {
    @Unique private static final class_2561 SEARCH_HINT = class_2561.method_43471("gui.recipebook.search_hint");
    @Shadow @Nullable protected EmoteListWidget list;
    @Shadow protected class_8132 layout;

    @Shadow protected abstract void addOptions();

    @Unique private class_4185 votive$category;
    @Unique private class_4185 votive$load;
    @Unique private class_342 votive$search;
    @Unique private boolean votive$narrow;

    private EmoteSubScreenMixin(class_2561 title) {
        super(title);
    }

    /** Replaces the title with the category button, search field and load button, narrower on small screens. */
    @Inject(method = "addTitle", at = @At("HEAD"), cancellable = true)
    private void votive$addTitle(CallbackInfo ci) {
        ci.cancel();
        // The row is 96 + 130 + 96 plus two gaps of 6, so 334 pixels when narrow, and 116 + 170 +
        // 116 + 12, so 414 otherwise; narrow mode is chosen when field_22789 is below 440.
        votive$narrow = field_22789 < 440;
        int side = votive$narrow ? 96 : 116;
        int search = votive$narrow ? 130 : 170;
        // one row
        class_8667 row = class_8667.method_52742().method_52735(6);
        votive$category = row.method_52736(class_4185.method_46430(class_2561.method_43473(),
                b -> field_22787.method_1507(new CategoryScreen(this))).method_46432(side).method_46431());
        votive$search = row.method_52736(new class_342(field_22793, 0, 0, search, 20, class_2561.method_43473()));
        votive$search.method_47404(SEARCH_HINT);
        votive$search.method_1863(s -> {
            if (list != null) list.filter(s::toLowerCase);
        });
        votive$load = row.method_52736(class_4185.method_46430(class_2561.method_43473(),
                b -> EmoteLibrary.load(true)).method_46432(side).method_46431());
        // Labels are set before the row joins the layout, because the buttons are created with
        // empty text.
        votive$updateButtons();
        layout.method_48992(row);
    }

    // Null checks allow a refresh before addTitle has created the buttons.
    @Unique private void votive$updateButtons() {
        if (votive$category != null) LibraryButtons.updateCategory(votive$category, field_22793);
        if (votive$load != null) LibraryButtons.updateLoad(votive$load, votive$narrow);
    }

    @Override
    public void votive$refreshLibrary() {
        votive$updateButtons();
        if (list != null) {
            addOptions();
            // An empty query is not re-applied, so only a non-empty search carries over the rerun
            // of addOptions.
            if (votive$search != null && !votive$search.method_1882().isEmpty()) {
                String q = votive$search.method_1882();
                list.filter(q::toLowerCase);
            }
        }
    }
}
