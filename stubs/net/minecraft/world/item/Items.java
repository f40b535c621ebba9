// Stand-in for Minecraft's Items: the vanilla items the mod names plus a working set around
// them (tools, armour, food, building blocks), registered with their vanilla ids, stack sizes,
// rarities and durabilities, in roughly vanilla's order.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * A plain BlockItem here, while Minecraft makes AIR an AirItem; like every item in this stub,
     * it gets only an id, stack size, rarity and durability from its properties.
     */
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item GRANITE = block(Blocks.GRANITE);
    public static final Item POLISHED_GRANITE = block(Blocks.POLISHED_GRANITE);
    public static final Item DIORITE = block(Blocks.DIORITE);
    public static final Item POLISHED_DIORITE = block(Blocks.POLISHED_DIORITE);
    public static final Item ANDESITE = block(Blocks.ANDESITE);
    public static final Item POLISHED_ANDESITE = block(Blocks.POLISHED_ANDESITE);
    public static final Item DEEPSLATE = block(Blocks.DEEPSLATE);
    public static final Item COBBLED_DEEPSLATE = block(Blocks.COBBLED_DEEPSLATE);
    public static final Item POLISHED_DEEPSLATE = block(Blocks.POLISHED_DEEPSLATE);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item SPRUCE_PLANKS = block(Blocks.SPRUCE_PLANKS);
    public static final Item BIRCH_PLANKS = block(Blocks.BIRCH_PLANKS);
    public static final Item DARK_OAK_PLANKS = block(Blocks.DARK_OAK_PLANKS);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item GRAVEL = block(Blocks.GRAVEL);
    public static final Item COAL_ORE = block(Blocks.COAL_ORE);
    public static final Item IRON_ORE = block(Blocks.IRON_ORE);
    public static final Item GOLD_ORE = block(Blocks.GOLD_ORE);
    public static final Item DIAMOND_ORE = block(Blocks.DIAMOND_ORE);
    public static final Item EMERALD_ORE = block(Blocks.EMERALD_ORE);
    public static final Item COAL_BLOCK = block(Blocks.COAL_BLOCK);
    public static final Item RAW_IRON_BLOCK = block(Blocks.RAW_IRON_BLOCK);
    public static final Item RAW_COPPER_BLOCK = block(Blocks.RAW_COPPER_BLOCK);
    public static final Item RAW_GOLD_BLOCK = block(Blocks.RAW_GOLD_BLOCK);
    public static final Item AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item COPPER_BLOCK = block(Blocks.COPPER_BLOCK);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK);
    public static final Item NETHERITE_BLOCK = block(Blocks.NETHERITE_BLOCK);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_LEAVES = block(Blocks.OAK_LEAVES);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item LAPIS_BLOCK = block(Blocks.LAPIS_BLOCK);
    public static final Item SANDSTONE = block(Blocks.SANDSTONE);
    public static final Item CHISELED_SANDSTONE = block(Blocks.CHISELED_SANDSTONE);
    public static final Item CUT_SANDSTONE = block(Blocks.CUT_SANDSTONE);
    public static final Item WHITE_WOOL = block(Blocks.WHITE_WOOL);
    public static final Item SHORT_GRASS = block(Blocks.SHORT_GRASS);
    public static final Item FERN = block(Blocks.FERN);
    /**
     * A plain BlockItem that places nothing, where Minecraft uses a DoubleHighBlockItem that
     * places both halves of the tall grass.
     */
    public static final Item TALL_GRASS = block(Blocks.TALL_GRASS);
    public static final Item WITHER_ROSE = block(Blocks.WITHER_ROSE);
    public static final Item STONE_SLAB = block(Blocks.STONE_SLAB);
    public static final Item SMOOTH_STONE_SLAB = block(Blocks.SMOOTH_STONE_SLAB);
    public static final Item SANDSTONE_SLAB = block(Blocks.SANDSTONE_SLAB);
    public static final Item COBBLESTONE_SLAB = block(Blocks.COBBLESTONE_SLAB);
    public static final Item BRICK_SLAB = block(Blocks.BRICK_SLAB);
    public static final Item STONE_BRICK_SLAB = block(Blocks.STONE_BRICK_SLAB);
    public static final Item NETHER_BRICK_SLAB = block(Blocks.NETHER_BRICK_SLAB);
    public static final Item QUARTZ_SLAB = block(Blocks.QUARTZ_SLAB);
    public static final Item PURPUR_SLAB = block(Blocks.PURPUR_SLAB);
    public static final Item PRISMARINE_SLAB = block(Blocks.PRISMARINE_SLAB);
    public static final Item PRISMARINE_BRICK_SLAB = block(Blocks.PRISMARINE_BRICK_SLAB);
    public static final Item DARK_PRISMARINE_SLAB = block(Blocks.DARK_PRISMARINE_SLAB);
    public static final Item SMOOTH_STONE = block(Blocks.SMOOTH_STONE);
    public static final Item BRICKS = block(Blocks.BRICKS);
    public static final Item BOOKSHELF = block(Blocks.BOOKSHELF);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    /**
     * A plain BlockItem tied only to the standing torch, whereas Minecraft's torch item is a
     * StandingAndWallBlockItem that also knows the wall torch.
     */
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item PURPUR_BLOCK = block(Blocks.PURPUR_BLOCK);
    public static final Item PURPUR_PILLAR = block(Blocks.PURPUR_PILLAR);
    public static final Item PURPUR_STAIRS = block(Blocks.PURPUR_STAIRS);
    public static final Item SPAWNER = block(Blocks.SPAWNER, Rarity.EPIC);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item FARMLAND = block(Blocks.FARMLAND);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item LADDER = block(Blocks.LADDER);
    public static final Item COBBLESTONE_STAIRS = block(Blocks.COBBLESTONE_STAIRS);
    public static final Item OAK_STAIRS = block(Blocks.OAK_STAIRS);
    public static final Item JUKEBOX = block(Blocks.JUKEBOX);
    public static final Item PUMPKIN = block(Blocks.PUMPKIN);
    public static final Item NETHERRACK = block(Blocks.NETHERRACK);
    public static final Item STONE_BRICKS = block(Blocks.STONE_BRICKS);
    public static final Item CHISELED_STONE_BRICKS = block(Blocks.CHISELED_STONE_BRICKS);
    public static final Item DEEPSLATE_BRICKS = block(Blocks.DEEPSLATE_BRICKS);
    public static final Item DEEPSLATE_TILES = block(Blocks.DEEPSLATE_TILES);
    public static final Item CHISELED_DEEPSLATE = block(Blocks.CHISELED_DEEPSLATE);
    public static final Item IRON_BARS = block(Blocks.IRON_BARS);
    public static final Item STONE_BRICK_STAIRS = block(Blocks.STONE_BRICK_STAIRS);
    public static final Item NETHER_BRICKS = block(Blocks.NETHER_BRICKS);
    public static final Item CHISELED_NETHER_BRICKS = block(Blocks.CHISELED_NETHER_BRICKS);
    public static final Item NETHER_BRICK_STAIRS = block(Blocks.NETHER_BRICK_STAIRS);
    public static final Item ENCHANTING_TABLE = block(Blocks.ENCHANTING_TABLE);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item DRAGON_EGG = block(Blocks.DRAGON_EGG, Rarity.EPIC);
    public static final Item SANDSTONE_STAIRS = block(Blocks.SANDSTONE_STAIRS);
    public static final Item ENDER_CHEST = block(Blocks.ENDER_CHEST);
    public static final Item EMERALD_BLOCK = block(Blocks.EMERALD_BLOCK);
    public static final Item COMMAND_BLOCK = block(Blocks.COMMAND_BLOCK, Rarity.EPIC);
    public static final Item BEACON = block(Blocks.BEACON, Rarity.RARE);
    public static final Item COBBLESTONE_WALL = block(Blocks.COBBLESTONE_WALL);
    public static final Item BRICK_WALL = block(Blocks.BRICK_WALL);
    public static final Item PRISMARINE_WALL = block(Blocks.PRISMARINE_WALL);
    public static final Item GRANITE_WALL = block(Blocks.GRANITE_WALL);
    public static final Item STONE_BRICK_WALL = block(Blocks.STONE_BRICK_WALL);
    public static final Item NETHER_BRICK_WALL = block(Blocks.NETHER_BRICK_WALL);
    public static final Item ANDESITE_WALL = block(Blocks.ANDESITE_WALL);
    public static final Item SANDSTONE_WALL = block(Blocks.SANDSTONE_WALL);
    public static final Item DIORITE_WALL = block(Blocks.DIORITE_WALL);
    public static final Item BLACKSTONE_WALL = block(Blocks.BLACKSTONE_WALL);
    public static final Item POLISHED_BLACKSTONE_WALL = block(Blocks.POLISHED_BLACKSTONE_WALL);
    public static final Item POLISHED_BLACKSTONE_BRICK_WALL = block(Blocks.POLISHED_BLACKSTONE_BRICK_WALL);
    public static final Item COBBLED_DEEPSLATE_WALL = block(Blocks.COBBLED_DEEPSLATE_WALL);
    public static final Item POLISHED_DEEPSLATE_WALL = block(Blocks.POLISHED_DEEPSLATE_WALL);
    public static final Item DEEPSLATE_BRICK_WALL = block(Blocks.DEEPSLATE_BRICK_WALL);
    public static final Item DEEPSLATE_TILE_WALL = block(Blocks.DEEPSLATE_TILE_WALL);
    public static final Item ANVIL = block(Blocks.ANVIL);
    public static final Item CHISELED_QUARTZ_BLOCK = block(Blocks.CHISELED_QUARTZ_BLOCK);
    public static final Item QUARTZ_BLOCK = block(Blocks.QUARTZ_BLOCK);
    public static final Item QUARTZ_BRICKS = block(Blocks.QUARTZ_BRICKS);
    public static final Item QUARTZ_PILLAR = block(Blocks.QUARTZ_PILLAR);
    public static final Item QUARTZ_STAIRS = block(Blocks.QUARTZ_STAIRS);
    public static final Item BARRIER = block(Blocks.BARRIER, Rarity.EPIC);
    public static final Item LIGHT = block(Blocks.LIGHT, Rarity.EPIC);
    public static final Item HAY_BLOCK = block(Blocks.HAY_BLOCK);
    public static final Item RED_CARPET = block(Blocks.RED_CARPET);
    public static final Item PRISMARINE = block(Blocks.PRISMARINE);
    public static final Item PRISMARINE_BRICKS = block(Blocks.PRISMARINE_BRICKS);
    public static final Item DARK_PRISMARINE = block(Blocks.DARK_PRISMARINE);
    public static final Item PRISMARINE_STAIRS = block(Blocks.PRISMARINE_STAIRS);
    public static final Item PRISMARINE_BRICK_STAIRS = block(Blocks.PRISMARINE_BRICK_STAIRS);
    public static final Item DARK_PRISMARINE_STAIRS = block(Blocks.DARK_PRISMARINE_STAIRS);
    public static final Item SHULKER_BOX = block(Blocks.SHULKER_BOX, 1);
    public static final Item POLISHED_GRANITE_STAIRS = block(Blocks.POLISHED_GRANITE_STAIRS);
    public static final Item POLISHED_DIORITE_STAIRS = block(Blocks.POLISHED_DIORITE_STAIRS);
    public static final Item STONE_STAIRS = block(Blocks.STONE_STAIRS);
    public static final Item GRANITE_STAIRS = block(Blocks.GRANITE_STAIRS);
    public static final Item ANDESITE_STAIRS = block(Blocks.ANDESITE_STAIRS);
    public static final Item POLISHED_ANDESITE_STAIRS = block(Blocks.POLISHED_ANDESITE_STAIRS);
    public static final Item DIORITE_STAIRS = block(Blocks.DIORITE_STAIRS);
    public static final Item BRICK_STAIRS = block(Blocks.BRICK_STAIRS);
    public static final Item POLISHED_GRANITE_SLAB = block(Blocks.POLISHED_GRANITE_SLAB);
    public static final Item POLISHED_DIORITE_SLAB = block(Blocks.POLISHED_DIORITE_SLAB);
    public static final Item GRANITE_SLAB = block(Blocks.GRANITE_SLAB);
    public static final Item ANDESITE_SLAB = block(Blocks.ANDESITE_SLAB);
    public static final Item POLISHED_ANDESITE_SLAB = block(Blocks.POLISHED_ANDESITE_SLAB);
    public static final Item DIORITE_SLAB = block(Blocks.DIORITE_SLAB);
    public static final Item BLACKSTONE = block(Blocks.BLACKSTONE);
    public static final Item BLACKSTONE_SLAB = block(Blocks.BLACKSTONE_SLAB);
    public static final Item BLACKSTONE_STAIRS = block(Blocks.BLACKSTONE_STAIRS);
    public static final Item POLISHED_BLACKSTONE = block(Blocks.POLISHED_BLACKSTONE);
    public static final Item POLISHED_BLACKSTONE_SLAB = block(Blocks.POLISHED_BLACKSTONE_SLAB);
    public static final Item POLISHED_BLACKSTONE_STAIRS = block(Blocks.POLISHED_BLACKSTONE_STAIRS);
    public static final Item POLISHED_BLACKSTONE_BRICKS = block(Blocks.POLISHED_BLACKSTONE_BRICKS);
    public static final Item POLISHED_BLACKSTONE_BRICK_SLAB = block(Blocks.POLISHED_BLACKSTONE_BRICK_SLAB);
    public static final Item POLISHED_BLACKSTONE_BRICK_STAIRS = block(Blocks.POLISHED_BLACKSTONE_BRICK_STAIRS);
    public static final Item COBBLED_DEEPSLATE_STAIRS = block(Blocks.COBBLED_DEEPSLATE_STAIRS);
    public static final Item COBBLED_DEEPSLATE_SLAB = block(Blocks.COBBLED_DEEPSLATE_SLAB);
    public static final Item POLISHED_DEEPSLATE_STAIRS = block(Blocks.POLISHED_DEEPSLATE_STAIRS);
    public static final Item POLISHED_DEEPSLATE_SLAB = block(Blocks.POLISHED_DEEPSLATE_SLAB);
    public static final Item DEEPSLATE_TILE_STAIRS = block(Blocks.DEEPSLATE_TILE_STAIRS);
    public static final Item DEEPSLATE_TILE_SLAB = block(Blocks.DEEPSLATE_TILE_SLAB);
    public static final Item DEEPSLATE_BRICK_STAIRS = block(Blocks.DEEPSLATE_BRICK_STAIRS);
    public static final Item DEEPSLATE_BRICK_SLAB = block(Blocks.DEEPSLATE_BRICK_SLAB);
    public static final Item HONEYCOMB_BLOCK = block(Blocks.HONEYCOMB_BLOCK);
    public static final Item WITHER_SKELETON_SKULL = block(Blocks.WITHER_SKELETON_SKULL, Rarity.RARE);
    public static final Item CONDUIT = block(Blocks.CONDUIT, Rarity.RARE);
    public static final Item REDSTONE = blockAs("redstone", Blocks.REDSTONE_WIRE);
    public static final Item REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK);
    public static final Item PISTON = block(Blocks.PISTON);
    public static final Item STICKY_PISTON = block(Blocks.STICKY_PISTON);
    public static final Item OBSERVER = block(Blocks.OBSERVER);
    public static final Item HOPPER = block(Blocks.HOPPER);
    public static final Item DISPENSER = block(Blocks.DISPENSER);
    public static final Item DROPPER = block(Blocks.DROPPER);
    public static final Item LECTERN = block(Blocks.LECTERN);
    public static final Item NOTE_BLOCK = block(Blocks.NOTE_BLOCK);
    public static final Item REDSTONE_LAMP = block(Blocks.REDSTONE_LAMP);
    public static final Item TNT = block(Blocks.TNT);
    /**
     * A plain BlockItem, where Minecraft uses a DoubleHighBlockItem that places both halves of the
     * door.
     */
    public static final Item OAK_DOOR = block(Blocks.OAK_DOOR);
    public static final Item SADDLE = item("saddle", 1);
    public static final Item CARROT_ON_A_STICK = tool("carrot_on_a_stick", 25);
    public static final Item WARPED_FUNGUS_ON_A_STICK = tool("warped_fungus_on_a_stick", 100);
    public static final Item TURTLE_HELMET = tool("turtle_helmet", 275);
    public static final Item FLINT_AND_STEEL = tool("flint_and_steel", 64);
    /**
     * Foods here, from this apple on, carry no food data, whereas Minecraft gives each food item a
     * food component.
     */
    public static final Item APPLE = item("apple");
    public static final Item BOW = register("bow", BowItem::new, p().durability(384));
    public static final Item ARROW = item("arrow");
    public static final Item COAL = item("coal");
    public static final Item CHARCOAL = item("charcoal");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item QUARTZ = item("quartz");
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    /**
     * Each tool here has only its durability, whereas Minecraft's tools also carry attack, mining,
     * enchantability and repair-material data. So a sword and a pickaxe of one material differ
     * here only by their ids.
     */
    public static final Item WOODEN_SWORD = tool("wooden_sword", 59);
    public static final Item WOODEN_SHOVEL = tool("wooden_shovel", 59);
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", 59);
    public static final Item WOODEN_AXE = tool("wooden_axe", 59);
    public static final Item WOODEN_HOE = tool("wooden_hoe", 59);
    public static final Item STONE_SWORD = tool("stone_sword", 131);
    public static final Item STONE_SHOVEL = tool("stone_shovel", 131);
    public static final Item STONE_PICKAXE = tool("stone_pickaxe", 131);
    public static final Item STONE_AXE = tool("stone_axe", 131);
    public static final Item STONE_HOE = tool("stone_hoe", 131);
    public static final Item GOLDEN_SWORD = tool("golden_sword", 32);
    public static final Item GOLDEN_SHOVEL = tool("golden_shovel", 32);
    public static final Item GOLDEN_PICKAXE = tool("golden_pickaxe", 32);
    public static final Item GOLDEN_AXE = tool("golden_axe", 32);
    public static final Item GOLDEN_HOE = tool("golden_hoe", 32);
    public static final Item IRON_SWORD = tool("iron_sword", 250);
    public static final Item IRON_SHOVEL = tool("iron_shovel", 250);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", 250);
    public static final Item IRON_AXE = tool("iron_axe", 250);
    public static final Item IRON_HOE = tool("iron_hoe", 250);
    public static final Item DIAMOND_SWORD = tool("diamond_sword", 1561);
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", 1561);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561);
    public static final Item DIAMOND_AXE = tool("diamond_axe", 1561);
    public static final Item DIAMOND_HOE = tool("diamond_hoe", 1561);
    public static final Item NETHERITE_SWORD = tool("netherite_sword", 2031);
    public static final Item NETHERITE_SHOVEL = tool("netherite_shovel", 2031);
    public static final Item NETHERITE_PICKAXE = tool("netherite_pickaxe", 2031);
    public static final Item NETHERITE_AXE = tool("netherite_axe", 2031);
    public static final Item NETHERITE_HOE = tool("netherite_hoe", 2031);
    public static final Item STICK = item("stick");
    public static final Item MUSHROOM_STEW = item("mushroom_stew", 1);
    public static final Item STRING = blockAs("string", Blocks.TRIPWIRE);
    public static final Item FEATHER = item("feather");
    public static final Item GUNPOWDER = item("gunpowder");
    public static final Item WHEAT_SEEDS = blockAs("wheat_seeds", Blocks.WHEAT);
    public static final Item WHEAT = item("wheat");
    public static final Item BREAD = item("bread");
    /**
     * The armour pieces are plain damageable Items with no equipment slot of their own, whereas
     * Minecraft's armour records the slot it is worn in and its protection values.
     */
    public static final Item LEATHER_HELMET = tool("leather_helmet", 55);
    public static final Item LEATHER_CHESTPLATE = tool("leather_chestplate", 80);
    public static final Item LEATHER_LEGGINGS = tool("leather_leggings", 75);
    public static final Item LEATHER_BOOTS = tool("leather_boots", 65);
    public static final Item CHAINMAIL_HELMET = tool("chainmail_helmet", 165, Rarity.UNCOMMON);
    public static final Item CHAINMAIL_CHESTPLATE = tool("chainmail_chestplate", 240, Rarity.UNCOMMON);
    public static final Item CHAINMAIL_LEGGINGS = tool("chainmail_leggings", 225, Rarity.UNCOMMON);
    public static final Item CHAINMAIL_BOOTS = tool("chainmail_boots", 195, Rarity.UNCOMMON);
    public static final Item IRON_HELMET = tool("iron_helmet", 165);
    public static final Item IRON_CHESTPLATE = tool("iron_chestplate", 240);
    public static final Item IRON_LEGGINGS = tool("iron_leggings", 225);
    public static final Item IRON_BOOTS = tool("iron_boots", 195);
    public static final Item DIAMOND_HELMET = tool("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = tool("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = tool("diamond_leggings", 495);
    public static final Item DIAMOND_BOOTS = tool("diamond_boots", 429);
    public static final Item GOLDEN_HELMET = tool("golden_helmet", 77);
    public static final Item GOLDEN_CHESTPLATE = tool("golden_chestplate", 112);
    public static final Item GOLDEN_LEGGINGS = tool("golden_leggings", 105);
    public static final Item GOLDEN_BOOTS = tool("golden_boots", 91);
    public static final Item NETHERITE_HELMET = tool("netherite_helmet", 407);
    public static final Item NETHERITE_CHESTPLATE = tool("netherite_chestplate", 592);
    public static final Item NETHERITE_LEGGINGS = tool("netherite_leggings", 555);
    public static final Item NETHERITE_BOOTS = tool("netherite_boots", 481);
    public static final Item FLINT = item("flint");
    public static final Item PORKCHOP = item("porkchop");
    public static final Item COOKED_PORKCHOP = item("cooked_porkchop");
    public static final Item GOLDEN_APPLE = item("golden_apple");
    public static final Item ENCHANTED_GOLDEN_APPLE = item("enchanted_golden_apple", Rarity.EPIC);
    /**
     * Every bucket here is a plain Item that cannot pick up or place a fluid, whereas Minecraft
     * makes the bucket and the water and lava buckets BucketItem instances.
     */
    public static final Item BUCKET = item("bucket", 16);
    public static final Item WATER_BUCKET = item("water_bucket", 1);
    public static final Item LAVA_BUCKET = item("lava_bucket", 1);
    public static final Item POWDER_SNOW_BUCKET = item("powder_snow_bucket", 1);
    public static final Item SNOWBALL = item("snowball", 16);
    public static final Item LEATHER = item("leather");
    public static final Item MILK_BUCKET = item("milk_bucket", 1);
    public static final Item BRICK = item("brick");
    public static final Item CLAY_BALL = item("clay_ball");
    public static final Item PAPER = item("paper");
    public static final Item BOOK = item("book");
    public static final Item SLIME_BALL = item("slime_ball");
    public static final Item EGG = item("egg", 16);
    public static final Item COMPASS = item("compass");
    public static final Item RECOVERY_COMPASS = item("recovery_compass", Rarity.UNCOMMON);
    public static final Item FISHING_ROD = tool("fishing_rod", 64);
    public static final Item CLOCK = item("clock");
    public static final Item SPYGLASS = item("spyglass", 1);
    public static final Item GLOWSTONE_DUST = item("glowstone_dust");
    public static final Item COD = item("cod");
    public static final Item SALMON = item("salmon");
    public static final Item TROPICAL_FISH = item("tropical_fish");
    public static final Item PUFFERFISH = item("pufferfish");
    public static final Item COOKED_COD = item("cooked_cod");
    public static final Item COOKED_SALMON = item("cooked_salmon");
    public static final Item INK_SAC = item("ink_sac");
    public static final Item GLOW_INK_SAC = item("glow_ink_sac");
    public static final Item BONE_MEAL = register("bone_meal", BoneMealItem::new, p());
    public static final Item BONE = item("bone");
    public static final Item SUGAR = item("sugar");
    public static final Item CAKE = block(Blocks.CAKE, 1);
    public static final Item COOKIE = item("cookie");
    public static final Item MAP = item("map");
    public static final Item SHEARS = tool("shears", 238);
    public static final Item BEEF = item("beef");
    public static final Item COOKED_BEEF = item("cooked_beef");
    public static final Item CHICKEN = item("chicken");
    public static final Item COOKED_CHICKEN = item("cooked_chicken");
    public static final Item ROTTEN_FLESH = item("rotten_flesh");
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item BLAZE_ROD = item("blaze_rod");
    public static final Item GHAST_TEAR = item("ghast_tear");
    public static final Item GOLD_NUGGET = item("gold_nugget");
    public static final Item NETHER_WART = blockAs("nether_wart", Blocks.NETHER_WART);
    /**
     * Minecraft's potion items are PotionItem, SplashPotionItem and LingeringPotionItem and start
     * out with empty potion contents. Here all three are plain Items, so reading POTION_CONTENTS
     * on a fresh stack gives null, because ItemStack's defaults cover only damage and max damage.
     */
    public static final Item POTION = item("potion", 1);
    public static final Item GLASS_BOTTLE = item("glass_bottle");
    public static final Item SPIDER_EYE = item("spider_eye");
    public static final Item FERMENTED_SPIDER_EYE = item("fermented_spider_eye");
    public static final Item BLAZE_POWDER = item("blaze_powder");
    public static final Item MAGMA_CREAM = item("magma_cream");
    public static final Item BREWING_STAND = block(Blocks.BREWING_STAND);
    public static final Item CAULDRON = block(Blocks.CAULDRON);
    public static final Item ENDER_EYE = item("ender_eye");
    public static final Item GLISTERING_MELON_SLICE = item("glistering_melon_slice");
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle", Rarity.UNCOMMON);
    public static final Item WRITABLE_BOOK = item("writable_book", 1);
    public static final Item WRITTEN_BOOK = item("written_book", 16);
    public static final Item CARROT = blockAs("carrot", Blocks.CARROTS);
    public static final Item POTATO = blockAs("potato", Blocks.POTATOES);
    public static final Item BAKED_POTATO = item("baked_potato");
    public static final Item GOLDEN_CARROT = item("golden_carrot");
    public static final Item NETHER_STAR = item("nether_star", Rarity.UNCOMMON);
    public static final Item PUMPKIN_PIE = item("pumpkin_pie");
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1, Rarity.UNCOMMON);
    public static final Item PRISMARINE_SHARD = item("prismarine_shard");
    public static final Item PRISMARINE_CRYSTALS = item("prismarine_crystals");
    public static final Item RABBIT = item("rabbit");
    public static final Item COOKED_RABBIT = item("cooked_rabbit");
    public static final Item RABBIT_STEW = item("rabbit_stew", 1);
    public static final Item RABBIT_FOOT = item("rabbit_foot");
    public static final Item RABBIT_HIDE = item("rabbit_hide");
    public static final Item LEAD = item("lead");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item MUTTON = item("mutton");
    public static final Item COOKED_MUTTON = item("cooked_mutton");
    public static final Item CHORUS_FRUIT = item("chorus_fruit");
    public static final Item POPPED_CHORUS_FRUIT = item("popped_chorus_fruit");
    public static final Item BEETROOT = item("beetroot");
    public static final Item BEETROOT_SEEDS = blockAs("beetroot_seeds", Blocks.BEETROOTS);
    public static final Item BEETROOT_SOUP = item("beetroot_soup", 1);
    public static final Item DRAGON_BREATH = item("dragon_breath", Rarity.UNCOMMON);
    public static final Item SPLASH_POTION = item("splash_potion", 1);
    public static final Item TIPPED_ARROW = item("tipped_arrow");
    public static final Item LINGERING_POTION = item("lingering_potion", 1);
    /**
     * Shield, trident and mace are plain damageable Items here, whereas Minecraft builds them from
     * their own subclasses (ShieldItem, TridentItem, MaceItem).
     */
    public static final Item SHIELD = tool("shield", 336);
    public static final Item ELYTRA = tool("elytra", 432, Rarity.EPIC);
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", 1, Rarity.UNCOMMON);
    public static final Item SHULKER_SHELL = item("shulker_shell");
    public static final Item IRON_NUGGET = item("iron_nugget");
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane");
    public static final Item NAUTILUS_SHELL = item("nautilus_shell", Rarity.UNCOMMON);
    public static final Item HEART_OF_THE_SEA = item("heart_of_the_sea", Rarity.UNCOMMON);
    public static final Item CROSSBOW = register("crossbow", CrossbowItem::new, p().durability(465));
    public static final Item SUSPICIOUS_STEW = item("suspicious_stew", 1);
    public static final Item TRIDENT = tool("trident", 250, Rarity.EPIC);
    public static final Item LOOM = block(Blocks.LOOM);
    public static final Item GOAT_HORN = item("goat_horn", 1, Rarity.UNCOMMON);
    public static final Item COMPOSTER = block(Blocks.COMPOSTER);
    public static final Item BARREL = block(Blocks.BARREL);
    public static final Item SMOKER = block(Blocks.SMOKER);
    public static final Item BLAST_FURNACE = block(Blocks.BLAST_FURNACE);
    public static final Item CARTOGRAPHY_TABLE = block(Blocks.CARTOGRAPHY_TABLE);
    public static final Item FLETCHING_TABLE = block(Blocks.FLETCHING_TABLE);
    public static final Item GRINDSTONE = block(Blocks.GRINDSTONE);
    public static final Item SMITHING_TABLE = block(Blocks.SMITHING_TABLE);
    public static final Item STONECUTTER = block(Blocks.STONECUTTER);
    public static final Item BELL = block(Blocks.BELL);
    public static final Item LANTERN = block(Blocks.LANTERN);
    public static final Item SWEET_BERRIES = blockAs("sweet_berries", Blocks.SWEET_BERRY_BUSH);
    public static final Item GLOW_BERRIES = blockAs("glow_berries", Blocks.CAVE_VINES);
    public static final Item STRUCTURE_BLOCK = block(Blocks.STRUCTURE_BLOCK, Rarity.EPIC);
    public static final Item JIGSAW = block(Blocks.JIGSAW, Rarity.EPIC);
    public static final Item HONEYCOMB = item("honeycomb");
    public static final Item HONEY_BOTTLE = item("honey_bottle", 16);
    public static final Item ECHO_SHARD = item("echo_shard", Rarity.UNCOMMON);
    public static final Item DISC_FRAGMENT_5 = item("disc_fragment_5", Rarity.UNCOMMON);
    public static final Item BRUSH = tool("brush", 64);
    public static final Item TRIAL_KEY = item("trial_key");
    public static final Item OMINOUS_TRIAL_KEY = item("ominous_trial_key", Rarity.UNCOMMON);
    public static final Item MACE = tool("mace", 500, Rarity.EPIC);

    private Items() {
    }

    private static Item.Properties p() {
        return new Item.Properties();
    }

    private static Item block(Block block) {
        return block(block, p());
    }

    private static Item block(Block block, Rarity rarity) {
        return block(block, p().rarity(rarity));
    }

    private static Item block(Block block, int maxStackSize) {
        return block(block, p().stacksTo(maxStackSize));
    }

    // A block's item under the block's own id, named like the block ("block.minecraft.stone").
    private static Item block(Block block, Item.Properties properties) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), p -> new BlockItem(block, p),
                properties.useBlockDescriptionPrefix());
    }

    // A block's item under an id of its own, such as wheat_seeds for the wheat crop.
    private static Item blockAs(String id, Block block) {
        return register(id, p -> new BlockItem(block, p), p());
    }

    private static Item item(String id) {
        return register(id, Item::new, p());
    }

    private static Item item(String id, int maxStackSize) {
        return register(id, Item::new, p().stacksTo(maxStackSize));
    }

    private static Item item(String id, Rarity rarity) {
        return register(id, Item::new, p().rarity(rarity));
    }

    private static Item item(String id, int maxStackSize, Rarity rarity) {
        return register(id, Item::new, p().stacksTo(maxStackSize).rarity(rarity));
    }

    private static Item tool(String id, int durability) {
        return register(id, Item::new, p().durability(durability));
    }

    private static Item tool(String id, int durability, Rarity rarity) {
        return register(id, Item::new, p().durability(durability).rarity(rarity));
    }

    /**
     * Minecraft links a block item to its block while registering it. Here the BlockItem
     * constructor does that linking, so the block already answers the item in asItem() before the
     * item is in the registry.
     */
    private static Item register(String id, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(id));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
