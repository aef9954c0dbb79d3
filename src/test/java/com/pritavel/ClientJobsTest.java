/*
 * End-to-end tests that start the client jar in a separate JVM with the mod's classes, feed it a
 * script of console commands on standard input, and check the printed dumps of the HUD, screens,
 * sounds and clipboard. Each test gets a fresh game directory; config() writes betterchat.json
 * there before a run. A single test may call config and run more than once to compare two
 * configurations. run fails the test on a timeout or on any "error: " in the output.
 */
package com.pritavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the mod, driven through the stand-in client's console with the built mod and its mixins. */
class ClientJobsTest {

    /**
     * A new directory per test, so config files and saved state never carry over between tests.
     */
    @TempDir
    Path gameDir;

    /** Starts the client, feeds it the commands, and returns everything it printed. */
    private String run(String... commands) throws IOException, InterruptedException {
        // Runs the same java as the tests; the relative jar and classes paths assume the project
        // root as working directory, and stderr is merged so errors appear in the checked output.
        Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", "stubs/target/client.jar", "--gameDir", gameDir.toString(), "--username", "Steve",
                "--mod", "target/classes").redirectErrorStream(true).start();
        // The whole script is written and the stream closed before any output is read.
        try (Writer in = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", commands) + "\n");
        }
        // readAllBytes returns only when the client closes its output, so waitFor then mostly
        // checks that it exited within 60 s.
        String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(client.waitFor(60, TimeUnit.SECONDS));
        // The full output is the failure message, so a failing run shows what the client printed.
        assertFalse(out.contains("error: "), out);
        return out;
    }

    private void config(String json) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/betterchat.json"), json);
    }

    /** The part of the output after the last line starting with {@code marker}. */
    private static String after(String out, String marker) {
        // Cuts from the last occurrence of the marker, marker included; if it never occurs,
        // lastIndexOf gives -1 and substring throws, failing the test.
        return out.substring(out.lastIndexOf(marker));
    }

    @Test
    void startUpLoadsTheModAndRegistersTheHistoryKey() throws Exception {
        // The history key is pressed both before and after joining, and only the state after
        // "joined" is checked to show the history screen.
        String out = run("press key.betterchat.history", "join", "press key.betterchat.history");
        // Both counts must be positive whole numbers with no leading zero.
        assertTrue(Pattern.compile("Loaded [1-9]\\d* emoji in [1-9]\\d* categories").matcher(out).find(), out);
        assertTrue(out.contains("BetterChat ready"), out);
        assertTrue(after(out, "joined").contains("screen: ChatHistoryScreen"), out);
        // First start writes a default config whose whisper command is "/msg %s ".
        assertTrue(Files.readString(gameDir.resolve("config/betterchat.json")).contains("\"whisperCommand\": \"/msg %s \""));
    }

    @Test
    void settingsFileIsRepairedOrSetAside() throws Exception {
        // Three bad values: BOLD is not a text colour, "/tell" replaces the whisper command, and
        // the keyword list holds a blank entry.
        config("{\"mentionColour\": \"BOLD\", \"whisperCommand\": \"/tell\", \"keywords\": [\" \", \"wow\"]}");
        String out = run("chat Alice wow Steve", "hud");
        // The HUD should show the mention in the fallback yellow bold, with the blank keyword not
        // highlighting the space.
        assertTrue(out.contains("[x=52 \"wow\" aqua] [x=70 \" \"] [x=76 \"Steve\" yellow bold]"), out);
        // The whisper click falls back to "/msg %s ", filled with the sender's name.
        assertTrue(out.contains("click=suggest:\"/msg Alice \""), out);

        // An unparseable file is renamed to betterchat.json.broken and defaults are used.
        config("{ not json");
        out = run("chat Alice hi Steve", "hud");
        assertTrue(Files.exists(gameDir.resolve("config/betterchat.json.broken")));
        assertTrue(out.contains("\"Steve\" yellow bold"), out);
    }

    @Test
    void chatLinesAreDecorated() throws Exception {
        config("{\"keywords\": [\"wow\"]}");
        // One line exercises every markup; the URL with underscores must come through literally,
        // not as italics.
        String out = run("chat Alice **b** _i_ ~~s~~ `c` ||p|| :smile: wow @Bob Steve https://x.y/a_b_c", "whisper Bob psst",
                "hud", "open chat", "click 150 195", "screen");
        String hud = after(out, "hud:");
        for (String run : new String[] {"\"b\" bold", "\"i\" italic", "\"s\" strikethrough", "\"c\" font=minecraft:uniform",
                "\"p\" obfuscated hover=\"p\"", "font=betterchat:emoji hover=\":smile:\"", "\"wow\" aqua", "\"@Bob\" yellow]",
                "\"Steve\" yellow bold", " https://x.y/a_b_c\"", "\"Alice\" click=suggest:\"/msg Alice \"",
                "\"DM \" light_purple", "\" whispers to you: psst\" gray italic click=suggest:\"/msg Bob \""}) {
            assertTrue(hud.contains(run), run + " in " + hud);
        }
        // "|" marks the cursor in a screen dump; clicking the whisper line leaves "/msg Bob " in
        // the chat box.
        assertTrue(after(out, "screen ChatScreen").contains("\"/msg Bob |\""), out);
    }

    @Test
    void ignoringASenderHidesTheirLines() throws Exception {
        // The ctrl right-click on a line of Bob's ignores him, so his later line is hidden while
        // Alice's lines stay.
        String out = run("chat Alice one", "chat Bob two", "open chat", "click 10 195 right ctrl",
                "chat Bob three", "chat Alice four", "hud");
        String hud = after(out, "hud:");
        assertTrue(hud.contains("\"Ignoring Bob\" gray") && hud.contains("four") && hud.contains("one"), hud);
        assertFalse(hud.contains("Bob\" click"), hud);
        // The ignored name is stored in lower case.
        assertTrue(Files.readString(gameDir.resolve("config/betterchat.json")).contains("\"bob\""));
    }

    @Test
    void tabsFilterTheHud() throws Exception {
        // Clicking the DM tab narrows the HUD to the single whisper line.
        String out = run("whisper Carol psst", "chat Alice hi", "system Restarting", "open chat", "screen", "click 75 215", "hud");
        assertTrue(after(out, "screen ChatScreen").contains("[x=73 \"DM\"]"), out);
        String hud = after(out, "hud:");
        assertTrue(hud.startsWith("hud: 1 lines") && hud.contains("Carol"), hud);

        config("{\"tabsEnabled\": false}");
        out = run("whisper Carol psst", "open chat", "screen");
        // With tabs disabled, no All tab is drawn.
        assertFalse(out.contains("\"All\""), out);
    }

    @Test
    void privateMessagesAndMentionsPlayTheChosenSound() throws Exception {
        // BELL at volume 40 must play at 0.40, and a line with no mention must play nothing.
        config("{\"alertSound\": \"BELL\", \"alertVolume\": 40}");
        String out = run("whisper Bob hi", "sounds", "chat Alice nothing here", "sounds");
        assertTrue(out.contains("sound minecraft:block.bell.use volume=0.40"), out);
        assertTrue(after(out, "<Alice>").contains("no sounds"), out);
    }

    @Test
    void ctrlClickCopiesTheLineUnderTheMouse() throws Exception {
        // Two identical ctrl-clicks, each followed by a clipboard dump; the second copy must hold
        // the wrapped line with "**long**" reduced to plain "long".
        String out = run("chat Alice short", "chat Bob a **long** message that is wrapped over two lines of the chat hud, at least",
                "chat Carol last", "open chat", "click 10 168 ctrl", "clipboard", "click 10 168 ctrl", "clipboard");
        assertTrue(out.contains("clipboard: \"<Alice> short\""), out);
        assertTrue(after(out, "clipboard:").contains("\"<Bob> a long message that is wrapped"), out);
    }

    @Test
    void emojiAutocompleteCompletesAndDismisses() throws Exception {
        // DOWN then TAB takes the second suggestion for ":smi"; ESCAPE then dismisses the ":gri"
        // suggestions while the chat screen stays open.
        String out = run("open chat", "type hi :smi", "screen", "key DOWN", "key TAB", "type  :gri", "key ESCAPE", "screen");
        String first = after(out, "screen ChatScreen");
        assertTrue(out.contains("[x=24 \":smile:\"]"), out);
        assertTrue(first.contains("\"hi :blush: :gri|\"") && !first.contains("\":grin:\""), first);
    }

    @Test
    void historyScreenSearchesFiltersAndReturnsToChat() throws Exception {
        // Ctrl+F from a chat holding "draft" opens history; the search and the click at 367 28
        // filter it, and ESCAPE goes back to chat.
        String out = run("chat Alice apple pie", "system banana", "open chat draft", "key F ctrl", "type banana", "screen",
                "click 367 28", "screen", "type zzz", "screen", "key ESCAPE", "screen");
        // Only the first history dump is checked, up to the following "ok; screen".
        String search = out.substring(out.indexOf("screen ChatHistoryScreen"), out.indexOf("ok; screen", out.indexOf("screen ChatHistoryScreen")));
        assertTrue(search.contains("\"banana\"") && !search.contains("apple"), search);
        assertTrue(out.contains("\"Chat\"]") && out.contains("No messages"), out);
        assertTrue(after(out, "screen ChatScreen").contains("\"draft|\""), out);
    }

    @Test
    void emojiPickerInsertsTheShortcodeAtTheCursor() throws Exception {
        // Five LEFT presses from the end of "hello world" put the cursor at 6, so the pick lands
        // before "world" and leaves the cursor after the shortcode.
        String out = run("open chat hello world", "key LEFT", "key LEFT", "key LEFT", "key LEFT", "key LEFT", "key E ctrl",
                "type smi", "click 100 50", "screen", "click 418 232", "type zzzz", "screen", "key ESCAPE", "screen");
        assertTrue(out.contains("\"hello :smile:|world\""), out);
        // A second picker session searching "zzzz" must show the empty-grid message, and ESCAPE
        // must return the draft untouched.
        assertTrue(after(out, "screen EmojiPickerScreen").contains("No emoji match"), out);
        assertTrue(after(out, "screen ChatScreen").contains("\"hello :smile:|world\""), out);
    }

    @Test
    void settingsScreenChangesAndSavesTheConfig() throws Exception {
        // From the settings screen the clicks switch formatting off and add the keyword "wow",
        // then close, which saves.
        String out = run("modmenu", "click 100 140", "scroll 200 100 -5", "click 250 195", "type wow", "click 200 220",
                "chat Alice **x** wow", "hud");
        // With formatting off, "**x**" stays literal while the keyword is still highlighted.
        assertTrue(after(out, "hud:").contains("\"> **x** \"] [x=88 \"wow\" aqua]"), out);
        String saved = Files.readString(gameDir.resolve("config/betterchat.json"));
        assertTrue(saved.contains("\"formattingEnabled\": false") && saved.contains("\"wow\""), saved);
    }

    @Test
    void spriteEmojiTakeTheirConfiguredSize() throws Exception {
        String out = run("chat Alice :diamond: x", "hud");
        Matcher sprite = Pattern.compile("\\[x=(\\d+) sprite minecraft:item/diamond 12x12 [^]]*\\] \\[x=(\\d+) \"  x\"").matcher(out);
        assertTrue(sprite.find(), out);
        // The text after the sprite starts exactly 12 px later, the emoji's configured width.
        assertEquals(Integer.parseInt(sprite.group(1)) + 12, Integer.parseInt(sprite.group(2)));

        config("{\"itemEmojiSize\": \"LARGE\"}");
        // LARGE draws the same item sprite at 16x16.
        assertTrue(run("chat Alice :diamond: x", "hud").contains("sprite minecraft:item/diamond 16x16"));
    }

    @Test
    void disconnectingClearsTheSession() throws Exception {
        String out = run("join", "chat Alice hi", "disconnect", "hud", "join", "press key.betterchat.history", "screen");
        // After disconnecting, the HUD is empty and the history is empty after joining again.
        assertTrue(out.contains("hud: 0 lines") && after(out, "screen ChatHistoryScreen").contains("No messages"), out);
    }
}
