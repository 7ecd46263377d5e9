package ignis.emotelibrary.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the tick at which Emotecraft's queue entry was received.
 */
@Mixin(targets = "io.github.kosmx.emotes.main.network.ClientEmotePlay$QueueEntry", remap = false)
public interface QueueEntryAccessor {
    /**
     * With remap off, this name must match Emotecraft's field exactly.
     */
    @Accessor("receivedTick")
    int votive$receivedTick();
}
