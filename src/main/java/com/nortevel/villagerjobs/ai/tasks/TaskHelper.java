package com.nortevel.villagerjobs.ai.tasks;

import com.nortevel.villagerjobs.VillagerJobsAccessor;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Shared checks and inventory handling for the profession tasks. Every inventory method works on
 * the villager's own 8-slot inventory, never on what it holds in its hands.
 */
public final class TaskHelper {

    private TaskHelper() {
    }

    /**
     * True while VillagerEntityMixin has the villager's jobs switched on, which it does from the
     * emerald wage (or always, with payment off). Tasks check this first so an unpaid villager
     * does no work.
     */
    public static boolean isJobEnabled(Villager villager) {
        return ((VillagerJobsAccessor) villager).villagerjobs$isJobsEnabled();
    }

    /**
     * Returns the matching position nearest to center within radius blocks on each axis, or null.
     * The whole box is searched so that the nearest match wins, not the first one scanned; ties
     * go to the lowest y, then x, then z.
     */
    public static BlockPos findNearbyBlock(Level level, BlockPos center, int radius, Predicate<BlockPos> predicate) {
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    double dist = pos.distSqr(center);
                    if (dist < nearestDist && predicate.test(pos)) {
                        nearest = pos;
                        nearestDist = dist;
                    }
                }
            }
        }
        return nearest;
    }

    public static boolean hasItem(Villager villager, Item item) {
        return hasItemMatching(villager, stack -> stack.is(item));
    }

    /** Empty slots are skipped, so the predicate only ever sees real stacks. */
    public static boolean hasItemMatching(Villager villager, Predicate<ItemStack> predicate) {
        SimpleContainer inv = villager.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && predicate.test(stack)) {
                return true;
            }
        }
        return false;
    }

    /** Total count of the item across all slots. */
    public static int countItem(Villager villager, Item item) {
        return villager.getInventory().countItem(item);
    }

    /**
     * Takes count of the item, slot by slot from the first, so one call can empty several stacks.
     * With fewer in the inventory it takes all there are. Emptied slots are cleared.
     */
    public static void removeItem(Villager villager, Item item, int count) {
        SimpleContainer inv = villager.getInventory();
        int remaining = count;
        for (int i = 0; i < inv.getContainerSize() && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(item)) {
                int taken = Math.min(remaining, stack.getCount());
                stack.shrink(taken);
                remaining -= taken;
                if (stack.isEmpty()) {
                    inv.setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }

    /**
     * Puts the stack into the inventory, topping up matching stacks before using empty slots.
     * Returns what did not fit (empty when all of it did); the caller decides what to do with it.
     */
    public static ItemStack addItem(Villager villager, ItemStack stack) {
        return villager.getInventory().addItem(stack);
    }
}
