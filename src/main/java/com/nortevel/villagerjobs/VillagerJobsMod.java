/*
 * Serves as the common entry point for the mod. It loads the config, fills the profession task
 * table, and registers blocks, server packets, commands and creative-tab entries. It then wires
 * the managers to server events: they are initialized on server start and ticked after each server
 * tick, some at a slower rate. Employment state is saved when the server stops. Joining players
 * receive sync packets and, while no difficulty is chosen, a prompt to choose one.
 */
package com.nortevel.villagerjobs;

import com.nortevel.villagerjobs.ai.VillagerJobManager;
import com.nortevel.villagerjobs.block.ModBlocks;
import com.nortevel.villagerjobs.combat.BountyBoard;
import com.nortevel.villagerjobs.combat.FestivalManager;
import com.nortevel.villagerjobs.combat.MilitiaManager;
import com.nortevel.villagerjobs.combat.ModCommands;
import com.nortevel.villagerjobs.combat.VillageWarManager;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.difficulty.DifficultyManager;
import com.nortevel.villagerjobs.employment.EmploymentManager;
import com.nortevel.villagerjobs.marketplace.MarketplaceManager;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VillagerJobsMod implements ModInitializer {

    /**
     * Also names the logger and the namespace used for the mod's ids.
     */
    public static final String MOD_ID = "villagerjobs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Villager Jobs initializing...");

        // Loaded before the other setup steps. VillagerJobManager.isEnabled reads it through
        // VillagerJobsConfig.get() each time tasks are requested.
        VillagerJobsConfig.load();
        // Fills the profession-to-task table. Until this runs, getTasksForProfession returns an
        // empty list for every profession.
        VillagerJobManager.init();
        ModBlocks.register();
        VillagerJobsNetworking.registerServerPackets();

        // Fabric runs this callback whenever a command dispatcher is built, so the commands are
        // added to each one.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            ModCommands.register(dispatcher);
        });

        // Both mod blocks are added to the Functional Blocks creative tab and to creative search.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register(content -> {
            content.accept(new ItemStack(ModBlocks.MAYOR_DESK), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            content.accept(new ItemStack(ModBlocks.OUTPOST), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        });

        // These managers are given the running server instance, so they are set up here rather
        // than in onInitialize, where no server exists yet.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            EmploymentManager.init(server);
            DifficultyManager.init(server);
            MarketplaceManager.init(server);
            LOGGER.info("Villager Jobs employment + economy + marketplace systems initialized");
        });

        // Runs at the end of every server tick, which is 20 times a second at normal speed. The
        // first five managers advance every tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            EmploymentManager.tick(server);
            VillageWarManager.tick(server);
            FestivalManager.tick(server);
            DifficultyManager.tick(server);
            MarketplaceManager.tick(server);
            // Every 10 ticks, so twice a second, and only for the overworld. Villagers in other
            // dimensions are not passed to this militia tick.
            if (server.getTickCount() % 10 == 0) {
                MilitiaManager.tickMilitia(server.overworld());
            }
            // Gather bounties look at what players carry once a second.
            if (server.getTickCount() % 20 == 0) {
                BountyBoard.checkGathered(server);
            }
        });

        // Kill bounties are matched by the path of the hostile mob's type id, such as "zombie".
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // getEntity() is the entity behind the damage, so a player's arrow kill also counts.
            // Only the path is kept. For example, minecraft:zombie becomes "zombie", so mobs from
            // any namespace with the same path match the same bounty.
            if (entity instanceof Monster && damageSource.getEntity() instanceof ServerPlayer player) {
                BountyBoard.onMobKilled(player, EntityType.getKey(entity.getType()).getPath());
            }
        });

        // A villager hurt by a hostile mob arms the militia around it.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
            // Only damage on a server level whose causing entity is a Monster counts, which
            // includes a skeleton's arrow. Damage from players, the environment or other villagers
            // does not.
            if (entity instanceof Villager villager && entity.level() instanceof ServerLevel level && source.getEntity() instanceof Monster) {
                MilitiaManager.armVillagersForDefense(level, villager);
            }
        });

        // Only employment data is written here. The other managers do nothing on shutdown in this
        // hook.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            EmploymentManager.save(server);
        });

        // Each joining player first receives the sync packet. While the difficulty is still unset,
        // every joiner is sent the difficulty prompt, not just the first. The marketplace join
        // hook runs before its sync is sent.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            VillagerJobsNetworking.sendSyncTo(player);
            if (DifficultyManager.isUnset()) {
                VillagerJobsNetworking.sendOpenDifficultyTo(player);
            }
            MarketplaceManager.onPlayerJoin(player);
            MarketplaceManager.syncTo(player);
        });

        LOGGER.info("Villager Jobs initialized!");
    }
}
