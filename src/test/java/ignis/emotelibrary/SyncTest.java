/*
 * Runs one world session through reloads, external emote files, local emote sync and the queue of
 * plays for players not yet in the world. The emotes folder holds two files that share one UUID in
 * different folders, plus one file each in server and my_export, and the library is enabled at
 * start. Helpers build players with random UUIDs, fetch library animations from the list, and pass
 * STOP messages to ClientEmotePlay.executeMessage. The queue helper times the players' arrival
 * with Game.atTick. Steps depend on earlier ones: self is read only after the entity change in the
 * job 11 step.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import io.github.kosmx.emotes.arch.network.client.ClientNetwork;
import io.github.kosmx.emotes.common.network.PacketTask;
import io.github.kosmx.emotes.common.network.objects.NetData;
import io.github.kosmx.emotes.main.EmoteHolder;
import io.github.kosmx.emotes.main.MainClientInit;
import io.github.kosmx.emotes.main.network.ClientEmotePlay;
import io.github.kosmx.emotes.main.network.ClientPacketManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_742;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** Jobs 9 to 12, in a world: reloads, external emotes, local emote sync and the remote queue. */
class SyncTest {
    /**
     * Both a.json and b/c.json carry this UUID.
     */
    static final UUID EXTERNAL = UUID.fromString("b0000000-0000-0000-0000-000000000001");

    static class_742 player(String name) {
        // A new class_742 with a random UUID; it is not in any world until the test adds it.
        return new class_742(new GameProfile(UUID.randomUUID(), name));
    }

    static KeyframeAnimation emote(UUID id) {
        // An animation from the list; a UUID that is not in the list gives a NullPointerException.
        return EmoteHolder.list.get(id).getEmote();
    }

    static void stop(UUID player, UUID emote) {
        NetData data = new NetData();
        data.purpose = PacketTask.STOP;
        data.player = player;
        data.stopEmoteID = emote;
        // Builds a STOP message naming the player and the emote, and hands it to executeMessage
        // with the current client network.
        ClientEmotePlay.executeMessage(data, ClientPacketManager.network());
    }

    /** Queues a play for two absent players; they come in 100 and 101 ticks later. */
    static boolean[] queuedPlayAfter100And101Ticks() throws Exception {
        // Both plays are queued in one client task at the same tick, so A arrives 100 ticks later
        // and B 101 ticks later. With remote tracking on, B's play is one tick past the limit and
        // is dropped.
        class_742 a = player("A");
        class_742 b = player("B");
        int tick = Game.get(() -> {
            ClientEmotePlay.receivePlayPacket(emote(LibraryTest.DANCE), a.method_5667(), 0, false);
            ClientEmotePlay.receivePlayPacket(emote(LibraryTest.DANCE), b.method_5667(), 0, false);
            return Game.mc.ticks();
        });
        // Each addPlayer runs on the client thread at its tick; this get has no timeout.
        CompletableFuture.allOf(Game.atTick(tick + 100, () -> Game.mc.field_1687.addPlayer(a)),
                Game.atTick(tick + 101, () -> Game.mc.field_1687.addPlayer(b))).get();
        // Read on the test thread right after both players have arrived.
        return new boolean[] {a.isPlayingEmote(), b.isPlayingEmote()};
    }

