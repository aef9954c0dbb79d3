/* Stands in for the host (Minecraft): starts the client with the mods the launcher found, then reads
 * commands from standard input, one a line, and prints what each did. Started by the launcher through
 * its class loader, so the mods' mixins apply. */
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** The client's console. */
public final class Main {

    private static final String USAGE = "commands: chat <name> <text> | whisper <name> <text> | system <text> | hud | screen"
            + " | open chat [text] | type <text> | key <KEY> [ctrl] [shift] | click <x> <y> [right] [ctrl]"
            + " | scroll <x> <y> <amount> | press <mapping> | tick | join | disconnect | modmenu | clipboard | sounds | quit";

    private static final Map<String, Integer> KEYS = Map.ofEntries(
            Map.entry("ENTER", GLFW.GLFW_KEY_ENTER), Map.entry("KP_ENTER", GLFW.GLFW_KEY_KP_ENTER),
            Map.entry("TAB", GLFW.GLFW_KEY_TAB), Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE),
            Map.entry("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE), Map.entry("DELETE", GLFW.GLFW_KEY_DELETE),
            Map.entry("LEFT", GLFW.GLFW_KEY_LEFT), Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT),
            Map.entry("UP", GLFW.GLFW_KEY_UP), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN),
            Map.entry("PAGE_UP", GLFW.GLFW_KEY_PAGE_UP), Map.entry("PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN),
            Map.entry("HOME", GLFW.GLFW_KEY_HOME), Map.entry("END", GLFW.GLFW_KEY_END),
            Map.entry("SPACE", GLFW.GLFW_KEY_SPACE));

    private final Minecraft minecraft;
    private final List<ModMenuApi> modMenuEntrypoints;
    private int mouseX;
    private int mouseY;

    private Main(Minecraft minecraft, List<ModMenuApi> modMenuEntrypoints) {
        this.minecraft = minecraft;
        this.modMenuEntrypoints = modMenuEntrypoints;
    }

    /**
     * Minecraft's own Main.main takes only the argument array, parses its many launch options with
     * an option parser and opens the game window. This one reads just --gameDir and --username,
     * takes the launcher's mod list as a second argument, and then runs the console loop below in
     * place of a game loop.
     */
    public static void main(String[] args, List<JsonObject> mods) throws Exception {
        String gameDir = "run";
        String username = "Player";
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = args[i + 1];
            } else if (args[i].equals("--username")) {
                username = args[i + 1];
            }
        }
        FabricLoader.getInstance().setup(Path.of(gameDir), mods);
        Minecraft minecraft = new Minecraft(offlineProfile(username));
        // Only the "client" entrypoints run here. Fabric Loader also runs the "main" entrypoints
        // before them.
        for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
        Main console = new Main(minecraft, FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    console.run(line.trim());
                    console.frame();
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                    e.printStackTrace();
                }
            }
            System.out.flush();
        }
    }

    /** A player's profile as an offline server makes it: the id follows from the name. */
    private static GameProfile offlineProfile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private void run(String line) {
        String[] words = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        Screen screen = minecraft.gui.screen();
        switch (words[0]) {
            case "chat", "whisper" -> {
                if (words.length < 3) {
                    System.out.println(USAGE);
                    return;
                }
                String key = words[0].equals("chat") ? "chat.type.text" : "commands.message.display.incoming";
                String text = rest.substring(words[1].length() + 1);
                Component message = minecraft.getChatListener().chatMessage(key, words[1], text);
                minecraft.getChatListener().handlePlayerChat(offlineProfile(words[1]), message);
                System.out.println("received: " + message.getString());
            }
            case "system" -> {
                minecraft.getChatListener().handleSystemMessage(Component.literal(rest), false);
                System.out.println("received: " + rest);
            }
            case "hud" -> {
                GuiGraphicsExtractor context = new GuiGraphicsExtractor();
                minecraft.gui.hud.getChat().render(context);
                System.out.println("hud: " + context.calls().size() + " lines");
                context.calls().forEach(call -> System.out.println("  " + call));
            }
            case "screen" -> {
                if (screen == null) {
                    System.out.println("no screen open");
                    return;
                }
                GuiGraphicsExtractor context = new GuiGraphicsExtractor();
                screen.extractFrame(context, mouseX, mouseY);
                System.out.println("screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString()
                        + "\" mouse=" + mouseX + "," + mouseY);
                context.calls().forEach(call -> System.out.println("  " + call));
            }
            case "open" -> {
                if (words.length < 2 || !words[1].equals("chat")) {
                    System.out.println(USAGE);
                    return;
                }
                minecraft.gui.setScreen(new ChatScreen(words.length > 2 ? rest.substring(5) : "", false));
                printScreen();
            }
            case "type" -> {
                if (screen == null) {
                    System.out.println("no screen open");
                    return;
                }
                rest.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
                printScreen();
            }
            case "key" -> {
                Integer key = words.length < 2 ? null : KEYS.get(words[1].toUpperCase());
                if (key == null && words.length >= 2 && words[1].length() == 1 && Character.isLetterOrDigit(words[1].charAt(0))) {
                    key = (int) Character.toUpperCase(words[1].charAt(0));
                }
                if (key == null) {
                    System.out.println("unknown key; " + USAGE);
                    return;
                }
                if (screen == null) {
                    System.out.println("no screen open");
                    return;
                }
                boolean ctrl = List.of(words).contains("ctrl");
                int modifiers = (ctrl ? GLFW.GLFW_MOD_CONTROL : 0) | (List.of(words).contains("shift") ? GLFW.GLFW_MOD_SHIFT : 0);
                minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, ctrl);
                screen.handleKey(new KeyEvent(key, 0, modifiers));
                minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
                printScreen();
            }
            case "click", "scroll" -> {
                if (words.length < (words[0].equals("click") ? 3 : 4)) {
                    System.out.println(USAGE);
                    return;
                }
                if (screen == null) {
                    System.out.println("no screen open");
                    return;
                }
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                boolean ctrl = List.of(words).contains("ctrl");
                minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, ctrl);
                if (words[0].equals("click")) {
                    int button = List.of(words).contains("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
                    screen.handleClick(new MouseButtonEvent(mouseX, mouseY, button, ctrl ? GLFW.GLFW_MOD_CONTROL : 0));
                } else {
                    screen.handleScroll(mouseX, mouseY, Double.parseDouble(words[3]));
                }
                minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
                printScreen();
            }
            case "press" -> {
                KeyMapping mapping = KeyMappingHelper.mappings().get(rest);
                if (mapping == null) {
                    System.out.println("unknown key mapping: " + rest + "; registered: " + KeyMappingHelper.mappings().keySet());
                    return;
                }
                mapping.click();
                minecraft.tick();
                printScreen();
            }
            case "tick" -> {
                minecraft.tick();
                printScreen();
            }
            case "join" -> {
                minecraft.player = new LocalPlayer(minecraft.getGameProfile());
                // Join listeners get null for both the packet listener and the packet sender here,
                // where a real connection supplies both, so a listener that uses either throws a
                // NullPointerException.
                ClientPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(null, null, minecraft));
                System.out.println("joined as " + minecraft.getGameProfile().name());
            }
            case "disconnect" -> {
                // Disconnect listeners likewise get null in place of the packet listener that a
                // real connection passes.
                ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(null, minecraft));
                minecraft.player = null;
                minecraft.gui.setScreen(null);
                minecraft.gui.hud.getChat().clearMessages(true);
                System.out.println("disconnected");
            }
            case "modmenu" -> {
                if (modMenuEntrypoints.isEmpty()) {
                    System.out.println("no mod offers a settings screen");
                    return;
                }
                minecraft.gui.setScreen(modMenuEntrypoints.get(0).getModConfigScreenFactory().create(screen));
                printScreen();
            }
            case "clipboard" -> System.out.println("clipboard: \"" + minecraft.keyboardHandler.getClipboard() + "\"");
            case "sounds" -> {
                List<SimpleSoundInstance> played = minecraft.getSoundManager().takePlayed();
                System.out.println(played.isEmpty() ? "no sounds" : "sounds: " + played.size());
                played.forEach(s -> System.out.printf("  sound %s volume=%.2f pitch=%.2f%n", s.sound().location(), s.volume(), s.pitch()));
            }
            default -> System.out.println(USAGE);
        }
    }

    /** Draws a frame of the open screen and drops it, as the game draws one between inputs. */
    private void frame() {
        if (minecraft.gui.screen() != null) {
            minecraft.gui.screen().extractFrame(new GuiGraphicsExtractor(), mouseX, mouseY);
        }
    }

    private void printScreen() {
        Screen screen = minecraft.gui.screen();
        System.out.println("ok; screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
}
