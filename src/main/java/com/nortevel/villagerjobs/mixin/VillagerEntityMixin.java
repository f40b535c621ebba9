/*
 * Gives villagers a work state that is updated on every server AI step. Each step does four things
 * in order. First it strips any profession that VillagerJobManager does not enable. Next it treats
 * an emerald block in the inventory as an order to stop work. Then, when emerald payment is on, it
 * keeps the villager working only while it carries emeralds and takes one emerald each time a day
 * counter fills. Last, it passes the villager to EmploymentManager.processReward. The counter, the
 * enabled flag and the EmploymentData are exposed through VillagerJobsAccessor and saved under
 * VillagerJobs_ keys.
 */
package com.nortevel.villagerjobs.mixin;

import com.nortevel.villagerjobs.VillagerJobsAccessor;
import com.nortevel.villagerjobs.ai.VillagerJobManager;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.employment.EmploymentData;
import com.nortevel.villagerjobs.employment.EmploymentManager;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Villager.class)
public abstract class VillagerEntityMixin extends AbstractVillager implements VillagerJobsAccessor {

    /**
     * Counts AI steps spent holding emeralds since the last emerald was taken; it is reset to 0
     * whenever work stops.
     */
    @Unique private int villagerjobs$dayTickCounter = 0;
    /**
     * Recomputed on each AI step by the checks in the tick hook, then saved so the value survives
     * a reload.
     */
    @Unique private boolean villagerjobs$jobsEnabled = false;
    /**
     * Replaced with a new object on each load, so references held from before a load point to
     * stale data.
     */
    @Unique private EmploymentData villagerjobs$employmentData = new EmploymentData();

    /**
     * Needed only so the class compiles as a subclass of AbstractVillager.
     */
    protected VillagerEntityMixin(EntityType<? extends AbstractVillager> entityType, Level world) {
        super(entityType, world);
    }

    /**
     * These accessors are how other code, such as the trade mixin, reaches this state by casting a
     * Villager to VillagerJobsAccessor.
     */
    @Override
    public int villagerjobs$getDayTickCounter() { return villagerjobs$dayTickCounter; }
    @Override
    public void villagerjobs$setDayTickCounter(int value) { this.villagerjobs$dayTickCounter = value; }
    @Override
    public boolean villagerjobs$isJobsEnabled() { return villagerjobs$jobsEnabled; }
    @Override
    public void villagerjobs$setJobsEnabled(boolean value) { this.villagerjobs$jobsEnabled = value; }
    @Override
    public EmploymentData villagerjobs$getEmploymentData() { return villagerjobs$employmentData; }
    @Override
    public void villagerjobs$setEmploymentData(EmploymentData data) { this.villagerjobs$employmentData = data; }

