/*
 * Sets the label, enabled flag and tooltip of the category and load buttons from the current
 * EmoteLibrary state. Callers pass in their own button, and the font or label style. The category
 * button shows the active category's display name, trimmed to fit, with the full name in its
 * tooltip. The load button shows one of four label and tooltip pairs, depending on the library
 * state.
 */
package ignis.emotelibrary.gui;

import ignis.emotelibrary.EmoteLibrary;
import ignis.emotelibrary.LibraryIndex;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

/**
 * Shared look-and-feel of the library buttons, so the screens using them
 * cannot drift apart.
 */
public final class LibraryButtons {
    private LibraryButtons() {}

    /** Display name of the given category, or the id itself when it is unknown. */
    public static String categoryName(String categoryId) {
        LibraryIndex.Category c = EmoteLibrary.index().category(categoryId);
        // An id with no index entry is shown raw rather than blank.
        return c == null ? categoryId : c.name();
    }

    /** Refresh the category button label + tooltip to reflect the active category. */
    public static void updateCategory(class_4185 button, class_327 font) {
        String name = categoryName(EmoteLibrary.category());
        String shown = font.method_27523("\u2630 " + name, button.method_25368() - 10);
        // The label is first fitted to the button width minus 10. If it had to be cut, it is cut
        // again to width minus 16 so the ellipsis fits; for example, a width of 96 gives budgets
        // of 86, then 80.
        if (!shown.equals("\u2630 " + name)) shown = font.method_27523(shown, button.method_25368() - 16) + "\u2026";
        button.method_25355(class_2561.method_43470(shown));
        button.method_47400(class_7919.method_47407(
                class_2561.method_43469("votive_emote_library.tooltip.category", name)));
    }

    /** Refresh the load/library toggle button label, enabled state, and tooltip. */
    public static void updateLoad(class_4185 button, boolean shortLabel) {
        // The short suffix applies only to the load and loaded keys; the loading and failed labels
        // have a single form.
        String suffix = shortLabel ? ".short" : "";
        int size = EmoteLibrary.librarySize();
        switch (EmoteLibrary.state()) {
            case LOADING -> {
                button.method_25355(class_2561.method_43471("votive_emote_library.button.loading"));
                // Disabled with no tooltip while loading, so a second load cannot be started from
                // this button.
                button.field_22763 = false;
                button.method_47400(null);
            }
            case READY -> {
                button.method_25355(class_2561.method_43471("votive_emote_library.button.loaded" + suffix));
                button.field_22763 = true;
                button.method_47400(class_7919.method_47407(
                        class_2561.method_43469("votive_emote_library.tooltip.loaded", size)));
            }
            case FAILED -> {
                button.method_25355(class_2561.method_43471("votive_emote_library.button.failed"));
                button.field_22763 = true;
                button.method_47400(class_7919.method_47407(
                        class_2561.method_43471("votive_emote_library.toast.failed")));
            }
            default -> {
                button.method_25355(class_2561.method_43471("votive_emote_library.button.load" + suffix));
                button.field_22763 = true;
                button.method_47400(class_7919.method_47407(
                        class_2561.method_43469("votive_emote_library.tooltip.load", size)));
            }
        }
    }
}
