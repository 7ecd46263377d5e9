/*
 * Runs each autotest scenario as its own JVM, started the way the README starts the game. All the
 * processes are launched before any is awaited. They are then checked one by one in insertion
 * order: each must exit with code 0, its log must hold its expected lines, and its screenshots
 * must decode. start builds each command line from this JVM's java binary, the agent named by the
 * stubs.agent property, the scenario and quit properties plus any extra ones, and this JVM's class
 * path with StandInClient as the main class. The game folder for each run comes fresh from
 * Game.prepare.
 */
package ignis.emotelibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.fabricmc.loader.impl.launch.StandInClient;

import org.junit.jupiter.api.Test;

/** Job 13: every scenario, started the README's way, runs to its end and the game ends by itself. */
class AutoTestTest {
    /** Starts the game in its own process; the scenarios that wait for a world get one, with the library. */
    static Process start(String scenario, String... properties) throws Exception {
        // Only run and showcase go without a world. Every other name, including an unknown one,
        // gets a config with the library enabled and the offer already answered, plus the
        // quick-play arguments for the singleplayer world.
        boolean world = !scenario.equals("run") && !scenario.equals("showcase");
        Path dir = Game.prepare("autotest-" + scenario, world
                ? Map.of("config/votive_emote_library.json", "{\"enabled\": true, \"offered\": true}") : Map.of());
        // The agent path comes from the stubs.agent system property, so the build must set it; an
        // unset property would be concatenated as the text null.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("stubs.agent"), "-Dfile.encoding=UTF-8",
                "-Dvotive.emotelib.autotest=" + scenario, "-Dvotive.emotelib.autotest.quit=true"));
        // Extra properties are passed without the prefix, so "limit=2" becomes
        // -Dvotive.emotelib.autotest.limit=2.
        for (String p : properties) command.add("-Dvotive.emotelib.autotest." + p);
        // The child reuses this JVM's class path, so the mod, its test classes and the launcher
        // class are all available to it.
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), StandInClient.class.getName(),
                "--gameDir", dir.toString()));
        if (world) command.addAll(List.of("--quickPlaySingleplayer", "World"));
        // Standard error is merged into standard output, and both go to game.log in the game
        // folder, which the check loop reads later. The process is returned without waiting for
        // it.
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(dir.resolve("game.log").toFile()).start();
    }

    @Test
    void everyScenarioRunsToItsEnd() throws Exception {
        // A LinkedHashMap keeps the scenarios in insertion order for both starting and checking.
        // Each value lists substrings that must all appear somewhere in that scenario's log.
        Map<String, List<String>> expected = new LinkedHashMap<>();
        expected.put("run", List.of("в списке до загрузки: 0, состояние IDLE", "загрузка: READY",
                "после loadEmotes: было 7, стало 7", "после выгрузки: в списке 0, состояние IDLE",
                "после повторной загрузки: в списке 7"));
        expected.put("showcase", List.of("в списке 7, дублей имя+автор: 0, «Махать рукой»: 1", "снимок c_author_other"));
        expected.put("poses", List.of("снимаю позы: 2", "[Player: /gamemode creative] (level 4)"));
        expected.put("icons", List.of("снимаю иконки: 2", "снимок i_4b6b17bd_0"));
        expected.put("server", List.of("на сервере: в списке 7, от сервера 0 (из них есть в библиотеке 0), библиотека READY",
                "играю библиотечную эмоцию «GV", "после выхода: в списке 7, из библиотеки 7 из 8"));
        expected.put("sync_actor", List.of("эмоция «GV Танец» 9fc878bb-478a-46e4-b28b-604a80242f1c loop=true",
                "пропала со сменой сущности игрока — стоп отправлен", "[Player: /mv tp gaiti]"));
        expected.put("sync_queue", List.of("X=489392fe «GV Сидеть», Y=9fc878bb «GV Танец»",
                "[Player: /shadow add Player 5m emote-sync-test]"));
        expected.put("sync_observer", List.of("сервер отслеживает эмоции: true", "[sync] таб[] очередь[] вижу:"));
        Map<String, Process> games = new LinkedHashMap<>();
        for (String scenario : expected.keySet()) {
            // Starting every scenario before waiting lets them run concurrently. Each four-minute
            // wait begins only when the check loop reaches that process, so later processes have
            // had more time by then.
            games.put(scenario, switch (scenario) {
                case "poses" -> start(scenario, "author=SPEmotes");
                case "icons" -> start(scenario, "limit=2", "phases=0.5");
                case "sync_observer" -> start(scenario, "seconds=2");
                default -> start(scenario);
            });
        }
        for (Map.Entry<String, Process> game : games.entrySet()) {
            // A process still running after four minutes fails the test, with the scenario name as
            // the message.
            assertTrue(game.getValue().waitFor(4, TimeUnit.MINUTES), game.getKey());
            assertEquals(0, game.getValue().exitValue());
            // This rebuilds the same relative path that Game.prepare made absolute, because start
            // returns the process, not the folder.
            Path dir = Path.of("target", "game", "autotest-" + game.getKey());
            String log = Files.readString(dir.resolve("game.log"), StandardCharsets.UTF_8);
            // A log passes only with the finish marker present and the failure word absent
            // anywhere in it.
            assertTrue(log.contains("[autotest] готово"), log);
            assertFalse(log.contains("сбой"), log);
            for (String line : expected.get(game.getKey())) assertTrue(log.contains(line), line + "\n" + log);
            // listFiles returns null when there is no screenshots folder, so a scenario without
            // shots passes. Every file that is present must decode, because ImageIO.read returns
            // null for an unreadable image.
            File[] shots = dir.resolve("screenshots").toFile().listFiles();
            if (shots != null) for (File shot : shots) assertNotNull(ImageIO.read(shot), shot.toString());
        }
    }
}
