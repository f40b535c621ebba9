/*
 * Checks the /villagerjobs command tree, run by a player and by the console. Help prints twelve
 * lines to either one. Player-only commands return 0 from the console and print nothing there. A
 * player without operator rights is refused war start, festival start and build, but may still
 * read war status. The second test builds the mayor hall and the outpost where the player stands
 * and checks blocks at fixed offsets from that spot.
 */
package com.nortevel.villagerjobs.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortevel.villagerjobs.block.ModBlocks;

import net.fabricmc.loader.impl.launch.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

class ModCommandsTest extends CombatTestBase {
    @Test
    void helpListsTheCommandsAndTheConsoleGetsNothingFromPlayerCommands() {
        assertEquals(1, Start.command(player, "/villagerjobs help"));
        assertEquals(12, player.chatMessages.size());
        assertEquals("=== Villager Jobs Commands ===", player.chatMessages.getFirst().getString());
        assertTrue(player.chatMessages.stream().anyMatch(m -> m.getString().equals("/villagerjobs build outpost - Build Villager Outpost")));

        assertEquals(1, Start.consoleCommand(server, "/villagerjobs help"));
        assertEquals(12, server.consoleMessages.size());
        for (String line : new String[] {"bounty accept", "bounty active", "build mayorhall", "build outpost"}) {
            // Passing the line as the assertion message names the subcommand that failed.
            assertEquals(0, Start.consoleCommand(server, "/villagerjobs " + line), line);
        }
        // The count stays at twelve, so the four refused commands wrote nothing to the console.
        assertEquals(12, server.consoleMessages.size());

        // A player without operator rights may look, but not start wars or festivals or build.
        ServerPlayer alex = Start.join(server, "Alex");
        for (String line : new String[] {"war start", "festival start", "build outpost"}) {
            assertEquals(0, Start.command(alex, "/villagerjobs " + line), line);
        }
        assertEquals(1, Start.command(alex, "/villagerjobs war status"));
        // Alex's refused war start left no war behind, which the base class's cleanup would
        // otherwise have to wait out.
        assertTrue(VillageWarManager.getActiveWars().isEmpty());
    }

    /**
     * Puts the coordinates in the failure message, so a failing check names the block that is
     * wrong.
     */
    private void assertBlock(Block block, int x, int y, int z) {
        assertTrue(level.getBlockState(new BlockPos(x, y, z)).is(block), x + " " + y + " " + z);
    }

    @Test
    void structuresAreBuiltAtThePlayer() {
        // Stone placed inside the hall's space: the build must clear it to air, as checked below.
        level.setBlock(new BlockPos(1, 66, 1), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(1, Start.command(player, "/villagerjobs build mayorhall"));
        assertEquals("[VillagerJobs] Mayor Hall built at your location!", lastChat());
        assertBlock(ModBlocks.MAYOR_DESK, 0, 65, 2);
        assertBlock(Blocks.POLISHED_ANDESITE, 4, 64, -4);
        assertBlock(Blocks.DARK_OAK_PLANKS, 5, 69, -5);
        assertBlock(Blocks.AIR, 1, 66, 1);
        // The upper half of the door sits at y 66, so the door stands on y 65, the same level as
        // the desk.
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(new BlockPos(0, 66, -4)).getValue(DoorBlock.HALF));
        assertTrue(level.getBlockEntity(new BlockPos(-2, 65, 1)) != null);

        // The player moves 40 blocks east so the outpost does not land on the hall built just
        // before.
        player.snapTo(40.5, 70, 0.5, 0, 0);
        assertEquals(1, Start.command(player, "/villagerjobs build outpost"));
        assertEquals("[VillagerJobs] Villager Outpost built at your location!", lastChat());
        // The outpost block sits one above the player's feet at y 70, and the banner six blocks
        // higher.
        assertBlock(ModBlocks.OUTPOST, 40, 71, 0);
        assertBlock(Blocks.COBBLESTONE, 43, 70, 3);
        assertBlock(Blocks.RED_BANNER, 40, 76, 0);
    }
}