    /**
     * Runs at HEAD, before the vanilla server AI step.
     */
    @Inject(method = "customServerAiStep", at = @At("HEAD"))
    private void villagerjobs$onMobTick(ServerLevel serverWorld, CallbackInfo ci) {
        VillagerJobsConfig config = VillagerJobsConfig.get();
        Villager self = (Villager)(Object)this;

        VillagerData data = self.getVillagerData();
        Holder<VillagerProfession> profHolder = data.profession();

        if (!VillagerJobManager.isEnabled(profHolder)) {
            // A disabled profession is reset to NONE on every step. The early return skips payment
            // and processReward.
            self.setVillagerData(data.withProfession(serverWorld.registryAccess(), VillagerProfession.NONE));
            villagerjobs$jobsEnabled = false;
            villagerjobs$dayTickCounter = 0;
            return;
        }

        // An emerald block in the inventory makes the villager drop everything and stop working
        SimpleContainer inv = this.getInventory();
        // This check comes before payment, so an emerald block stops work even when emeralds are
        // also present.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(Items.EMERALD_BLOCK)) {
                dropAllInventory(serverWorld, inv);
                villagerjobs$jobsEnabled = false;
                villagerjobs$dayTickCounter = 0;
                return;
            }
        }

        // With payment off, the villager always works and the day counter is left untouched.
        if (config.enableEmeraldPayment) {
            boolean hasEmeralds = false;
            for (int i = 0; i < inv.getContainerSize(); i++) {
                if (inv.getItem(i).is(Items.EMERALD)) { hasEmeralds = true; break; }
            }
            if (hasEmeralds) {
                villagerjobs$jobsEnabled = true;
                villagerjobs$dayTickCounter++;
                // Example with ticksPerDay = 100: on the 100th step with emeralds, the counter
                // reaches 100 and goes back to 0. One emerald is then taken from the first slot
                // that holds emeralds.
                if (villagerjobs$dayTickCounter >= config.ticksPerDay) {
                    villagerjobs$dayTickCounter = 0;
                    for (int i = 0; i < inv.getContainerSize(); i++) {
                        ItemStack stack = inv.getItem(i);
                        if (stack.is(Items.EMERALD)) { stack.shrink(1); break; }
                    }
                }
            } else {
                // With no emeralds left, the counter resets, so a later payment starts a full day
                // over.
                villagerjobs$jobsEnabled = false;
                villagerjobs$dayTickCounter = 0;
            }
        } else {
            villagerjobs$jobsEnabled = true;
        }

        // Reached only when neither early return fired, whether or not the villager is working.
        EmploymentManager.processReward(serverWorld.getServer(), self);
    }

    /**
     * Minecraft registers the goals again whenever the villager's data changes, so the work
     * activity always carries the current profession's tasks.
     */
    @Inject(method = "registerBrainGoals", at = @At("TAIL"))
    private void villagerjobs$addJobTasks(Brain<Villager> brain, CallbackInfo ci) {
        Holder<VillagerProfession> profession = ((Villager)(Object)this).getVillagerData().profession();
        // addActivity takes an ImmutableList, so the task list is copied into one.
        brain.addActivity(Activity.WORK, ImmutableList.copyOf(VillagerJobManager.getTasksForProfession(profession, 0.5F)));
    }

    @Inject(method = "wantsToPickUp", at = @At("HEAD"), cancellable = true)
    private void villagerjobs$canGatherAll(ServerLevel world, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Cancels at HEAD with true, so the vanilla check is skipped and every stack is accepted;
        // this is what lets the villager gather back dropped items.
        cir.setReturnValue(true);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void villagerjobs$writeData(ValueOutput view, CallbackInfo ci) {
        view.putInt("VillagerJobs_DayTicks", villagerjobs$dayTickCounter);
        view.putBoolean("VillagerJobs_JobsEnabled", villagerjobs$jobsEnabled);
        // Saved as an ordinal, so reordering EmploymentData.Mode changes what existing saves mean.
        view.putInt("VillagerJobs_Mode", villagerjobs$employmentData.getMode().ordinal());
        view.putInt("VillagerJobs_DaysWorked", villagerjobs$employmentData.getDaysWorked());
        view.putInt("VillagerJobs_TicksReward", villagerjobs$employmentData.getTicksSinceLastReward());
        // The employer keys are written only when an employer is set.
        if (villagerjobs$employmentData.getEmployerPlayerUuid() != null) {
            view.putLong("VillagerJobs_UuidMost",
                villagerjobs$employmentData.getEmployerPlayerUuid().getMostSignificantBits());
            view.putLong("VillagerJobs_UuidLeast",
                villagerjobs$employmentData.getEmployerPlayerUuid().getLeastSignificantBits());
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void villagerjobs$readData(ValueInput view, CallbackInfo ci) {
        this.villagerjobs$dayTickCounter = view.getIntOr("VillagerJobs_DayTicks", 0);
        this.villagerjobs$jobsEnabled = view.getBooleanOr("VillagerJobs_JobsEnabled", false);
        // Starting from a new object means any field missing from the save keeps the
        // EmploymentData default.
        this.villagerjobs$employmentData = new EmploymentData();
        int modeOrd = view.getIntOr("VillagerJobs_Mode", 0);
        EmploymentData.Mode[] modes = EmploymentData.Mode.values();
        // An ordinal outside the range of Mode leaves the default mode in place.
        if (modeOrd >= 0 && modeOrd < modes.length) {
            villagerjobs$employmentData.setMode(modes[modeOrd]);
        }
        villagerjobs$employmentData.setDaysWorked(view.getIntOr("VillagerJobs_DaysWorked", 0));
        villagerjobs$employmentData.setTicksSinceLastReward(view.getIntOr("VillagerJobs_TicksReward", 0));
        long uuidMost = view.getLongOr("VillagerJobs_UuidMost", 0L);
        long uuidLeast = view.getLongOr("VillagerJobs_UuidLeast", 0L);
        // Missing keys read as 0, and a pair of zeros leaves the employer unset.
        if (uuidMost != 0L || uuidLeast != 0L) {
            villagerjobs$employmentData.setEmployerPlayerUuid(new UUID(uuidMost, uuidLeast));
        }
    }

    /**
     * Drops a copy of every non-empty stack except emerald blocks half a block above the villager.
     * It then empties every slot, so emerald blocks are removed without being dropped. No one can
     * pick the drops up for two seconds, which gives the player time to collect them before the
     * villager, which takes every item, gathers its emeralds back and goes on working.
     */
    @Unique
    private void dropAllInventory(ServerLevel world, SimpleContainer inv) {
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && !stack.is(Items.EMERALD_BLOCK)) {
                ItemEntity itemEntity = new ItemEntity(world,
                    this.getX(), this.getY() + 0.5, this.getZ(), stack.copy());
                itemEntity.setPickUpDelay(40);
                world.addFreshEntity(itemEntity);
            }
            inv.setItem(i, ItemStack.EMPTY);
        }
    }
}
