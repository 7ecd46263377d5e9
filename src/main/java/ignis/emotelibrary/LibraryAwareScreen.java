package ignis.emotelibrary;

/** Экран со списком эмоций, который пересобирают после подсадки или смены категории. */
public interface LibraryAwareScreen {
    /**
     * Called by EmoteLibrary.refreshScreens, only on the current screen.
     */
    void votive$refreshLibrary();
}
