/*
 * Covers what a villager's own ticking does to its job state, using VillagerWorld and a mason,
 * whose slab-to-stone job shows in one tick whether its jobs are running. The tests change
 * VillagerJobsConfig, a shared static config, and reset it after each test. They check the daily
 * emerald wage and what happens when it runs out, that no jobs run without emeralds, that an
 * emerald block makes the villager drop everything, payment switched off, a disabled profession,
 * item pickup, and saving and loading the job fields.
 */
package com.nortevel.villagerjobs.ai;

import static com.nortevel.villagerjobs.ai.VillagerWorld.count;
import static com.nortevel.villagerjobs.ai.VillagerWorld.inventory;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.VillagerJobsAccessor;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.employment.EmploymentData;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a villager's own ticking does: the emerald wage, disabled professions, pickup, saving. */
class VillagerJobStateTest {
    @TempDir
    Path dir;
    private VillagerWorld w;

    @BeforeEach
    void world() {
        w = new VillagerWorld(dir);
    }

    @AfterEach
    void stop() {
        w.server.stop();
        // Tests change the config through its static get(), so it is reset here or the next test
        // would inherit the change.
        VillagerJobsConfig.resetToDefaults();
    }

    private static VillagerJobsAccessor state(Villager villager) {
        return (VillagerJobsAccessor) villager;
    }

    private Villager mason(ItemStack... items) {
        return w.villager(VillagerProfession.MASON, 0.5, 0.5, items);
    }

    @Test
    void paysOneEmeraldEachDayUntilItHasNone() {
        // With a ten-tick day the wage is taken every ten ticks.
        VillagerJobsConfig.get().ticksPerDay = 10;
        Villager mason = mason(new ItemStack(Items.EMERALD, 2));
        // Nine ticks in, no day has ended, so both emeralds remain and the jobs are on.
        w.tick(9);
        assertEquals(2, count(mason, Items.EMERALD));
        assertTrue(state(mason).villagerjobs$isJobsEnabled());
        // The tenth tick ends the first day and takes one emerald.
        w.tick(1);
        assertEquals(1, count(mason, Items.EMERALD));
        w.tick(10);
        // The second day, ending at tick 20, takes the last emerald.
        assertEquals(0, count(mason, Items.EMERALD));
        w.tick(1);
        // On tick 21 the villager has nothing to pay with and its jobs switch off.
        assertFalse(state(mason).villagerjobs$isJobsEnabled());
    }

    @Test
    void withoutEmeraldsItsJobsDoNotStart() {
        Villager mason = mason(new ItemStack(Items.STONE_SLAB, 4));
        w.tick(5);
        // With no emeralds the four slabs stay unconverted after five ticks.
        assertEquals(List.of("4 minecraft:stone_slab"), inventory(mason));
        mason.getInventory().addItem(new ItemStack(Items.EMERALD));
        w.tick(1);
        // Adding one emerald is enough for the four slabs to become two stone within a single
        // tick.
        assertEquals(2, count(mason, Items.STONE));
    }

    @Test
    void anEmeraldBlockMakesItDropEverythingElseAndStop() {
        Villager mason = mason(new ItemStack(Items.EMERALD, 3), new ItemStack(Items.EMERALD_BLOCK), new ItemStack(Items.STONE_SLAB, 4));
        w.tick(1);
        // The emerald block itself leaves the inventory too, so nothing at all is left.
        assertEquals(List.of(), inventory(mason));
        assertFalse(state(mason).villagerjobs$isJobsEnabled());
        List<ItemEntity> dropped = w.itemsOnGround();
        // The emeralds and slabs are dropped as items, in slot order.
        assertEquals(List.of("3 minecraft:emerald", "4 minecraft:stone_slab"), dropped.stream().map(e -> e.getItem().toString()).toList());
        // Every drop is half a block above the villager's feet.
        dropped.forEach(e -> assertEquals(mason.getY() + 0.5, e.getY()));
        // No one can pick the drops up for a while, so it does not take its emeralds straight back.
        w.tick(20);
        // Twenty ticks later the inventory is still empty, so the drops were not picked back up.
        assertEquals(List.of(), inventory(mason));
    }

