/*
 * Stands in for the host: Fabric Loader's game class loader. Child-first for the game, Fabric API
 * and mod classes, each passed through the Mixin transformer; the JDK, Mixin, ASM, the libraries
 * and this launcher stay with the parent.
 */
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Loads game and mod classes itself, through Mixin. */
public final class GameClassLoader extends URLClassLoader {

    private static final String[] GAME_PACKAGES = {
        "net.minecraft.", "com.mojang.", "net.fabricmc.api.", "net.fabricmc.fabric.", "net.fabricmc.loader.api.",
        "com.terraformersmc."
    };

    static {
        ClassLoader.registerAsParallelCapable();
    }

    /** The mods alone, to tell their classes from the libraries'. */
    private final URLClassLoader mods;
    IMixinTransformer transformer;

    GameClassLoader(URL[] classPath, URL[] mods) {
        super(classPath, GameClassLoader.class.getClassLoader());
        this.mods = new URLClassLoader(mods, null);
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    private boolean isGameClass(String name) {
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return mods.findResource(name.replace('.', '/') + ".class") != null;
    }

    /** The unchanged bytes of a game or mod class, or null. */
    byte[] readClass(String name) throws IOException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                loaded = isGameClass(name) ? findClass(name) : getParent().loadClass(name);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = readClass(name);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        bytes = transformer.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }
}
