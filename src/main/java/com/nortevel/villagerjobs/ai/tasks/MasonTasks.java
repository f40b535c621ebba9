/*
 * Lets a villager whose job is enabled turn cut, polished or shaped stone items in its inventory
 * back into a base block, using a fixed table that maps each processed item to a base item. The
 * start check looks for any item that is a key in the table. Start converts the first slot holding
 * enough items and adds back any leftover slab, and canStillUse ends the run at once, so each run
 * converts at most one slot. The table is filled once in the static initializer and is only read
 * afterwards.
 */
package com.nortevel.villagerjobs.ai.tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * AI tasks for Mason villagers
 * - Reverse crafting via stonecutter recipes
 * - Converts stone block variants back to their base block
 */
public class MasonTasks {

    // Reverse stonecutter mappings: processed block -> raw block
    private static final Map<Item, Item> REVERSE_STONECUTTER = new HashMap<>();
    
    static {
        // Stone variants
        REVERSE_STONECUTTER.put(Items.STONE_SLAB, Items.STONE);
        // The table is many-to-one: several processed items share one base block, and each key
        // appears once, since a repeated put would replace the earlier value.
        REVERSE_STONECUTTER.put(Items.STONE_STAIRS, Items.STONE);
        REVERSE_STONECUTTER.put(Items.STONE_BRICKS, Items.STONE);
        REVERSE_STONECUTTER.put(Items.STONE_BRICK_SLAB, Items.STONE);
        REVERSE_STONECUTTER.put(Items.STONE_BRICK_STAIRS, Items.STONE);
        REVERSE_STONECUTTER.put(Items.STONE_BRICK_WALL, Items.STONE);
        REVERSE_STONECUTTER.put(Items.CHISELED_STONE_BRICKS, Items.STONE);
        // Smooth stone slabs map to smooth stone rather than stone, so they yield a different base
        // block from the other stone entries.
        REVERSE_STONECUTTER.put(Items.SMOOTH_STONE_SLAB, Items.SMOOTH_STONE);
        
        // Cobblestone variants
        REVERSE_STONECUTTER.put(Items.COBBLESTONE_SLAB, Items.COBBLESTONE);
        REVERSE_STONECUTTER.put(Items.COBBLESTONE_STAIRS, Items.COBBLESTONE);
        // Walls and stairs are not slabs, so each one converts back to one base block; only slab
        // entries are halved in start.
        REVERSE_STONECUTTER.put(Items.COBBLESTONE_WALL, Items.COBBLESTONE);
        
        // Granite variants
        REVERSE_STONECUTTER.put(Items.GRANITE_SLAB, Items.GRANITE);
        REVERSE_STONECUTTER.put(Items.GRANITE_STAIRS, Items.GRANITE);
        REVERSE_STONECUTTER.put(Items.GRANITE_WALL, Items.GRANITE);
        // Polished full blocks also count as processed items, e.g. 6 polished granite become 6
        // granite.
        REVERSE_STONECUTTER.put(Items.POLISHED_GRANITE, Items.GRANITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_GRANITE_SLAB, Items.GRANITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_GRANITE_STAIRS, Items.GRANITE);
        
        // Diorite variants
        REVERSE_STONECUTTER.put(Items.DIORITE_SLAB, Items.DIORITE);
        REVERSE_STONECUTTER.put(Items.DIORITE_STAIRS, Items.DIORITE);
        REVERSE_STONECUTTER.put(Items.DIORITE_WALL, Items.DIORITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_DIORITE, Items.DIORITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_DIORITE_SLAB, Items.DIORITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_DIORITE_STAIRS, Items.DIORITE);
        
        // Andesite variants
        REVERSE_STONECUTTER.put(Items.ANDESITE_SLAB, Items.ANDESITE);
        REVERSE_STONECUTTER.put(Items.ANDESITE_STAIRS, Items.ANDESITE);
        REVERSE_STONECUTTER.put(Items.ANDESITE_WALL, Items.ANDESITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_ANDESITE, Items.ANDESITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_ANDESITE_SLAB, Items.ANDESITE);
        REVERSE_STONECUTTER.put(Items.POLISHED_ANDESITE_STAIRS, Items.ANDESITE);
        
        // Brick variants
        REVERSE_STONECUTTER.put(Items.BRICK_SLAB, Items.BRICKS);
        REVERSE_STONECUTTER.put(Items.BRICK_STAIRS, Items.BRICKS);
        REVERSE_STONECUTTER.put(Items.BRICK_WALL, Items.BRICKS);
        
        // Sandstone variants
        REVERSE_STONECUTTER.put(Items.SANDSTONE_SLAB, Items.SANDSTONE);
        REVERSE_STONECUTTER.put(Items.SANDSTONE_STAIRS, Items.SANDSTONE);
        REVERSE_STONECUTTER.put(Items.SANDSTONE_WALL, Items.SANDSTONE);
        REVERSE_STONECUTTER.put(Items.CUT_SANDSTONE, Items.SANDSTONE);
        REVERSE_STONECUTTER.put(Items.CHISELED_SANDSTONE, Items.SANDSTONE);
        
        // Deepslate variants
        REVERSE_STONECUTTER.put(Items.COBBLED_DEEPSLATE_SLAB, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.COBBLED_DEEPSLATE_STAIRS, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.COBBLED_DEEPSLATE_WALL, Items.COBBLED_DEEPSLATE);
        // Every deepslate entry here, whether polished, brick, tile or chiseled, maps to cobbled
        // deepslate.
        REVERSE_STONECUTTER.put(Items.POLISHED_DEEPSLATE, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.POLISHED_DEEPSLATE_SLAB, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.POLISHED_DEEPSLATE_STAIRS, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.POLISHED_DEEPSLATE_WALL, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_BRICKS, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_BRICK_SLAB, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_BRICK_STAIRS, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_BRICK_WALL, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_TILES, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_TILE_SLAB, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_TILE_STAIRS, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.DEEPSLATE_TILE_WALL, Items.COBBLED_DEEPSLATE);
        REVERSE_STONECUTTER.put(Items.CHISELED_DEEPSLATE, Items.COBBLED_DEEPSLATE);
        
        // Nether variants
        REVERSE_STONECUTTER.put(Items.NETHER_BRICK_SLAB, Items.NETHER_BRICKS);
        REVERSE_STONECUTTER.put(Items.NETHER_BRICK_STAIRS, Items.NETHER_BRICKS);
        REVERSE_STONECUTTER.put(Items.NETHER_BRICK_WALL, Items.NETHER_BRICKS);
        REVERSE_STONECUTTER.put(Items.CHISELED_NETHER_BRICKS, Items.NETHER_BRICKS);
        // Quartz entries map to the quartz block, and pillars and bricks convert one for one.
        REVERSE_STONECUTTER.put(Items.QUARTZ_SLAB, Items.QUARTZ_BLOCK);
        REVERSE_STONECUTTER.put(Items.QUARTZ_STAIRS, Items.QUARTZ_BLOCK);
        REVERSE_STONECUTTER.put(Items.QUARTZ_PILLAR, Items.QUARTZ_BLOCK);
        REVERSE_STONECUTTER.put(Items.QUARTZ_BRICKS, Items.QUARTZ_BLOCK);
        REVERSE_STONECUTTER.put(Items.CHISELED_QUARTZ_BLOCK, Items.QUARTZ_BLOCK);
        
        // Other
        REVERSE_STONECUTTER.put(Items.PRISMARINE_SLAB, Items.PRISMARINE);
        REVERSE_STONECUTTER.put(Items.PRISMARINE_STAIRS, Items.PRISMARINE);
        REVERSE_STONECUTTER.put(Items.PRISMARINE_WALL, Items.PRISMARINE);
        // Prismarine brick and dark prismarine items map to their own full block rather than to
        // plain prismarine.
        REVERSE_STONECUTTER.put(Items.PRISMARINE_BRICK_SLAB, Items.PRISMARINE_BRICKS);
        REVERSE_STONECUTTER.put(Items.PRISMARINE_BRICK_STAIRS, Items.PRISMARINE_BRICKS);
        REVERSE_STONECUTTER.put(Items.DARK_PRISMARINE_SLAB, Items.DARK_PRISMARINE);
        REVERSE_STONECUTTER.put(Items.DARK_PRISMARINE_STAIRS, Items.DARK_PRISMARINE);
        REVERSE_STONECUTTER.put(Items.PURPUR_SLAB, Items.PURPUR_BLOCK);
        REVERSE_STONECUTTER.put(Items.PURPUR_STAIRS, Items.PURPUR_BLOCK);
        REVERSE_STONECUTTER.put(Items.PURPUR_PILLAR, Items.PURPUR_BLOCK);
        REVERSE_STONECUTTER.put(Items.BLACKSTONE_SLAB, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.BLACKSTONE_STAIRS, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.BLACKSTONE_WALL, Items.BLACKSTONE);
        // All blackstone forms, including polished and polished brick ones, map to plain
        // blackstone.
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE_SLAB, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE_STAIRS, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE_WALL, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE_BRICKS, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE_BRICK_SLAB, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE_BRICK_STAIRS, Items.BLACKSTONE);
        REVERSE_STONECUTTER.put(Items.POLISHED_BLACKSTONE_BRICK_WALL, Items.BLACKSTONE);
    }

    /**
     * Returns a fresh task paired with priority 5.
     */
    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> createTasks(float speed) {
        return ImmutableList.of(
            Pair.of(5, new ReverseStonecutterTask())
        );
    }

    private static class ReverseStonecutterTask extends Behavior<Villager> {

        public ReverseStonecutterTask() {
            super(ImmutableMap.of());
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel world, Villager villager) {
            // A slot holding a single slab passes this check, but start skips it, so the run
            // changes nothing unless another slot qualifies.
            if (!TaskHelper.isJobEnabled(villager)) return false;
            // Check if mason has any convertible items
            return TaskHelper.hasItemMatching(villager, stack -> 
                REVERSE_STONECUTTER.containsKey(stack.getItem()));
        }

        @Override
        protected void start(ServerLevel world, Villager villager, long time) {
            SimpleContainer inv = villager.getInventory();

            // Find and convert one item
            for (int i = 0; i < inv.getContainerSize(); i++) {
                // Items missing from the table give null here, so empty slots and unrelated items
                // are skipped.
                ItemStack stack = inv.getItem(i);
                Item original = REVERSE_STONECUTTER.get(stack.getItem());
                if (original != null) {
                    // The stonecutter makes two slabs from one block, so two slabs give one block
                    // back; an odd slab stays in the inventory.
                    int perBlock = stack.getItem().toString().endsWith("_slab") ? 2 : 1;
                    int count = stack.getCount();
                    // A lone slab is skipped and the scan moves on to the next slot instead of
                    // ending the run.
                    if (count < perBlock) continue;
                    // Example: 7 stone slabs leave 3 stone in the slot, while 5 stone stairs
                    // become 5 stone.
                    inv.setItem(i, new ItemStack(original, count / perBlock));
                    // stack still refers to the processed stack that was in the slot before
                    // replacement, so copyWithCount keeps the slab item; for 7 slabs the remainder
                    // is 1, and for non-slab items it is 0.
                    TaskHelper.addItem(villager, stack.copyWithCount(count % perBlock));
                    // Stops after one slot, so a villager with several convertible stacks needs
                    // several runs.
                    break;
                }
            }
        }

        @Override
        protected boolean canStillUse(ServerLevel world, Villager villager, long time) {
            return false; // Instant task
        }
    }
}
