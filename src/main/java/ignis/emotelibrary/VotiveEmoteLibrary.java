/*
 * Fabric client entry point: holds the shared logger and, at client initialization, calls
 * LibraryConfig.load, EmoteLibrary.init and AutoTest.maybeStart in that order.
 */
package ignis.emotelibrary;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VotiveEmoteLibrary implements ClientModInitializer {
    public static final Logger LOG = LoggerFactory.getLogger("VotiveEmoteLibrary");

    @Override
    public void onInitializeClient() {
        LibraryConfig.load();
        EmoteLibrary.init();
        AutoTest.maybeStart();
    }
}
