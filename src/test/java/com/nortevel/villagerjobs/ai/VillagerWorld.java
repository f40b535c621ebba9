package com.nortevel.villagerjobs.ai;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A small world on a fresh server with a player at 0.5, 64, 0.5: the flat ground is y 63, so blocks
 * that stand on it go at y 64, where mobs walk.
 */
final class VillagerWorld {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    VillagerWorld(Path dir) {
        server = Start.server(dir);
        player = Start.join(server, "Player");
        level = server.overworld();
    }

    VillagerWorld block(int x, int y, int z, BlockState state) {
        level.setBlock(new BlockPos(x, y, z), state, 3);
        return this;
    }

    /** A villager of the profession standing at x, 64, z with the stacks in its inventory. */
    Villager villager(ResourceKey<VillagerProfession> profession, double x, double z, ItemStack... items) {
        Villager villager = spawn(EntityType.VILLAGER, x, z);
        villager.setVillagerData(villager.getVillagerData().withProfession(level.registryAccess(), profession));
        for (ItemStack item : items) {
            villager.getInventory().addItem(item);
        }
        return villager;
    }

    /** A villager at 0.5, 64, 0.5 holding the stacks and ten emeralds, so its jobs are enabled. */
    Villager worker(ResourceKey<VillagerProfession> profession, ItemStack... items) {
        Villager villager = villager(profession, 0.5, 0.5, items);
        villager.getInventory().addItem(new ItemStack(Items.EMERALD, 10));
        return villager;
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.setPos(x, 64, z);
        level.addFreshEntity(entity);
        return entity;
    }

    void tick(int n) {
        Start.tick(server, n);
    }

    /** Ticks until the condition holds, failing if it does not within {@code max} ticks. */
    void tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            tick(1);
        }
        assertTrue(done.getAsBoolean(), "not done within " + max + " ticks");
    }

    static int count(Villager villager, Item item) {
        return villager.getInventory().countItem(item);
    }

    /** The villager's stacks as "count id", slot by slot. */
    static List<String> inventory(Villager villager) {
        return IntStream.range(0, villager.getInventory().getContainerSize())
                .mapToObj(villager.getInventory()::getItem).filter(s -> !s.isEmpty()).map(ItemStack::toString).toList();
    }

    List<ItemEntity> itemsOnGround() {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(-50, 0, -50, 50, 300, 50), ItemEntity::isAlive);
    }
}
