// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, with their ids.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Makes each vanilla sound by its id without registering it, unlike Minecraft.
 */
public final class SoundEvents {
    public static final SoundEvent CROP_BREAK = register("block.crop.break");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent FISHING_BOBBER_SPLASH = register("entity.fishing_bobber.splash");
    public static final SoundEvent IRON_GOLEM_REPAIR = register("entity.iron_golem.repair");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
