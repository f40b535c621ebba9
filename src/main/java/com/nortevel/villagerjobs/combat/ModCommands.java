/*
 * Registers the /villagerjobs Brigadier command tree and routes each literal subcommand to a
 * handler that calls VillageWarManager, FestivalManager, BountyBoard or StructureBuilder and
 * reports back to the command source. The start subcommands and the whole build branch require the
 * gamemaster permission, while status, bounty and help are open to any source. Handlers return 1
 * when they run and 0 when a player-only command has no player source. Messages for actions that
 * change the world pass true to sendSuccess so that other operators see them too, and status and
 * list output passes false.
 */
package com.nortevel.villagerjobs.combat;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

public class ModCommands {

    // Wars, festivals and structures change the world for everyone, so only gamemasters start them.
    private static final Predicate<CommandSourceStack> GAMEMASTER =
        source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);

    /**
     * Only literal nodes are used, so no subcommand takes arguments. Because requires sits on the
     * build node itself, it gates both mayorhall and outpost.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("villagerjobs")
            .then(Commands.literal("war")
                .then(Commands.literal("start").requires(GAMEMASTER).executes(ModCommands::startWar))
                .then(Commands.literal("status").executes(ModCommands::warStatus)))
            .then(Commands.literal("festival")
                .then(Commands.literal("start").requires(GAMEMASTER).executes(ModCommands::startFestival))
                .then(Commands.literal("status").executes(ModCommands::festivalStatus)))
            .then(Commands.literal("bounty")
                .then(Commands.literal("list").executes(ModCommands::listBounties))
                .then(Commands.literal("accept").executes(ModCommands::acceptRandomBounty))
                .then(Commands.literal("active").executes(ModCommands::activeBounties)))
            .then(Commands.literal("build").requires(GAMEMASTER)
                .then(Commands.literal("mayorhall").executes(ModCommands::buildMayorHall))
                .then(Commands.literal("outpost").executes(ModCommands::buildOutpost)))
            .then(Commands.literal("help").executes(ModCommands::showHelp))
        );
    }

    /**
     * The message says "Attempting" because tryStartWar can return without creating a war, for
     * example when there is no overworld, no player for the fallback, or the two chosen villages
     * are more than 200 blocks apart. The reply is sent either way.
     */
    private static int startWar(CommandContext<CommandSourceStack> ctx) {
        VillageWarManager.forceWar(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] Attempting to start a village war...").withColor(0xFF4444), true);
        return 1;
    }

    private static int warStatus(CommandContext<CommandSourceStack> ctx) {
        // This is a read-only view of the manager's live list, so it reflects wars started or
        // removed by earlier server ticks.
        var wars = VillageWarManager.getActiveWars();
        if (wars.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] No active village wars.").withColor(0xAAAAAA), false);
        } else {
            for (VillageWar war : wars) {
                // Converts ticks to seconds at 20 ticks per second, and integer division
                // truncates, so 1199 ticks shows as 59s.
                int secs = war.getTicksRemaining() / 20;
                ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] Active war! " + secs + "s remaining. Village 1: " + war.getVillage1Center().toShortString() + " vs Village 2: " + war.getVillage2Center().toShortString()).withColor(0xFF4444), false);
            }
        }
        return 1;
    }

    /**
     * FestivalManager.forceFestival is called without checking the result, and success is reported
     * regardless.
     */
    private static int startFestival(CommandContext<CommandSourceStack> ctx) {
        FestivalManager.forceFestival(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] Festival started!").withColor(0xFFD700), true);
        return 1;
    }

    private static int festivalStatus(CommandContext<CommandSourceStack> ctx) {
        if (FestivalManager.isFestivalActive()) {
            // The same truncating tick-to-second conversion as the war status, so 39 ticks shows
            // as 1s.
            int secs = FestivalManager.getTicksRemaining() / 20;
            ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] Festival active! " + secs + "s remaining. 50% off Mayor Shop!").withColor(0xFFD700), false);
        } else {
            ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] No festival active.").withColor(0xAAAAAA), false);
        }
        return 1;
    }

    private static int listBounties(CommandContext<CommandSourceStack> ctx) {
        // Each call asks generateBounties for a fresh list of five. Nothing is stored, so the
        // numbers shown here do not refer to any saved list.
        List<BountyBoard.Bounty> bounties = BountyBoard.generateBounties(5);
        ctx.getSource().sendSuccess(() -> Component.literal("=== Available Bounties ===").withColor(0xFFD700), false);
        for (int i = 0; i < bounties.size(); i++) {
            // Lambdas need an effectively final value, so the loop index is copied. It is
            // displayed one-based, so the first bounty prints as "1.".
            final int idx = i;
            var b = bounties.get(i);
            ctx.getSource().sendSuccess(() -> Component.literal((idx+1) + ". " + b.name() + " - " + b.description() + " [" + b.emeraldReward() + " em]").withColor(0x55FF55), false);
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Use /villagerjobs bounty accept to take a random bounty").withColor(0xAAAAAA), false);
        return 1;
    }

    /**
     * Rather than reusing what listBounties showed, this generates its own list of five and
     * accepts the first entry. Any feedback to the player comes from BountyBoard.acceptBounty,
     * because this handler sends none.
     */
    private static int acceptRandomBounty(CommandContext<CommandSourceStack> ctx) {
        var player = ctx.getSource().getPlayer();
        // getPlayer returns null for non-player sources such as the console. The command then
        // returns 0 and sends no message.
        if (player == null) return 0;
        List<BountyBoard.Bounty> bounties = BountyBoard.generateBounties(5);
        if (!bounties.isEmpty()) {
            BountyBoard.acceptBounty(player, bounties.getFirst());
        }
        // Returns 1 even when generateBounties produced an empty list and nothing was accepted.
        return 1;
    }

    private static int activeBounties(CommandContext<CommandSourceStack> ctx) {
        var player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        // Bounties are looked up by the player's UUID. Each line shows the progress against the
        // bounty's required count, for example 3/10.
        List<BountyBoard.ActiveBounty> active = BountyBoard.getPlayerBounties(player.getUUID());
        if (active.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] No active bounties. Use /villagerjobs bounty accept").withColor(0xAAAAAA), false);
        } else {
            ctx.getSource().sendSuccess(() -> Component.literal("=== Active Bounties ===").withColor(0xFFD700), false);
            for (BountyBoard.ActiveBounty ab : active) {
                ctx.getSource().sendSuccess(() -> Component.literal("- " + ab.bounty().name() + ": " + ab.progress() + "/" + ab.bounty().required() + " [" + ab.bounty().emeraldReward() + " em]").withColor(0xFFFF55), false);
            }
        }
        return 1;
    }

    private static int buildMayorHall(CommandContext<CommandSourceStack> ctx) {
        var player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        // Builds in the player's own level at the block the player stands on. Only player sources
        // can run it, because the position comes from the player.
        StructureBuilder.buildMayorHall(player.level(), player.blockPosition());
        ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] Mayor Hall built at your location!").withColor(0xFFD700), true);
        return 1;
    }

    private static int buildOutpost(CommandContext<CommandSourceStack> ctx) {
        var player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        StructureBuilder.buildOutpost(player.level(), player.blockPosition());
        ctx.getSource().sendSuccess(() -> Component.literal("[VillagerJobs] Villager Outpost built at your location!").withColor(0xFF4444), true);
        return 1;
    }

    /**
     * This is fixed text. It must be edited by hand whenever a subcommand is added to register.
     */
    private static int showHelp(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().sendSuccess(() -> Component.literal("=== Villager Jobs Commands ===").withColor(0xFFD700), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs war start - Force start a village war").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs war status - Check war status").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs festival start - Start a festival").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs festival status - Check festival").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs bounty list - See available bounties").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs bounty accept - Accept a bounty").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs bounty active - See your active bounties").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs build mayorhall - Build Mayor Hall").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("/villagerjobs build outpost - Build Villager Outpost").withColor(0xFFFFFF), false);
        ctx.getSource().sendSuccess(() -> Component.literal("Blocks: /give @s villagerjobs:mayor_desk").withColor(0xAAAAAA), false);
        ctx.getSource().sendSuccess(() -> Component.literal("Blocks: /give @s villagerjobs:outpost").withColor(0xAAAAAA), false);
        return 1;
    }
}
