/* Stands in for the host (Fabric API): registers a mod's key mappings with the client. */
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;

/** The registered key mappings, by name. */
public final class KeyMappingHelper {

    private static final Map<String, KeyMapping> MAPPINGS = new LinkedHashMap<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.put(mapping.getName(), mapping);
        return mapping;
    }

    public static Map<String, KeyMapping> mappings() {
        return MAPPINGS;
    }
}
