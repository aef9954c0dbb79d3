/* Stands in for the host (Minecraft): a registry of values by id, answering a default for unknown ids. */
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Values by id. */
public final class Registry<T> {

    private final Identifier defaultKey;
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();

    public Registry(Identifier defaultKey) {
        this.defaultKey = defaultKey;
    }

    public T register(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** The value under {@code id}, or the default value when there is none. */
    public T getValue(Identifier id) {
        T value = byId.get(id);
        return value != null ? value : byId.get(defaultKey);
    }

    public Identifier getKey(T value) {
        return byValue.getOrDefault(value, defaultKey);
    }
}
