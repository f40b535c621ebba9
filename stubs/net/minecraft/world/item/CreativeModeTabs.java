// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab the mod adds to, with its vanilla
// contents.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks"));

    static {
        // The tab is registered when this class first loads, whereas Minecraft registers all its
        // tabs during registry bootstrap.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, FUNCTIONAL_BLOCKS,
                new CreativeModeTab(output -> {
                    // A share of vanilla's functional blocks, in vanilla's order.
                    for (Item item : new Item[] {Items.CRAFTING_TABLE, Items.STONECUTTER, Items.CARTOGRAPHY_TABLE,
                            Items.FLETCHING_TABLE, Items.SMITHING_TABLE, Items.GRINDSTONE, Items.LOOM, Items.FURNACE,
                            Items.SMOKER, Items.BLAST_FURNACE, Items.ANVIL, Items.COMPOSTER, Items.NOTE_BLOCK,
                            Items.JUKEBOX, Items.ENCHANTING_TABLE, Items.BOOKSHELF, Items.LECTERN, Items.CAULDRON,
                            Items.BREWING_STAND, Items.BELL, Items.BEACON, Items.CONDUIT, Items.CHEST, Items.BARREL,
                            Items.ENDER_CHEST, Items.SHULKER_BOX, Items.LADDER, Items.LANTERN}) {
                        output.accept(item);
                    }
                }));
    }

    private CreativeModeTabs() {
    }
}
