// Stand-in for Minecraft's BuiltInRegistries: the registries filled by code at start-up, and
// the bootstrap that fills them with the vanilla blocks, items, potions and creative tabs.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, Identifier.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    public static final Registry<Potion> POTION = new Registry<>(Registries.POTION, null);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>(Registries.VILLAGER_PROFESSION, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);

    private static boolean blocksLoaded;
    private static boolean started;

    private BuiltInRegistries() {
    }

    /**
     * Fills the built-in registries once (Minecraft's Bootstrap.bootStrap), blocks first, since
     * block items wrap blocks. Registries call this on every use, so whichever content class is
     * touched first, the others follow. Items must not load while Blocks is still being set up
     * (their fields would still be null): until Blocks reports it is done, this returns early.
     */
    public static void bootStrap() {
        if (started) {
            return;
        }
        load(Blocks.class);
        if (!blocksLoaded || started) {
            return;
        }
        started = true;
        load(Items.class);
        load(Potions.class);
        load(CreativeModeTabs.class);
    }

    /** Called by Blocks as the last step of its set-up; carries on with the bootstrap. */
    public static void blocksLoaded() {
        blocksLoaded = true;
        bootStrap();
    }

    private static void load(Class<?> type) {
        try {
            // Initializing a class that is already being initialized by this thread returns at
            // once, so a content class touched mid-bootstrap is not run twice.
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
