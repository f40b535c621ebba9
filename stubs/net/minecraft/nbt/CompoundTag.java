// Stand-in for Minecraft's CompoundTag: named values (numbers and strings).
// Booleans are kept as bytes and numbers read back at any numeric width, as NBT does.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Holds only strings and numbers, in insertion order; Minecraft's holds nested tags, lists and
 * arrays too, in a hash map.
 */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Optional<String> getString(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    public Optional<Integer> getInt(String key) {
        return number(key).map(Number::intValue);
    }

    public Optional<Long> getLong(String key) {
        return number(key).map(Number::longValue);
    }

    public Optional<Float> getFloat(String key) {
        return number(key).map(Number::floatValue);
    }

    public Optional<Double> getDouble(String key) {
        return number(key).map(Number::doubleValue);
    }

    public Optional<Boolean> getBoolean(String key) {
        return number(key).map(n -> n.byteValue() != 0);
    }

    private Optional<Number> number(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n) : Optional.empty();
    }

    /** SNBT-like text, e.g. {Mode:"HIRED",DaysWorked:2}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        values.forEach((k, v) -> {
            if (sb.length() > 1) {
                sb.append(',');
            }
            // Keys are printed bare and only double quotes are escaped; Minecraft's SNBT quotes
            // keys that need it and escapes backslashes too.
            sb.append(k).append(':');
            if (v instanceof String s) {
                sb.append('"').append(s.replace("\"", "\\\"")).append('"');
            } else {
                sb.append(v).append(switch (v) {
                    case Byte b -> "b";
                    case Long l -> "L";
                    case Float f -> "f";
                    case Double d -> "d";
                    default -> "";
                });
            }
        });
        return sb.append('}').toString();
    }
}
