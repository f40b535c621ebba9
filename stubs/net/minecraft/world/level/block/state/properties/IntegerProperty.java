// Stand-in for Minecraft's IntegerProperty: an int property from min to max inclusive.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, range(min, max));
        this.max = max;
    }

    /**
     * Minecraft throws for a negative min or a max not above min; this does not, and a max below
     * min gives no values.
     */
    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        return values;
    }

    public int getMax() {
        return max;
    }
}
