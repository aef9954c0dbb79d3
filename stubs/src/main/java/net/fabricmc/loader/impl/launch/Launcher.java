/*
 * Stands in for the host: Fabric Loader's launcher. Reads each mod's fabric.mod.json, boots the
 * real Mixin library through MixinService, applies the mixin configs the mods list, then starts
 * the stand-in client through GameClassLoader so every game and mod class passes through Mixin.
 */
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/** Starts the stand-in client: {@code --gameDir <dir> --username <name> --mod <jar or folder>...}. */
public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        List<URL> classPath = new ArrayList<>();
        classPath.add(Launcher.class.getProtectionDomain().getCodeSource().getLocation());
        List<URL> mods = new ArrayList<>();
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--mod")) {
                mods.add(Path.of(args[i + 1]).toUri().toURL());
            }
        }
        classPath.addAll(mods);
        GameClassLoader loader = new GameClassLoader(classPath.toArray(URL[]::new), mods.toArray(URL[]::new));
        MixinService.loader = loader;

        List<JsonObject> metadata = new ArrayList<>();
        for (URL mod : mods) {
            try (InputStream in = new URL(new URL(mod.toString().endsWith("/") ? mod.toString()
                    : "jar:" + mod + "!/"), "fabric.mod.json").openStream()) {
                metadata.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }

        System.setProperty("mixin.env.disableRefMap", "true");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : metadata) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.INIT);
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        loader.transformer = MixinService.transformerFactory.createTransformer();

        Thread.currentThread().setContextClassLoader(loader);
        Class.forName("net.minecraft.client.main.Main", true, loader)
                .getMethod("main", String[].class, List.class)
                .invoke(null, args, metadata);
    }
}