    @Test
    void reloadsExternalEmotesLocalSyncAndQueue() throws Exception {
        Game.start("sync", Map.of(
                "config/votive_emote_library.json", "{\"enabled\": true, \"offered\": true}",
                "emotes/a.json", Game.emote(EXTERNAL.toString(), "Первый", "Кто-то", "", false),
                "emotes/b/c.json", Game.emote(EXTERNAL.toString(), "Второй", "Кто-то", "", false),
                "emotes/server/d.json", Game.emote("b0000000-0000-0000-0000-000000000002", "С сервера", "Кто-то", "", false),
                "emotes/my_export/e.json", Game.emote("b0000000-0000-0000-0000-000000000003", "Выгрузка", "Кто-то", "", false)),
                "--quickPlaySingleplayer", "World");
        Game.waitState(EmoteLibrary.State.READY);

        // Job 10: every emote file in sorted path order, server and export folders left out.
        assertEquals("Второй", EmoteHolder.list.get(EXTERNAL).name.getString());
        // The 8 entries are 7 library emotes plus one external emote. b/c.json sorts after a.json,
        // so "Второй" replaces "Первый" under the shared UUID, and the files in server and
        // my_export are skipped.
        assertEquals(8, EmoteHolder.list.size());

        // Job 9: the library is back after Emotecraft reloads its list.
        CompletableFuture.runAsync(MainClientInit::loadEmotes).join();
        assertEquals(8, EmoteHolder.list.size());
        assertTrue(EmoteLibrary.isLibraryHolder(EmoteHolder.list.get(LibraryTest.DANCE)));

        // Job 11: a stop for the emote lost with the player entity; a dead player's emote stops unless forced.
        Game.run(() -> ClientEmotePlay.clientStartLocalEmote(EmoteHolder.list.get(LibraryTest.DANCE)));
        // Two ticks let the local emote start before method_7331 changes the player entity.
        Game.ticks(2);
        Game.run(() -> Game.mc.field_1724.method_7331());
        Game.ticks(2);
        assertTrue(Game.log().contains("Эмоция " + LibraryTest.DANCE + " пропала со сменой сущности игрока — стоп отправлен"));
        // Exactly one STOP packet is logged for DANCE.
        assertEquals(1, Game.count("Packet STOP emote " + LibraryTest.DANCE));
        class_746 self = Game.mc.field_1724;
        Game.run(() -> {
            ClientEmotePlay.clientStartLocalEmote(EmoteHolder.list.get(LibraryTest.DANCE));
            // method_6033(0) is called right after the start, so the unforced emote must be
            // stopped within two ticks.
            self.method_6033(0);
        });
        Game.ticks(2);
        assertFalse(self.isPlayingEmote());
        // The same emote, received for self with true as the last argument, must keep playing
        // after method_6033(0).
        Game.run(() -> ClientEmotePlay.receivePlayPacket(emote(LibraryTest.DANCE), self.method_5667(), 0, true));
        Game.ticks(2);
        assertTrue(self.isPlayingEmote(), "a forced emote plays on");
        // Set back to 20 before the queue checks run.
        Game.run(() -> self.method_6033(20));

        // Job 12: a queued play older than 100 ticks is dropped while the server tracks emotes.
        boolean[] played = queuedPlayAfter100And101Ticks();
        assertTrue(played[0]);
        assertFalse(played[1]);
        ((ClientNetwork) ClientPacketManager.network()).remoteTracking = false;
        assertTrue(queuedPlayAfter100And101Ticks()[1], "kept when the server does not track");
        ((ClientNetwork) ClientPacketManager.network()).remoteTracking = true;

        class_742 present = player("D");
        class_742 remote = player("F");
        UUID absent = UUID.randomUUID();
        Game.run(() -> {
            // DANCE is queued because present is not yet in the players list, and the SIT play
            // after adding it must replace that queued entry.
            ClientEmotePlay.receivePlayPacket(emote(LibraryTest.DANCE), present.method_5667(), 0, false);
            Game.mc.field_1687.method_18456().add(present);
            ClientEmotePlay.receivePlayPacket(emote(LibraryTest.SIT), present.method_5667(), 0, false);
            ClientEmotePlay.receivePlayPacket(emote(LibraryTest.DANCE), absent, 0, false);
            // A stop for an absent player removes the play queued for it.
            stop(absent, LibraryTest.DANCE);
            Game.mc.field_1687.addPlayer(remote);
            ClientEmotePlay.receivePlayPacket(emote(LibraryTest.DANCE), remote.method_5667(), 0, false);
            // Both stops name SIT while remote and self play DANCE: remote must stop anyway, while
            // self must keep playing.
            stop(remote.method_5667(), LibraryTest.SIT);
            stop(self.method_5667(), LibraryTest.SIT);
        });
        assertEquals(LibraryTest.SIT, present.emotecraft$getEmote().getData().getUuid());
        assertNull(Game.get(() -> ClientEmotePlay.getEmoteForUUID(present.method_5667())), "a play for a present player replaces the queued one");
        assertNull(Game.get(() -> ClientEmotePlay.getEmoteForUUID(absent)), "a stop clears the queue");
        assertFalse(remote.isPlayingEmote(), "a stop naming another emote stops a remote player");
        assertTrue(self.isPlayingEmote(), "the main player is left to the stock stop");
        // A stop naming the emote self actually plays does stop it.
        Game.run(() -> stop(self.method_5667(), LibraryTest.DANCE));
        assertFalse(self.isPlayingEmote());

        // Job 9: the library is joined again after leaving the server that held one of its UUIDs.
        EmoteHolder fromServer = new EmoteHolder(new KeyframeAnimation(LibraryTest.DANCE, 0, 20, 20, true, 0));
        fromServer.fromInstance = ClientPacketManager.network();
        Game.run(() -> {
            EmoteHolder.list.add(fromServer);
            Game.mc.field_1687.method_8525();
        });
        assertTrue(EmoteLibrary.isLibraryHolder(EmoteHolder.list.get(LibraryTest.DANCE)));
    }
}
