package ignis.emotelibrary;

import io.github.kosmx.emotes.common.network.EmotePacket;
import io.github.kosmx.emotes.executor.emotePlayer.IEmotePlayerEntity;
import io.github.kosmx.emotes.main.network.ClientEmotePlay;
import io.github.kosmx.emotes.main.network.ClientPacketManager;

import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Следит за эмоцией локального игрока: при смене сущности игрока шлёт stop по пропавшей
 * эмоции, у мёртвого игрока останавливает непринудительную эмоцию.
 */
public final class EmoteSync {

    /** Сущность игрока и его эмоция на прошлом тике. */
    private static class_746 lastPlayer;
    private static UUID lastEmote;

    private EmoteSync() {
    }

    /** Проверка за один клиентский тик. */
    public static void tick(class_310 mc) {
        class_746 player = mc.field_1724;
        // Clearing the memory here keeps step 1 from firing across a tick with no player.
        if (player == null || mc.field_1687 == null) {
            lastPlayer = null;
            lastEmote = null;
            return;
        }
        IEmotePlayerEntity self = (IEmotePlayerEntity) player;

        // --- 1. смена сущности: эмоция пропала — шлём stop ---
        if (lastPlayer != null && player != lastPlayer && lastEmote != null && !self.isPlayingEmote()) {
            ClientPacketManager.send(
                    new EmotePacket.Builder().configureToSendStop(lastEmote, player.method_5667()),
                    null);
            VotiveEmoteLibrary.LOG.info(
                    "Эмоция {} пропала со сменой сущности игрока — стоп отправлен", lastEmote);
        }

        // --- 2. мёртвый игрок: останавливаем эмоцию, если она не принудительная ---
        if (player.method_29504() && self.isPlayingEmote() && !self.emotecraft$isForcedEmote())
            ClientEmotePlay.clientStopLocalEmote();

        lastPlayer = player;
        // Recorded for step 1 on the next tick.
        lastEmote = self.isPlayingEmote() ? self.emotecraft$getEmote().getData().getUuid() : null;
    }
}
