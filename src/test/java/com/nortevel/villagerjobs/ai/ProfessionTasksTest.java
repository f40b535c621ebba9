/*
 * Runs each villager profession's job in its own small world, built by VillagerWorld on a fresh
 * server per test. Every worker gets ten emeralds through worker(), which pays its wage and
 * enables its jobs, and stands at 0.5, 64, 0.5 beside the blocks, mobs and items its job needs.
 * Each test then ticks the server, often with tickUntil and a tick limit, and checks what the job
 * changed: the inventory, blocks, other entities' health or equipment, and sounds or neighbour
 * updates the level records.
 */
package com.nortevel.villagerjobs.ai;

import static com.nortevel.villagerjobs.ai.VillagerWorld.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each profession, paid in emeralds, does its work in a small world made for it. */
class ProfessionTasksTest {
    @TempDir
    Path dir;
    private VillagerWorld w;

    @BeforeEach
    void world() {
        // A new world in a new temporary directory for every test keeps one job's blocks and drops
        // out of the next.
        w = new VillagerWorld(dir);
    }

    @AfterEach
    void stop() {
        // The server is stopped after each test so the next one can start its own.
        w.server.stop();
    }

    private BlockState at(BlockPos pos) {
        return w.level.getBlockState(pos);
    }

    @Test
    void farmerBakesCompostsPlantsAndHarvests() {
        BlockPos crop = new BlockPos(2, 64, 0);
        // Age 7 is the last growth stage of wheat, so this crop is ready to harvest.
        BlockState ripe = ((CropBlock) Blocks.WHEAT).getStateForAge(7);
        // Ripe wheat on farmland at x 2, bare farmland at x -2 waiting for a seed, a composter and
        // a crafting table, all around the farmer.
        w.block(2, 63, 0, Blocks.FARMLAND.defaultBlockState()).block(2, 64, 0, ripe)
                .block(-2, 63, 0, Blocks.FARMLAND.defaultBlockState())
                .block(0, 64, 3, Blocks.COMPOSTER.defaultBlockState()).block(0, 64, -2, Blocks.CRAFTING_TABLE.defaultBlockState());
        Villager farmer = w.worker(VillagerProfession.FARMER, new ItemStack(Items.WHEAT_SEEDS, 64),
                new ItemStack(Items.WHEAT_SEEDS, 10), new ItemStack(Items.WHEAT, 3));
        w.tick(1);
        // After one tick the three wheat are gone and one bread is there, so the baking happens
        // before any walking.
        assertEquals(List.of(0, 1), List.of(count(farmer, Items.WHEAT), count(farmer, Items.BREAD)));
        // The harvest's wheat, picked up from its drops, comes last.
        // One seed is planted, however long the farmer stays by the farmland.
        w.tickUntil(400, () -> at(new BlockPos(-2, 64, 0)).is(Blocks.WHEAT));
        // The farmer's seed count, taken just after one seed was planted, must not drop while it
        // stays by the farmland.
        int seeds = count(farmer, Items.WHEAT_SEEDS);
        w.tick(4);
        assertEquals(seeds, count(farmer, Items.WHEAT_SEEDS));
        // Waiting for exactly one wheat shows the harvest's drop was picked up, since the three
        // starting wheat were already baked.
        w.tickUntil(400, () -> count(farmer, Items.WHEAT) == 1);
        assertNotEquals(ripe, at(crop));
        // A composter level above zero shows something was composted.
        assertTrue(at(new BlockPos(0, 64, 3)).getValue(ComposterBlock.LEVEL) > 0);
    }

    @Test
    void butcherFeedsACowWheat() {
        Cow cow = w.spawn(EntityType.COW, 4, 0.5);
        Villager butcher = w.worker(VillagerProfession.BUTCHER, new ItemStack(Items.WHEAT, 2));
        // The cow goes into love mode once the butcher feeds it.
        w.tickUntil(100, cow::isInLove);
        // One feed is one wheat, however long the butcher stays by the cow.
        w.tick(10);
        // Of the two wheat, one is left ten ticks later, so a cow is fed only once.
        assertEquals(1, count(butcher, Items.WHEAT));
    }

