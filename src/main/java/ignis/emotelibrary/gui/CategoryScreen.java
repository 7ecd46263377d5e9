/*
 * Lets the player pick the active emote category from two side-by-side lists: categories flagged
 * as author go in the right list and the rest in the left, and each row shows how many emotes it
 * holds. Setup builds both lists and a footer with a load/unload toggle and a close button. It
 * then calls votive$refreshLibrary, which fills the lists from EmoteLibrary and labels the toggle.
 * Clicking a category row stores it through EmoteLibrary.setCategory and closes back to the
 * parent, which is refreshed if it is a LibraryAwareScreen. A status line under the lists reports
 * the library state on every frame.
 */
package ignis.emotelibrary.gui;

import ignis.emotelibrary.EmoteLibrary;
import ignis.emotelibrary.LibraryAwareScreen;
import ignis.emotelibrary.LibraryIndex;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_8132;
import net.minecraft.class_8667;

import org.jetbrains.annotations.Nullable;

/** Dual-panel category browser, one list for situations, one for authors. */
public final class CategoryScreen extends class_437 implements LibraryAwareScreen {
    /**
     * Pixel height kept free under the lists for the status line: method_48640 subtracts it from
     * the list height, and method_25394 draws the text inside that strip.
     */
    private static final int STATUS_H = 14;
    private final class_437 parent;
    private final class_8132 layout = new class_8132(this);
    private CategoryList situations;
    private CategoryList authors;
    private class_4185 loadButton;
    /**
     * Category id to emote count, replaced on each refresh; fill shows 0 for any category missing
     * from this map.
     */
    private Map<String, Integer> counts = Map.of();

    public CategoryScreen(class_437 parent) {
        super(class_2561.method_43471("votive_emote_library.categories.title"));
        this.parent = parent;
    }

    @Override protected void method_25426() {
        layout.method_57726(field_22785, field_22793);
        situations = method_37063(new CategoryList(field_22787, false));
        authors    = method_37063(new CategoryList(field_22787, true));
        class_8667 footer = layout.method_48996(class_8667.method_52742().method_52735(8));
        loadButton = footer.method_52736(class_4185.method_46430(class_2561.method_43473(),
                b -> toggleLibrary()).method_46432(160).method_46431());
        footer.method_52736(class_4185.method_46430(class_5244.field_24334,
                b -> method_25419()).method_46432(160).method_46431());
        layout.method_48206(child -> method_37063(child));
        // Must come after both lists and loadButton exist, because the refresh writes into all
        // three.
        votive$refreshLibrary();
        method_48640();
    }

    @Override protected void method_48640() {
        layout.method_48222();
        int top = layout.method_48998();
        int height = layout.method_57727() - STATUS_H;
        // The left list gets the rounded-down half and the right list the rest, e.g. a width of
        // 301 gives 150 at x 0 and 151 at x 150.
        int half = field_22789 / 2;
        situations.method_55444(half, height, 0, top);
        authors.method_55444(field_22789 - half, height, half, top);
    }

    /**
     * Only READY unloads; every other state starts a load. Because the button is disabled during
     * LOADING, in practice this retries after FAILED or loads from the other states.
     */
    private void toggleLibrary() {
        if (EmoteLibrary.state() == EmoteLibrary.State.READY) EmoteLibrary.unload();
        else EmoteLibrary.load(true);
    }

    @Override public void votive$refreshLibrary() {
        counts = EmoteLibrary.listCounts();
        situations.fill(counts);
        authors.fill(counts);
        boolean ready = EmoteLibrary.state() == EmoteLibrary.State.READY;
        loadButton.method_25355(class_2561.method_43471(ready
                ? "votive_emote_library.categories.unload"
                : "votive_emote_library.categories.load"));
        // Disabled only while loading, so a second load cannot be started from here until the
        // first ends.
        loadButton.field_22763 = EmoteLibrary.state() != EmoteLibrary.State.LOADING;
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The default branch covers every state except the three named.
        class_2561 status = switch (EmoteLibrary.state()) {
            case READY -> class_2561.method_43469("votive_emote_library.status.ready", EmoteLibrary.librarySize());
            case LOADING -> class_2561.method_43471("votive_emote_library.button.loading");
            case FAILED -> class_2561.method_43471("votive_emote_library.toast.failed");
            default -> class_2561.method_43471("votive_emote_library.status.idle");
        };
        // Places the text 3 pixels into the STATUS_H strip that method_48640 left between the
        // lists and the bottom band.
        int y = field_22790 - layout.method_48994() - STATUS_H + 3;
        context.method_27534(field_22793, status, field_22789 / 2, y, 0xA0A0A0);
    }

