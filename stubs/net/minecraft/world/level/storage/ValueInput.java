// Stand-in for Minecraft's ValueInput: where an entity reads its saved values back, each with a
// fallback for a missing (or wrongly typed) value.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    boolean getBooleanOr(String key, boolean fallback);

    float getFloatOr(String key, float fallback);

    double getDoubleOr(String key, double fallback);

    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    /** The nested input stored under {@code key}, if any. */
    Optional<ValueInput> child(String key);
}