    @Test
    void withPaymentOffItWorksAndIsNotPaid() {
        VillagerJobsConfig.get().enableEmeraldPayment = false;
        // A one-tick day means three days pass during the three ticks below.
        VillagerJobsConfig.get().ticksPerDay = 1;
        Villager mason = mason(new ItemStack(Items.EMERALD), new ItemStack(Items.STONE_SLAB, 4));
        w.tick(3);
        // After three days the one emerald is still there, yet the slabs have become stone.
        assertEquals(List.of("1 minecraft:emerald", "2 minecraft:stone"), inventory(mason));
    }

    @Test
    void aDisabledProfessionTurnsTheVillagerIntoNone() {
        VillagerJobsConfig.get().professionEnabled.put("mason", false);
        Villager mason = mason(new ItemStack(Items.EMERALD, 5), new ItemStack(Items.STONE_SLAB, 4));
        // Enabled jobs and a counter of 7 are set first so that the reset shows.
        state(mason).villagerjobs$setJobsEnabled(true);
        state(mason).villagerjobs$setDayTickCounter(7);
        w.tick(1);
        // After a tick the villager with the disabled profession has profession NONE.
        assertEquals(Optional.of(VillagerProfession.NONE), mason.getVillagerData().profession().unwrapKey());
        assertFalse(state(mason).villagerjobs$isJobsEnabled());
        assertEquals(0, state(mason).villagerjobs$getDayTickCounter());
        w.tick(5);
        // The four slabs stay as they are, so no mason work runs afterward.
        assertEquals(4, count(mason, Items.STONE_SLAB));
    }

    @Test
    void picksUpAnyItemThrownBesideIt() {
        // The villager stands one block from the player along x.
        Villager villager = w.villager(VillagerProfession.NONE, w.player.getX() + 1, w.player.getZ());
        ItemEntity thrown = w.player.drop(new ItemStack(Items.DIAMOND, 2), false);
        // The thrown stack's entity dies when it is picked up.
        w.tickUntil(60, () -> !thrown.isAlive());
        assertEquals(List.of("2 minecraft:diamond"), inventory(villager));
    }

    @Test
    void jobStateIsSavedAndLoadedWithTheVillager() {
        Villager saved = w.villager(VillagerProfession.FARMER, 0.5, 0.5);
        state(saved).villagerjobs$setDayTickCounter(42);
        state(saved).villagerjobs$setJobsEnabled(true);
        EmploymentData job = state(saved).villagerjobs$getEmploymentData();
        job.setMode(EmploymentData.Mode.HIRED);
        job.setEmployerPlayerUuid(w.player.getUUID());
        job.setDaysWorked(3);
        job.setTicksSinceLastReward(9);
        TagValueOutput output = TagValueOutput.createWithoutContext();
        saved.saveWithoutId(output);
        // The villager with every job field set is written to a tag that is loaded back below.
        CompoundTag tag = output.buildResult();

        Villager loaded = EntityType.VILLAGER.create(w.level, EntitySpawnReason.COMMAND);
        loaded.load(TagValueInput.create(tag));
        EmploymentData back = state(loaded).villagerjobs$getEmploymentData();
        // Day counter, jobs flag, mode, employer, days worked and ticks since reward all come back
        // as saved.
        assertEquals(Arrays.asList(42, true, EmploymentData.Mode.HIRED, w.player.getUUID(), 3, 9), Arrays.asList(
                state(loaded).villagerjobs$getDayTickCounter(), state(loaded).villagerjobs$isJobsEnabled(),
                back.getMode(), back.getEmployerPlayerUuid(), back.getDaysWorked(), back.getTicksSinceLastReward()));

        // An out-of-range mode and missing values load as the defaults.
        tag.putInt("VillagerJobs_Mode", EmploymentData.Mode.values().length);
        List.of("VillagerJobs_DayTicks", "VillagerJobs_JobsEnabled", "VillagerJobs_UuidMost", "VillagerJobs_UuidLeast")
                .forEach(tag::remove);
        loaded.load(TagValueInput.create(tag));
        back = state(loaded).villagerjobs$getEmploymentData();
        // The mode falls back to NONE, and removed keys give 0, false and null, while days worked,
        // whose key was kept, loads as 3.
        assertEquals(Arrays.asList(0, false, EmploymentData.Mode.NONE, null, 3), Arrays.asList(
                state(loaded).villagerjobs$getDayTickCounter(), state(loaded).villagerjobs$isJobsEnabled(),
                back.getMode(), back.getEmployerPlayerUuid(), back.getDaysWorked()));
    }
}
