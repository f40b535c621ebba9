/*
 * Creates the mod's two custom blocks, keeps them in static fields, and registers each one with a
 * matching block item under the same identifier so it can be held and placed. Both fields stay
 * null until register runs, so code reading them must run after it.
 */
package com.nortevel.villagerjobs.block;

import com.nortevel.villagerjobs.VillagerJobsMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class ModBlocks {

    public static Block MAYOR_DESK;
    public static Block OUTPOST;

    public static void register() {
        // Mayor's Desk
        Identifier mayorId = Identifier.fromNamespaceAndPath("villagerjobs", "mayor_desk");
        // The block's Properties must carry the same key the block is registered under, so the key
        // is built from the identifier before the block is constructed.
        var mayorBlockKey = ResourceKey.create(Registries.BLOCK, mayorId);
        MAYOR_DESK = new MayorDeskBlock(
                BlockBehaviour.Properties.of()
                        .setId(mayorBlockKey)
                        .mapColor(MapColor.COLOR_BROWN)
                        .strength(2.5f)
                        .sound(SoundType.WOOD)
        );
        // The block is registered before its item because the BlockItem below wraps this same
        // instance.
        Registry.register(BuiltInRegistries.BLOCK, mayorId, MAYOR_DESK);
        // The item reuses the block's identifier but with a key in the item registry, so block and
        // item share one name.
        var mayorItemKey = ResourceKey.create(Registries.ITEM, mayorId);
        Registry.register(BuiltInRegistries.ITEM, mayorId,
                new BlockItem(MAYOR_DESK, new Item.Properties().setId(mayorItemKey)));

        // Outpost
        Identifier outpostId = Identifier.fromNamespaceAndPath("villagerjobs", "outpost");
        var outpostBlockKey = ResourceKey.create(Registries.BLOCK, outpostId);
        // Unlike the desk, the outpost uses stone sounds and a strength of 3.0 rather than 2.5, so
        // it is slightly harder to break.
        OUTPOST = new OutpostBlock(
                BlockBehaviour.Properties.of()
                        .setId(outpostBlockKey)
                        .mapColor(MapColor.COLOR_RED)
                        .strength(3.0f)
                        .sound(SoundType.STONE)
        );
        Registry.register(BuiltInRegistries.BLOCK, outpostId, OUTPOST);
        var outpostItemKey = ResourceKey.create(Registries.ITEM, outpostId);
        Registry.register(BuiltInRegistries.ITEM, outpostId,
                new BlockItem(OUTPOST, new Item.Properties().setId(outpostItemKey)));

        VillagerJobsMod.LOGGER.info("Registered Mayor's Desk and Outpost blocks");
    }
}
