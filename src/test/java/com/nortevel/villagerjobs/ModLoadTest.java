/*
 * Starts a server in a temporary world and checks that the mod is loaded into it: a newly created
 * villager carries the mod's job state, starting with employment mode NONE, and both mod blocks,
 * mayor_desk and outpost, are registered as a block and an item and listed in the functional
 * blocks creative tab.
 */
package com.nortevel.villagerjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.employment.EmploymentData;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {

    @TempDir
    Path world;

    @Test
    void loadedModWeavesVillagersAndRegistersItsBlocks() {
        MinecraftServer server = Start.server(world);

        Villager villager = EntityType.VILLAGER.create(server.overworld(), EntitySpawnReason.COMMAND);
        // The cast only succeeds if the villager class implements VillagerJobsAccessor, so this
        // line fails with a ClassCastException when the villager is not woven.
        assertEquals(EmploymentData.Mode.NONE,
                ((VillagerJobsAccessor) villager).villagerjobs$getEmploymentData().getMode());

        CreativeModeTab functional = BuiltInRegistries.CREATIVE_MODE_TAB.getValueOrThrow(CreativeModeTabs.FUNCTIONAL_BLOCKS);
        for (String name : new String[] {"mayor_desk", "outpost"}) {
            Identifier id = Identifier.fromNamespaceAndPath("villagerjobs", name);
            // Each assertion carries the block's name as its message, so a failure says which of
            // the two is missing.
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id), name);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id), name);
            assertTrue(functional.contains(new ItemStack(BuiltInRegistries.ITEM.getValue(id))), name);
        }
        server.stop();
    }
}
