/*
 * Runs villager employment: hiring a villager for diamonds, agreeing to work for one, and paying
 * the daily reward. hireVillager and workForVillager both overwrite the villager's EmploymentData
 * with a new mode, the player as employer and zeroed counters. processReward, called for one
 * villager at a time, advances that record's counter. Once a configured day has passed and the
 * employer is online, it gives that player an item stack. init, tick and save only log or do
 * nothing.
 */
package com.nortevel.villagerjobs.employment;

import com.nortevel.villagerjobs.VillagerJobsAccessor;
import com.nortevel.villagerjobs.VillagerJobsMod;
import com.nortevel.villagerjobs.ai.VillagerJobManager;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EmploymentManager {

    public static void init(MinecraftServer server) {
        VillagerJobsMod.LOGGER.info("Employment manager initialized");
    }

    public static void tick(MinecraftServer server) {
        // Rewards are processed per villager in processReward
    }

    public static void save(MinecraftServer server) {
        // No persistent data to save
    }

    public static boolean hireVillager(ServerPlayer player, Villager villager) {
        VillagerJobsConfig config = VillagerJobsConfig.get();
        int cost = config.hireCostDiamonds;

        // Count player's diamonds
        int diamondCount = 0;
        // Every diamond across every inventory slot is counted before any is removed, so a player
        // short of the cost loses nothing.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.DIAMOND)) {
                diamondCount += stack.getCount();
            }
        }

        if (diamondCount < cost) {
            player.sendOverlayMessage(Component.translatable("gui.villagerjobs.employment.not_enough_diamonds"));
            return false;
        }

        // Consume diamonds
        int remaining = cost;
        // Takes diamonds slot by slot until the cost is met, e.g. cost 32 with stacks of 20 then
        // 15 removes 20 and 12, leaving 3.
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.DIAMOND)) {
                int toRemove = Math.min(stack.getCount(), remaining);
                stack.shrink(toRemove);
                remaining -= toRemove;
            }
        }

        // Set villager to hired mode
        VillagerJobsAccessor accessor = (VillagerJobsAccessor) villager;
        // Any existing employment, including one held by another player, is replaced and the day
        // count restarts.
        EmploymentData data = accessor.villagerjobs$getEmploymentData();
        data.setMode(EmploymentData.Mode.HIRED);
        data.setEmployerPlayerUuid(player.getUUID());
        data.setDaysWorked(0);
        data.setTicksSinceLastReward(0);

        player.sendOverlayMessage(Component.translatable("message.villagerjobs.hired"));
        return true;
    }

    /**
     * Costs nothing and always succeeds, overwriting any earlier employment the same way hiring
     * does.
     */
    public static boolean workForVillager(ServerPlayer player, Villager villager) {
        // Set villager to working_for mode
        VillagerJobsAccessor accessor = (VillagerJobsAccessor) villager;
        EmploymentData data = accessor.villagerjobs$getEmploymentData();
        data.setMode(EmploymentData.Mode.WORKING_FOR);
        data.setEmployerPlayerUuid(player.getUUID());
        data.setDaysWorked(0);
        data.setTicksSinceLastReward(0);

        player.sendOverlayMessage(Component.translatable("message.villagerjobs.working_for"));
        return true;
    }

    /**
     * Each call adds one to the counter, so a reward comes due after config.ticksPerDay calls for
     * this villager.
     */
    public static void processReward(MinecraftServer server, Villager villager) {
        VillagerJobsAccessor accessor = (VillagerJobsAccessor) villager;
        EmploymentData data = accessor.villagerjobs$getEmploymentData();
        VillagerJobsConfig config = VillagerJobsConfig.get();

        if (data.getMode() == EmploymentData.Mode.NONE) {
            return;
        }

        UUID employerUuid = data.getEmployerPlayerUuid();
        if (employerUuid == null) {
            return;
        }

        // The counter keeps rising while the employer is offline.
        data.incrementTicks();

        if (data.shouldReward(config.ticksPerDay)) {
            // Only reward while the employer is online
            ServerPlayer player = server.getPlayerList().getPlayer(employerUuid);
            if (player != null) {
                // The timer resets and the day is counted before the reward is picked, so a HIRED
                // villager whose profession has no reward still logs a worked day.
                data.resetRewardTimer();

                if (data.getMode() == EmploymentData.Mode.WORKING_FOR) {
                    giveWorkReward(player, config);
                } else if (data.getMode() == EmploymentData.Mode.HIRED) {
                    giveHiredReward(player, villager);
                }
            }
        }
    }

    private static void giveWorkReward(ServerPlayer player, VillagerJobsConfig config) {
        // Random reward from one of four resource types
        int type = player.getRandom().nextInt(4);
        ItemStack reward = switch (type) {
            case 0 -> new ItemStack(Items.IRON_INGOT, config.workRewardIron);
            case 1 -> new ItemStack(Items.GOLD_INGOT, config.workRewardGold);
            case 2 -> new ItemStack(Items.EMERALD, config.workRewardEmeralds);
            case 3 -> new ItemStack(Items.DIAMOND, config.workRewardDiamonds);
            default -> new ItemStack(Items.EMERALD, config.workRewardEmeralds);
        };

        // If the inventory add reports failure, the stack is dropped at the player instead.
        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }
        player.sendOverlayMessage(Component.translatable("message.villagerjobs.reward_received"));
    }

    private static void giveHiredReward(ServerPlayer player, Villager villager) {
        // Give items based on villager's profession
        Holder<VillagerProfession> profEntry = villager.getVillagerData().profession();
        // The name is lowercased in getHiredRewardForProfession before matching, so case
        // differences do not matter.
        String profession = VillagerJobManager.professionName(profEntry);

        ItemStack reward = getHiredRewardForProfession(profession);
        if (reward == null || reward.isEmpty()) {
            return;
        }

        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }
        player.sendOverlayMessage(Component.translatable("message.villagerjobs.reward_received"));
    }

    /**
     * Any name outside the thirteen listed returns null, which giveHiredReward treats as no
     * reward. Armorer and weaponsmith both give 4 iron ingots.
     */
    private static ItemStack getHiredRewardForProfession(String profession) {
        // Return a profession-appropriate daily reward
        return switch (profession.toLowerCase()) {
            case "farmer" -> new ItemStack(Items.BREAD, 8);
            case "butcher" -> new ItemStack(Items.COOKED_BEEF, 6);
            case "fisherman" -> new ItemStack(Items.COOKED_COD, 6);
            case "shepherd" -> new ItemStack(Items.WHITE_WOOL, 8);
            case "leatherworker" -> new ItemStack(Items.LEATHER, 6);
            case "armorer" -> new ItemStack(Items.IRON_INGOT, 4);
            case "toolsmith" -> new ItemStack(Items.STONE, 16);
            case "cartographer" -> new ItemStack(Items.PAPER, 12);
            case "weaponsmith" -> new ItemStack(Items.IRON_INGOT, 4);
            case "fletcher" -> new ItemStack(Items.ARROW, 16);
            case "cleric" -> new ItemStack(Items.REDSTONE, 8);
            case "mason" -> new ItemStack(Items.STONE_BRICKS, 16);
            case "librarian" -> new ItemStack(Items.EXPERIENCE_BOTTLE, 3);
            default -> null;
        };
    }
}
