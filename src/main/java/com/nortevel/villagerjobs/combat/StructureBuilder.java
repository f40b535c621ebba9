/*
 * Builds two fixed buildings block by block into a server world around a given center: a wooden
 * hall that holds the mod's mayor desk, and a stone tower that holds the mod's outpost block. Each
 * build method first fills a box a little larger than the building with air. It then lays the
 * floor, walls, roof and furnishings in a fixed order, so a later placement at the same position
 * replaces an earlier one. Every write goes through one private helper. Offsets are relative to
 * center, and the door and steps sit on the negative-z side.
 */
package com.nortevel.villagerjobs.combat;

import com.nortevel.villagerjobs.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class StructureBuilder {

    public static void buildMayorHall(ServerLevel world, BlockPos center) {
        // Clear area
        for (int x = -6; x <= 6; x++) {
            // z runs to -7 but only to +6 because the front steps stick out to z -5 on that side.
            // The box is 13 by 14 by 10, which is 1820 air writes before anything is built.
            for (int z = -7; z <= 6; z++) {
                for (int y = -2; y <= 7; y++) {
                    setBlock(world, center.offset(x, y, z), Blocks.AIR.defaultBlockState());
                }
            }
        }

        // Floor (9x9 polished andesite)
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                setBlock(world, center.offset(x, 0, z), Blocks.POLISHED_ANDESITE.defaultBlockState());
            }
        }

        // Walls
        for (int y = 1; y <= 4; y++) {
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    boolean isEdge = x == -4 || x == 4 || z == -4 || z == 4;
                    // This gap is two blocks high in the front wall at x 0, and the two door
                    // halves placed below fill it.
                    boolean isDoor = (x == 0 && z == -4 && y <= 2);
                    if (isEdge && !isDoor) {
                        setBlock(world, center.offset(x, y, z), Blocks.OAK_PLANKS.defaultBlockState());
                    }
                }
            }
        }

        // Windows
        int[][] wins = {{-4,-2},{-4,2},{4,-2},{4,2},{-2,4},{2,4}};
        for (int[] w : wins) {
            // The windows overwrite wall planks at heights 2 and 3, so this loop has to run after
            // the wall loop. All six are mid-wall: two on each side wall and two on the back wall.
            setBlock(world, center.offset(w[0], 2, w[1]), Blocks.GLASS.defaultBlockState());
            setBlock(world, center.offset(w[0], 3, w[1]), Blocks.GLASS.defaultBlockState());
        }

        // Corner pillars
        for (int y = 1; y <= 4; y++) {
            // The logs replace the corner planks that the wall loop set, so this loop must also
            // run after it.
            setBlock(world, center.offset(-4, y, -4), Blocks.OAK_LOG.defaultBlockState());
            setBlock(world, center.offset(4, y, -4), Blocks.OAK_LOG.defaultBlockState());
            setBlock(world, center.offset(-4, y, 4), Blocks.OAK_LOG.defaultBlockState());
            setBlock(world, center.offset(4, y, 4), Blocks.OAK_LOG.defaultBlockState());
        }

        // Front door
        setBlock(world, center.offset(0, 1, -4), Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER).setValue(DoorBlock.FACING, Direction.SOUTH));
        // The lower and upper halves are set as two separate block states with the same SOUTH
        // facing, so they form one door.
        setBlock(world, center.offset(0, 2, -4), Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER).setValue(DoorBlock.FACING, Direction.SOUTH));

        // Front steps
        for (int x = -1; x <= 1; x++) {
            // The steps sit one block outside the front wall at z -5. The cobblestone one level
            // down gives each stair block something under it.
            setBlock(world, center.offset(x, -1, -5), Blocks.COBBLESTONE.defaultBlockState());
            setBlock(world, center.offset(x, 0, -5), Blocks.OAK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH));
        }

        // Roof
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                // The roof is 11 by 11 at height 5, so it hangs one block past the 9 by 9 walls on
                // every side.
                setBlock(world, center.offset(x, 5, z), Blocks.DARK_OAK_PLANKS.defaultBlockState());
            }
        }

        // Mayor Desk (center, toward back)
        setBlock(world, center.offset(0, 1, 2), ModBlocks.MAYOR_DESK.defaultBlockState());

        // Lectern
        setBlock(world, center.offset(-2, 1, 1), Blocks.LECTERN.defaultBlockState());

        // Bookshelves
        for (int x = -3; x <= 3; x++) {
            // Skipping x 0 leaves the spot behind the desk at z 2 open, with three shelves two
            // high on each side.
            if (x != 0) {
                setBlock(world, center.offset(x, 1, 3), Blocks.BOOKSHELF.defaultBlockState());
                setBlock(world, center.offset(x, 2, 3), Blocks.BOOKSHELF.defaultBlockState());
            }
        }

        // Carpet aisle to desk
        for (int z = -3; z <= 1; z++) {
            // The aisle runs from just inside the door at z -3 up to z 1, so it ends right in
            // front of the desk at z 2.
            setBlock(world, center.offset(0, 1, z), Blocks.RED_CARPET.defaultBlockState());
        }

        // Lanterns
        setBlock(world, center.offset(-1, 4, -4), Blocks.LANTERN.defaultBlockState());
        // These lanterns sit on the front wall line at height 4, so they replace two wall planks
        // rather than hanging inside the room.
        setBlock(world, center.offset(1, 4, -4), Blocks.LANTERN.defaultBlockState());
    }

    public static void buildOutpost(ServerLevel world, BlockPos center) {
        // Clear area
        for (int x = -4; x <= 4; x++) {
            for (int z = -5; z <= 4; z++) {
                // The height goes up to 8 because the battlements and banner stand above the roof
                // at height 6. The box is 9 by 10 by 11, which is 990 air writes.
                for (int y = -2; y <= 8; y++) {
                    setBlock(world, center.offset(x, y, z), Blocks.AIR.defaultBlockState());
                }
            }
        }

        // Floor (7x7 cobblestone)
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                setBlock(world, center.offset(x, 0, z), Blocks.COBBLESTONE.defaultBlockState());
            }
        }

        // Walls
        for (int y = 1; y <= 4; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    boolean isEdge = x == -3 || x == 3 || z == -3 || z == 3;
                    boolean isDoor = (x == 0 && z == -3 && y <= 2);
                    if (isEdge && !isDoor) {
                        setBlock(world, center.offset(x, y, z), Blocks.STONE_BRICKS.defaultBlockState());
                    }
                }
            }
        }

        // Roof and battlements
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                setBlock(world, center.offset(x, 5, z), Blocks.STONE_BRICKS.defaultBlockState());
            }
        }
        // The battlements go on the four corners and the midpoint of each edge, one level above
        // the roof.
        setBlock(world, center.offset(-3, 6, -3), Blocks.STONE_BRICK_WALL.defaultBlockState());
        setBlock(world, center.offset(3, 6, -3), Blocks.STONE_BRICK_WALL.defaultBlockState());
        setBlock(world, center.offset(-3, 6, 3), Blocks.STONE_BRICK_WALL.defaultBlockState());
        setBlock(world, center.offset(3, 6, 3), Blocks.STONE_BRICK_WALL.defaultBlockState());
        setBlock(world, center.offset(0, 6, -3), Blocks.STONE_BRICK_WALL.defaultBlockState());
        setBlock(world, center.offset(0, 6, 3), Blocks.STONE_BRICK_WALL.defaultBlockState());
        setBlock(world, center.offset(-3, 6, 0), Blocks.STONE_BRICK_WALL.defaultBlockState());
        setBlock(world, center.offset(3, 6, 0), Blocks.STONE_BRICK_WALL.defaultBlockState());

        // Door
        setBlock(world, center.offset(0, 1, -3), Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER).setValue(DoorBlock.FACING, Direction.SOUTH));
        setBlock(world, center.offset(0, 2, -3), Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER).setValue(DoorBlock.FACING, Direction.SOUTH));

        // Front steps
        for (int x = -1; x <= 1; x++) {
            setBlock(world, center.offset(x, -1, -4), Blocks.COBBLESTONE.defaultBlockState());
            setBlock(world, center.offset(x, 0, -4), Blocks.STONE_BRICK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH));
        }

        // Ladder up
        for (int y = 1; y <= 4; y++) {
            // The ladder stands in the inside corner at x 2, z 2. A ladder facing WEST hangs on
            // the block to its east, which is the x 3 wall.
            setBlock(world, center.offset(2, y, 2), Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));
        }
        // This opening has to be cut after the roof loop, or the roof block would cover the top of
        // the ladder.
        setBlock(world, center.offset(2, 5, 2), Blocks.AIR.defaultBlockState());

        // Outpost block (center)
        setBlock(world, center.offset(0, 1, 0), ModBlocks.OUTPOST.defaultBlockState());

        // Workbench corner
        setBlock(world, center.offset(-2, 1, 2), Blocks.CRAFTING_TABLE.defaultBlockState());
        // The bench row is at z 2 with x 0 left empty, and the ladder already fills x 2.
        setBlock(world, center.offset(-1, 1, 2), Blocks.SMITHING_TABLE.defaultBlockState());
        setBlock(world, center.offset(1, 1, 2), Blocks.ANVIL.defaultBlockState());

        // Storage
        setBlock(world, center.offset(2, 1, 0), Blocks.BARREL.defaultBlockState());
        // The barrels line up along x 2, in front of the ladder at z 2.
        setBlock(world, center.offset(2, 1, 1), Blocks.BARREL.defaultBlockState());

        // Weapon rack
        for (int z = -2; z <= -1; z++) {
            setBlock(world, center.offset(-2, 1, z), Blocks.IRON_BARS.defaultBlockState());
            setBlock(world, center.offset(-2, 2, z), Blocks.IRON_BARS.defaultBlockState());
        }

        // Banner (flag)
        setBlock(world, center.offset(0, 6, 0), Blocks.RED_BANNER.defaultBlockState());
    }

    private static void setBlock(ServerLevel world, BlockPos pos, BlockState state) {
        // Block.UPDATE_ALL tells neighbouring blocks about the change and sends it to clients.
        // Each position is a separate world write.
        world.setBlock(pos, state, Block.UPDATE_ALL);
    }
}
