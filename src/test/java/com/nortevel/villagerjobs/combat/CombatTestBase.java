package com.nortevel.villagerjobs.combat;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.io.TempDir;

/** A server in a temp folder with one player, named after the test: bounties are kept per player for the whole JVM. */
abstract class CombatTestBase {
    @TempDir
    Path dir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start(TestInfo test) {
        server = Start.server(dir);
        level = server.overworld();
        player = Start.join(server, test.getTestMethod().orElseThrow().getName());
    }

    /** Wars are shared by every server in the JVM: none is left running. */
    @AfterEach
    void stop() {
        for (int i = 0; i < 1200 && !VillageWarManager.getActiveWars().isEmpty(); i++) {
            Start.tick(server, 10);
        }
        server.stop();
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.snapTo(x, 64, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    String lastChat() {
        return player.chatMessages.getLast().getString();
    }
}