    @Test
    void fishermanCatchesAFish() {
        // Water replaces the ground block at x 3 for the fisherman to fish in.
        w.block(3, 63, 0, Blocks.WATER.defaultBlockState());
        Villager fisherman = w.worker(VillagerProfession.FISHERMAN, new ItemStack(Items.FISHING_ROD));
        // The wait for a bite (80..159 ticks) and the fish are rolled; every roll catches within one run.
        w.tickUntil(200, () -> Stream.of(Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH)
                .anyMatch(fish -> count(fisherman, fish) > 0));
        w.tick(5);
        // Five ticks after the first catch the total across all four fish is still one, so a
        // single run catches a single fish.
        assertEquals(1, Stream.of(Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH).mapToInt(fish -> count(fisherman, fish)).sum());
        // The level's recorded sounds must include the bobber splash.
        assertTrue(w.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.FISHING_BOBBER_SPLASH));
    }

    @Test
    void shepherdGrowsGrassWithBoneMealAndCutsIt() {
        BlockPos grass = new BlockPos(3, 64, 0);
        BlockPos grown = new BlockPos(-3, 64, 0);
        // Short grass stands at x 3, while at x -3 the ground is a grass block with nothing on top
        // for bone meal to grow on.
        w.block(3, 64, 0, Blocks.SHORT_GRASS.defaultBlockState()).block(-3, 63, 0, Blocks.GRASS_BLOCK.defaultBlockState());
        Villager shepherd = w.worker(VillagerProfession.SHEPHERD, new ItemStack(Items.BONE_MEAL));
        // Bone meal used on the grass block grows short grass above it within 60 ticks.
        w.tickUntil(60, () -> at(grown).is(Blocks.SHORT_GRASS));
        assertEquals(0, count(shepherd, Items.BONE_MEAL));
        // Both the existing grass and the grown grass are cut, leaving air.
        w.tickUntil(300, () -> at(grass).isAir() && at(grown).isAir());
    }

    @Test
    void leatherworkerEmptiesAWaterCauldronIntoABucket() {
        BlockPos cauldron = new BlockPos(3, 64, 0);
        w.block(3, 64, 0, Blocks.WATER_CAULDRON.defaultBlockState());
        Villager leatherworker = w.worker(VillagerProfession.LEATHERWORKER, new ItemStack(Items.BUCKET));
        // A water cauldron turning into an empty cauldron shows it was emptied.
        w.tickUntil(100, () -> at(cauldron).is(Blocks.CAULDRON));
        assertEquals(0, count(leatherworker, Items.BUCKET));
        // The filled bucket is dropped as the only item on the ground rather than kept, so no
        // bucket of either kind stays in the inventory.
        assertEquals(List.of("1 minecraft:water_bucket"), w.itemsOnGround().stream().map(e -> e.getItem().toString()).toList());
    }

    @Test
    void armorerPutsAHelmetOnAVillager() {
        // A villager with no profession stands at x 5 with nothing on its head.
        Villager bareHeaded = w.villager(VillagerProfession.NONE, 5, 0.5);
        Villager armorer = w.worker(VillagerProfession.ARMORER, new ItemStack(Items.IRON_HELMET));
        w.tickUntil(100, () -> bareHeaded.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        assertEquals(0, count(armorer, Items.IRON_HELMET));
    }

    @Test
    void toolsmithMinesStone() {
        BlockPos stone = new BlockPos(3, 64, 0);
        w.block(3, 64, 0, Blocks.STONE.defaultBlockState());
        w.worker(VillagerProfession.TOOLSMITH, new ItemStack(Items.IRON_PICKAXE));
        w.tickUntil(100, () -> at(stone).isAir());
        // The stone break sound must play at the mined stone's own position.
        assertTrue(w.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.STONE_BREAK && s.pos().equals(stone)));
    }

    @Test
    void cartographerLooksUpThroughItsSpyglassThenLevelsItsView() {
        Villager cartographer = w.worker(VillagerProfession.CARTOGRAPHER, new ItemStack(Items.SPYGLASS));
        // A fixed seed makes the rolled pitch and yaw the same on every run.
        cartographer.getRandom().setSeed(1);
        w.tick(20);
        // After 20 ticks the cartographer looks up, with a pitch between -20 and -10 degrees.
        assertTrue(cartographer.getXRot() >= -20 && cartographer.getXRot() < -10, "pitch " + cartographer.getXRot());
        assertNotEquals(0, cartographer.getYRot());
        // The head turns with the body, so body and head yaw match.
        assertEquals(cartographer.getYRot(), cartographer.getYHeadRot());
        // Within 60 ticks the pitch returns to exactly zero.
        w.tickUntil(60, () -> cartographer.getXRot() == 0);
    }

    @Test
    void weaponsmithHealsAnIronGolemByTwentyFivePerIngot() {
        IronGolem golem = w.spawn(EntityType.IRON_GOLEM, 5, 0.5);
        // At 40 health, one ingot's 25 brings the golem to 65.
        golem.setHealth(40);
        Villager weaponsmith = w.worker(VillagerProfession.WEAPONSMITH, new ItemStack(Items.IRON_INGOT, 2));
        w.tickUntil(100, () -> count(weaponsmith, Items.IRON_INGOT) == 1);
        w.tick(5);
        // Five ticks after the first ingot the second is still held, so each heal spends one
        // ingot.
        assertEquals(List.of(65f, 1), List.of(golem.getHealth(), count(weaponsmith, Items.IRON_INGOT)));
    }

    @Test
    void fletcherRepairsAQuarterOfABowWithAnExperienceBottle() {
        ItemStack bow = new ItemStack(Items.BOW);
        // A damage of 300 on a bow with 384 durability; a quarter is 96, so the repaired damage
        // should be 204.
        bow.setDamageValue(300);
        Villager fletcher = w.worker(VillagerProfession.FLETCHER, bow, new ItemStack(Items.EXPERIENCE_BOTTLE));
        w.tick(1);
        // The bow is in slot 0 because it was added to the empty inventory first.
        assertEquals(300 - 384 / 4, fletcher.getInventory().getItem(0).getDamageValue());
        assertEquals(0, count(fletcher, Items.EXPERIENCE_BOTTLE));
    }

    @Test
    void clericHealsOnlyAVillagerMissingEightHealth() {
        Villager scratched = w.villager(VillagerProfession.NONE, -3, 0.5);
        // At 13 health the villager is missing 7 of its 20 and must be left alone.
        scratched.setHealth(13);
        Villager hurt = w.villager(VillagerProfession.NONE, 3, 0.5);
        // At 12 health this one is missing 8 and qualifies for healing.
        hurt.setHealth(12);
        Villager cleric = w.worker(VillagerProfession.CLERIC, new ItemStack(Items.SPLASH_POTION, 2));
        w.tickUntil(100, () -> count(cleric, Items.SPLASH_POTION) == 1);
        w.tick(5);
        // Only the villager missing 8 is healed, to 20, and only one of the two potions is used.
        assertEquals(List.of(13f, 20f, 1), List.of(scratched.getHealth(), hurt.getHealth(), count(cleric, Items.SPLASH_POTION)));
    }

    @Test
    void masonTurnsStoneSlabsIntoStone() {
        // Two slabs to a block, as the stonecutter cuts them; the odd slab is kept.
        Villager mason = w.worker(VillagerProfession.MASON, new ItemStack(Items.STONE_SLAB, 13));
        w.tick(1);
        // Of 13 slabs, 12 make 6 stone and one is left; the ten emeralds from worker() stay as
        // they were.
        assertEquals(List.of("6 minecraft:stone", "10 minecraft:emerald", "1 minecraft:stone_slab"), VillagerWorld.inventory(mason));
    }

    @Test
    void librarianTurnsTheLecternsPages() {
        BlockPos lectern = new BlockPos(4, 64, 0);
        w.block(4, 64, 0, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.HAS_BOOK, true));
        ((LecternBlockEntity) w.level.getBlockEntity(lectern)).setBook(new ItemStack(Items.WRITTEN_BOOK));
        // Placing the lectern made neighbour updates of its own; clearing them leaves only those a
        // page turn makes.
        w.level.neighbourUpdates.clear();
        Villager librarian = w.worker(VillagerProfession.LIBRARIAN);
        // A page turns every 20..59 ticks at the lectern: on every roll within the second run.
        w.tickUntil(150, () -> w.level.neighbourUpdates.contains(lectern));
        // The page was turned by a librarian standing within two blocks of the lectern.
        assertTrue(librarian.blockPosition().closerThan(lectern, 2));
    }
}