    @Override public void method_25419() {
        field_22787.method_1507(parent);
        // let the parent reflect a changed category or library state
        if (parent instanceof LibraryAwareScreen aware) aware.votive$refreshLibrary();
    }

    /** Scrolls both lists to their bottom. */
    public void scrollListsToEnd() {
        situations.method_25307(situations.method_25331());
        authors.method_25307(authors.method_25331());
    }

    /**
     * The category is stored before closing, so the parent's refresh in method_25419 already sees
     * the new choice.
     */
    private void pick(String categoryId) {
        EmoteLibrary.setCategory(categoryId);
        method_25419(); // close the browser and return to the previous screen
    }

    /**
     * One scrolling column of category rows: a header row first, then only the index categories
     * whose author flag equals authorGroup.
     */
    private final class CategoryList extends class_4280<CategoryList.Row> {
        private final boolean authorGroup;

        CategoryList(class_310 client, boolean authorGroup) {
            super(client, 200, 100, 33, 18);
            this.authorGroup = authorGroup;
        }

        void fill(Map<String, Integer> counts) {
            boolean ready = EmoteLibrary.state() == EmoteLibrary.State.READY;
            // The list is cleared first, so repeated refreshes rebuild it instead of appending
            // duplicates.
            method_25339();
            // The header row has a null id, which makes it draw as a bare label and ignore clicks.
            method_25321(new Row(null, class_2561.method_43471(authorGroup
                    ? "votive_emote_library.categories.authors"
                    : "votive_emote_library.categories.situations")
                    .method_27695(class_124.field_1065, class_124.field_1067), ""));
            for (LibraryIndex.Category c : EmoteLibrary.index().categories) {
                if (c.author() != authorGroup) continue;
                // Example: when not ready, now 3 and lib 10 show "3 / 10", while now 3 and lib 2
                // show "3". When ready, only "3" is shown.
                int now = counts.getOrDefault(c.id(), 0);
                int lib = EmoteLibrary.libraryCount(c.id());
                // while the library isn't loaded, also show how many it holds
                String count = !ready && lib > now ? now + " / " + lib : Integer.toString(now);
                Row row = new Row(c.id(), class_2561.method_43470(c.name()), count);
                method_25321(row);
                // The row matching the active category is passed to method_25313, so the current
                // choice is marked each time the list is filled.
                if (c.id().equals(EmoteLibrary.category())) method_25313(row);
            }
        }

        /**
         * Example: a value of 150 in field_22758 gives 134, and one of 300 is capped at 220.
         */
        @Override public int method_25322() { return Math.min(220, this.field_22758 - 16); }
        @Override protected int method_25329() { return method_31383() + 4; }
        // delegates to the list's focused entry
        @Override public @Nullable class_364 method_25399() { return super.method_25336(); }

        private final class Row extends class_4280.class_4281<Row> {
            private final String id;
            private final class_2561 label;
            private final String count;

            Row(String id, class_2561 label, String count) {
                this.id = id;
                this.label = label;
                this.count = count;
            }

            @Override public void method_25343(class_332 ctx, int index, int y, int x,
                                               int entryWidth, int entryHeight, int mouseX, int mouseY,
                                               boolean hovered, float delta) {
                // Header rows skip the hover shade and the count.
                if (id == null) {
                    ctx.method_27535(CategoryScreen.this.field_22793, label, x + 2, y + 4, 0xFFFFFF);
                    return;
                }
                if (hovered) ctx.method_25294(x - 2, y - 1, x + entryWidth - 2, y + entryHeight + 1, 0x40FFFFFF);
                int countW = CategoryScreen.this.field_22793.method_1727(count);
                // The name is trimmed so that it ends before the right-aligned count. For example,
                // entryWidth 134 with a 30-pixel count leaves 90 pixels for the name, and the
                // count starts at x + 98.
                String name = CategoryScreen.this.field_22793.method_27523(label.getString(),
                        entryWidth - countW - 14);
                ctx.method_25303(CategoryScreen.this.field_22793, name, x + 4, y + 4, 0xFFFFFF);
                ctx.method_25303(CategoryScreen.this.field_22793, count, x + entryWidth - countW - 6, y + 4, 0x909090);
            }

            @Override public boolean method_25402(double mouseX, double mouseY, int button) {
                // Returning false for headers and for buttons other than 0 lets those clicks pass
                // on unhandled.
                if (id == null || button != 0) return false;
                pick(id);
                return true;
            }

            @Override public class_2561 method_37006() { return label; }
        }
    }
}
