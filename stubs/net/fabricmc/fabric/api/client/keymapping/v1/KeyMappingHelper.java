// Stand-in for Fabric API's KeyMappingHelper: adds a mod's key mapping to the client's key bindings.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {

    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() {
    }

    /** @return the same mapping, now one of the client's key bindings */
    public static synchronized KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        if (REGISTERED.contains(keyMapping)) {
            throw new IllegalArgumentException("Key mapping registered twice: " + keyMapping);
        }
        REGISTERED.add(keyMapping);
        return keyMapping;
    }

    /** Stand-in only: the mods' key mappings, for the client to deliver key presses to. */
    public static synchronized List<KeyMapping> getRegistered() {
        return Collections.unmodifiableList(new ArrayList<>(REGISTERED));
    }
}
