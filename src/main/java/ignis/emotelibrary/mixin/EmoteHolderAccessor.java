/*
 * Exposes EmoteHolder's private iconIdentifier field for reading, through votive$iconIdentifier.
 */
package ignis.emotelibrary.mixin;

import io.github.kosmx.emotes.main.EmoteHolder;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Internal icon id. */
@Mixin(value = EmoteHolder.class, remap = false)
public interface EmoteHolderAccessor {
    @Accessor("iconIdentifier")
    class_2960 votive$iconIdentifier();
}
