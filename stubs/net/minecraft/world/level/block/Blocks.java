// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests use, plus the blocks
// behind the vanilla block items, registered with their vanilla ids. What each drops stands in
// for its loot table.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Registers only part of vanilla's block list, and many entries are plain Blocks where vanilla
 * uses a dedicated class. Drops come from Properties rather than loot tables, and Block.getDrops
 * passes no tool, so Silk Touch and Fortune change nothing here, unlike vanilla.
 */
public final class Blocks {
    /**
     * A plain Block marked as air here, where vanilla makes AIR an AirBlock.
     */
    public static final Block AIR = register("air", Properties.of().air());
    /**
     * Always one cobblestone here; vanilla's loot table gives stone itself when it is mined with
     * Silk Touch.
     */
    public static final Block STONE = register("stone", Properties.of().drops(() -> Items.COBBLESTONE, 1));
    public static final Block GRANITE = register("granite");
    public static final Block POLISHED_GRANITE = register("polished_granite");
    public static final Block DIORITE = register("diorite");
    public static final Block POLISHED_DIORITE = register("polished_diorite");
    public static final Block ANDESITE = register("andesite");
    public static final Block POLISHED_ANDESITE = register("polished_andesite");
    /**
     * Drops dirt even with Silk Touch here, where vanilla gives the grass block itself.
     */
    public static final Block GRASS_BLOCK = register("grass_block", GrassBlock::new, Properties.of().drops(() -> Blocks.DIRT, 1));
    public static final Block DIRT = register("dirt");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block OAK_PLANKS = register("oak_planks", Properties.of().sound(SoundType.WOOD));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", Properties.of().sound(SoundType.WOOD));
    public static final Block BIRCH_PLANKS = register("birch_planks", Properties.of().sound(SoundType.WOOD));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", Properties.of().sound(SoundType.WOOD));
    /**
     * A plain Block here, unlike vanilla's LiquidBlock backed by the water fluid.
     */
    public static final Block WATER = register("water", Properties.of().noCollision().noLootTable());
    public static final Block SAND = register("sand");
    public static final Block GRAVEL = register("gravel");
    /**
     * One raw item per ore, as vanilla gives without enchantments; vanilla's Fortune bonus and its
     * Silk Touch drop of the ore itself are lacking, as for the coal, diamond and emerald ores.
     */
    public static final Block GOLD_ORE = register("gold_ore", Properties.of().drops(() -> Items.RAW_GOLD, 1));
    public static final Block IRON_ORE = register("iron_ore", Properties.of().drops(() -> Items.RAW_IRON, 1));
    public static final Block COAL_ORE = register("coal_ore", Properties.of().drops(() -> Items.COAL, 1));
    public static final Block OAK_LOG = register("oak_log", Properties.of().sound(SoundType.WOOD));
    /**
     * Drops nothing here; vanilla oak leaves can drop saplings, sticks and apples, or themselves
     * with shears or Silk Touch.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", thin().noLootTable());
    /**
     * Never drops here; vanilla glass drops itself when mined with Silk Touch.
     */
    public static final Block GLASS = register("glass", thin().noLootTable());
    public static final Block LAPIS_BLOCK = register("lapis_block");
    public static final Block DISPENSER = register("dispenser");
    public static final Block SANDSTONE = register("sandstone");
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone");
    public static final Block CUT_SANDSTONE = register("cut_sandstone");
    public static final Block NOTE_BLOCK = register("note_block");
    public static final Block STICKY_PISTON = register("sticky_piston", thin());
    public static final Block SHORT_GRASS = register("short_grass", TallGrassBlock::new, Properties.of().noCollision());
    public static final Block FERN = register("fern", TallGrassBlock::new, Properties.of().noCollision());
    public static final Block PISTON = register("piston", thin());
    public static final Block WHITE_WOOL = register("white_wool");
    public static final Block WITHER_ROSE = register("wither_rose", Properties.of().noCollision());
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block BRICKS = register("bricks");
    public static final Block TNT = register("tnt");
    public static final Block BOOKSHELF = register("bookshelf", Properties.of().sound(SoundType.WOOD).drops(() -> Items.BOOK, 3));
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block TORCH = register("torch", Properties.of().noCollision());
    public static final Block SPAWNER = register("spawner", thin().noLootTable());
    public static final Block OAK_STAIRS = register("oak_stairs", StairBlock::new, thin().sound(SoundType.WOOD));
    /**
     * A plain Block here rather than vanilla's ChestBlock; the furnace, barrel, hopper, dispenser
     * and other container blocks are plain Blocks too.
     */
    public static final Block CHEST = register("chest", thin().sound(SoundType.WOOD));
    public static final Block REDSTONE_WIRE = register("redstone_wire", Properties.of().noCollision());
    public static final Block DIAMOND_ORE = register("diamond_ore", Properties.of().drops(() -> Items.DIAMOND, 1));
    public static final Block DIAMOND_BLOCK = register("diamond_block");
    public static final Block CRAFTING_TABLE = register("crafting_table", Properties.of().sound(SoundType.WOOD));
    /**
     * Vanilla's CropBlock takes only properties, naming its seed through an overridden method and
     * taking its harvest from the loot table; here both come in as suppliers, as for carrots,
     * potatoes and beetroots.
     */
    public static final Block WHEAT = register("wheat",
            p -> new CropBlock(p, () -> Items.WHEAT_SEEDS, () -> Items.WHEAT), Properties.of().noCollision());
    public static final Block FARMLAND = register("farmland", FarmlandBlock::new, thin().drops(() -> Blocks.DIRT, 1));
    public static final Block FURNACE = register("furnace");
    public static final Block OAK_DOOR = register("oak_door", DoorBlock::new, thin().sound(SoundType.WOOD));
    public static final Block LADDER = register("ladder", LadderBlock::new, thin().sound(SoundType.WOOD));
    public static final Block COBBLESTONE_STAIRS = register("cobblestone_stairs", StairBlock::new, thin());
    public static final Block JUKEBOX = register("jukebox");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block CAKE = register("cake", thin().noLootTable());
    public static final Block STONE_BRICKS = register("stone_bricks");
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks");
    public static final Block IRON_BARS = register("iron_bars", thin());
    public static final Block PUMPKIN = register("pumpkin");
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", StairBlock::new, thin());
    public static final Block NETHER_BRICKS = register("nether_bricks");
    public static final Block NETHER_BRICK_STAIRS = register("nether_brick_stairs", StairBlock::new, thin());
    public static final Block NETHER_WART = register("nether_wart", Properties.of().noCollision());
    public static final Block ENCHANTING_TABLE = register("enchanting_table", thin());
    public static final Block BREWING_STAND = register("brewing_stand", thin());
    public static final Block CAULDRON = register("cauldron", thin());
    public static final Block WATER_CAULDRON = register("water_cauldron", LayeredCauldronBlock::new, thin().dropsLike(CAULDRON));
    public static final Block LAVA_CAULDRON = register("lava_cauldron", thin().dropsLike(CAULDRON));
    public static final Block POWDER_SNOW_CAULDRON = register("powder_snow_cauldron", LayeredCauldronBlock::new,
            thin().dropsLike(CAULDRON));
    public static final Block END_STONE = register("end_stone");
    public static final Block DRAGON_EGG = register("dragon_egg", thin());
    public static final Block REDSTONE_LAMP = register("redstone_lamp");
    public static final Block SANDSTONE_STAIRS = register("sandstone_stairs", StairBlock::new, thin());
    public static final Block EMERALD_ORE = register("emerald_ore", Properties.of().drops(() -> Items.EMERALD, 1));
    public static final Block ENDER_CHEST = register("ender_chest", thin().drops(() -> Blocks.OBSIDIAN, 8));
    public static final Block TRIPWIRE = register("tripwire", Properties.of().noCollision());
    public static final Block EMERALD_BLOCK = register("emerald_block");
    public static final Block COMMAND_BLOCK = register("command_block");
    public static final Block BEACON = register("beacon", thin());
    /**
     * Walls are plain Blocks here rather than vanilla's WallBlock; slabs likewise are not
     * SlabBlocks.
     */
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", thin());
    /**
     * A plain CropBlock here, where vanilla uses CarrotBlock; potatoes likewise are not a
     * PotatoBlock.
     */
    public static final Block CARROTS = register("carrots",
            p -> new CropBlock(p, () -> Items.CARROT, () -> Items.CARROT), Properties.of().noCollision());
    public static final Block POTATOES = register("potatoes",
            p -> new CropBlock(p, () -> Items.POTATO, () -> Items.POTATO), Properties.of().noCollision());
    public static final Block WITHER_SKELETON_SKULL = register("wither_skeleton_skull", thin());
    public static final Block ANVIL = register("anvil", thin());
    public static final Block REDSTONE_BLOCK = register("redstone_block");
    public static final Block HOPPER = register("hopper", thin());
    public static final Block QUARTZ_BLOCK = register("quartz_block");
    public static final Block CHISELED_QUARTZ_BLOCK = register("chiseled_quartz_block");
    public static final Block QUARTZ_PILLAR = register("quartz_pillar");
    public static final Block QUARTZ_STAIRS = register("quartz_stairs", StairBlock::new, thin());
    public static final Block DROPPER = register("dropper");
    public static final Block BARRIER = register("barrier", thin().noLootTable());
    public static final Block LIGHT = register("light", Properties.of().noCollision().noLootTable());
    public static final Block PRISMARINE = register("prismarine");
    public static final Block PRISMARINE_BRICKS = register("prismarine_bricks");
    public static final Block DARK_PRISMARINE = register("dark_prismarine");
    public static final Block PRISMARINE_STAIRS = register("prismarine_stairs", StairBlock::new, thin());
    public static final Block PRISMARINE_BRICK_STAIRS = register("prismarine_brick_stairs", StairBlock::new, thin());
    public static final Block DARK_PRISMARINE_STAIRS = register("dark_prismarine_stairs", StairBlock::new, thin());
    public static final Block PRISMARINE_SLAB = register("prismarine_slab", thin());
    public static final Block PRISMARINE_BRICK_SLAB = register("prismarine_brick_slab", thin());
    public static final Block DARK_PRISMARINE_SLAB = register("dark_prismarine_slab", thin());
    public static final Block HAY_BLOCK = register("hay_block");
    public static final Block RED_CARPET = register("red_carpet", thin());
    public static final Block COAL_BLOCK = register("coal_block");
    /**
     * Made as a TallGrassBlock here, while vanilla makes tall grass a two-block-high
     * DoublePlantBlock.
     */
    public static final Block TALL_GRASS = register("tall_grass", TallGrassBlock::new, Properties.of().noCollision());
    public static final Block RED_BANNER = register("red_banner", Properties.of().noCollision().sound(SoundType.WOOD));
    public static final Block STONE_SLAB = register("stone_slab", thin());
    public static final Block SMOOTH_STONE_SLAB = register("smooth_stone_slab", thin());
    public static final Block SANDSTONE_SLAB = register("sandstone_slab", thin());
    public static final Block COBBLESTONE_SLAB = register("cobblestone_slab", thin());
    public static final Block BRICK_SLAB = register("brick_slab", thin());
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", thin());
    public static final Block NETHER_BRICK_SLAB = register("nether_brick_slab", thin());
    public static final Block QUARTZ_SLAB = register("quartz_slab", thin());
    public static final Block SMOOTH_STONE = register("smooth_stone");
    public static final Block PURPUR_BLOCK = register("purpur_block");
    public static final Block PURPUR_PILLAR = register("purpur_pillar");
    public static final Block PURPUR_STAIRS = register("purpur_stairs", StairBlock::new, thin());
    public static final Block PURPUR_SLAB = register("purpur_slab", thin());
    public static final Block BEETROOTS = register("beetroots",
            p -> new BeetrootBlock(p, () -> Items.BEETROOT_SEEDS, () -> Items.BEETROOT), Properties.of().noCollision());
    public static final Block OBSERVER = register("observer");
    public static final Block SHULKER_BOX = register("shulker_box", thin());
    public static final Block CONDUIT = register("conduit", thin());
    public static final Block POLISHED_GRANITE_STAIRS = register("polished_granite_stairs", StairBlock::new, thin());
    public static final Block POLISHED_DIORITE_STAIRS = register("polished_diorite_stairs", StairBlock::new, thin());
    public static final Block STONE_STAIRS = register("stone_stairs", StairBlock::new, thin());
    public static final Block GRANITE_STAIRS = register("granite_stairs", StairBlock::new, thin());
    public static final Block ANDESITE_STAIRS = register("andesite_stairs", StairBlock::new, thin());
    public static final Block POLISHED_ANDESITE_STAIRS = register("polished_andesite_stairs", StairBlock::new, thin());
    public static final Block DIORITE_STAIRS = register("diorite_stairs", StairBlock::new, thin());
    public static final Block BRICK_STAIRS = register("brick_stairs", StairBlock::new, thin());
    public static final Block POLISHED_GRANITE_SLAB = register("polished_granite_slab", thin());
    public static final Block POLISHED_DIORITE_SLAB = register("polished_diorite_slab", thin());
    public static final Block GRANITE_SLAB = register("granite_slab", thin());
    public static final Block ANDESITE_SLAB = register("andesite_slab", thin());
    public static final Block POLISHED_ANDESITE_SLAB = register("polished_andesite_slab", thin());
    public static final Block DIORITE_SLAB = register("diorite_slab", thin());
    public static final Block BRICK_WALL = register("brick_wall", thin());
    public static final Block PRISMARINE_WALL = register("prismarine_wall", thin());
    public static final Block GRANITE_WALL = register("granite_wall", thin());
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", thin());
    public static final Block NETHER_BRICK_WALL = register("nether_brick_wall", thin());
    public static final Block ANDESITE_WALL = register("andesite_wall", thin());
    public static final Block SANDSTONE_WALL = register("sandstone_wall", thin());
    public static final Block DIORITE_WALL = register("diorite_wall", thin());
    public static final Block LOOM = register("loom", Properties.of().sound(SoundType.WOOD));
    public static final Block COMPOSTER = register("composter", ComposterBlock::new, thin().sound(SoundType.WOOD));
    public static final Block BARREL = register("barrel", Properties.of().sound(SoundType.WOOD));
    public static final Block SMOKER = register("smoker");
    public static final Block BLAST_FURNACE = register("blast_furnace");
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", Properties.of().sound(SoundType.WOOD));
    public static final Block FLETCHING_TABLE = register("fletching_table", Properties.of().sound(SoundType.WOOD));
    public static final Block GRINDSTONE = register("grindstone", thin());
    public static final Block LECTERN = register("lectern", LecternBlock::new, thin().sound(SoundType.WOOD));
    public static final Block SMITHING_TABLE = register("smithing_table", Properties.of().sound(SoundType.WOOD));
    public static final Block STONECUTTER = register("stonecutter", thin());
    public static final Block BELL = register("bell", thin());
    public static final Block LANTERN = register("lantern", thin());
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", Properties.of().noCollision());
    public static final Block STRUCTURE_BLOCK = register("structure_block");
    public static final Block JIGSAW = register("jigsaw");
    public static final Block HONEYCOMB_BLOCK = register("honeycomb_block");
    public static final Block NETHERITE_BLOCK = register("netherite_block");
    public static final Block CHISELED_NETHER_BRICKS = register("chiseled_nether_bricks");
    public static final Block QUARTZ_BRICKS = register("quartz_bricks");
    public static final Block BLACKSTONE = register("blackstone");
    public static final Block BLACKSTONE_STAIRS = register("blackstone_stairs", StairBlock::new, thin());
    public static final Block BLACKSTONE_WALL = register("blackstone_wall", thin());
    public static final Block BLACKSTONE_SLAB = register("blackstone_slab", thin());
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone");
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks");
    public static final Block POLISHED_BLACKSTONE_BRICK_SLAB = register("polished_blackstone_brick_slab", thin());
    public static final Block POLISHED_BLACKSTONE_BRICK_STAIRS = register("polished_blackstone_brick_stairs", StairBlock::new, thin());
    public static final Block POLISHED_BLACKSTONE_BRICK_WALL = register("polished_blackstone_brick_wall", thin());
    public static final Block POLISHED_BLACKSTONE_STAIRS = register("polished_blackstone_stairs", StairBlock::new, thin());
    public static final Block POLISHED_BLACKSTONE_SLAB = register("polished_blackstone_slab", thin());
    public static final Block POLISHED_BLACKSTONE_WALL = register("polished_blackstone_wall", thin());
    public static final Block AMETHYST_BLOCK = register("amethyst_block");
    public static final Block COPPER_BLOCK = register("copper_block");
    public static final Block CAVE_VINES = register("cave_vines", Properties.of().noCollision());
    /**
     * Drops cobbled deepslate even with Silk Touch here, where vanilla gives deepslate itself.
     */
    public static final Block DEEPSLATE = register("deepslate", Properties.of().drops(() -> Blocks.COBBLED_DEEPSLATE, 1));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate");
    public static final Block COBBLED_DEEPSLATE_STAIRS = register("cobbled_deepslate_stairs", StairBlock::new, thin());
    public static final Block COBBLED_DEEPSLATE_SLAB = register("cobbled_deepslate_slab", thin());
    public static final Block COBBLED_DEEPSLATE_WALL = register("cobbled_deepslate_wall", thin());
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate");
    public static final Block POLISHED_DEEPSLATE_STAIRS = register("polished_deepslate_stairs", StairBlock::new, thin());
    public static final Block POLISHED_DEEPSLATE_SLAB = register("polished_deepslate_slab", thin());
    public static final Block POLISHED_DEEPSLATE_WALL = register("polished_deepslate_wall", thin());
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles");
    public static final Block DEEPSLATE_TILE_STAIRS = register("deepslate_tile_stairs", StairBlock::new, thin());
    public static final Block DEEPSLATE_TILE_SLAB = register("deepslate_tile_slab", thin());
    public static final Block DEEPSLATE_TILE_WALL = register("deepslate_tile_wall", thin());
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks");
    public static final Block DEEPSLATE_BRICK_STAIRS = register("deepslate_brick_stairs", StairBlock::new, thin());
    public static final Block DEEPSLATE_BRICK_SLAB = register("deepslate_brick_slab", thin());
    public static final Block DEEPSLATE_BRICK_WALL = register("deepslate_brick_wall", thin());
    public static final Block CHISELED_DEEPSLATE = register("chiseled_deepslate");
    public static final Block RAW_IRON_BLOCK = register("raw_iron_block");
    public static final Block RAW_COPPER_BLOCK = register("raw_copper_block");
    public static final Block RAW_GOLD_BLOCK = register("raw_gold_block");

    static {
        // Last in the class: every block above is made and registered, so items may load now.
        BuiltInRegistries.blocksLoaded();
    }

    private Blocks() {
    }

    private static Properties thin() {
        return Properties.of().noOcclusion();
    }

    private static Block register(String id) {
        return register(id, Block::new, Properties.of());
    }

    private static Block register(String id, Properties properties) {
        return register(id, Block::new, properties);
    }

    private static Block register(String id, Function<Properties, Block> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(id));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
