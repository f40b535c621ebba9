/*
 * Gives every item a positive shop price by trying four sources in order and stopping at the first
 * one that yields a value. A price set in the config for the item's registry id wins if it is
 * above zero. Otherwise the fixed table filled once in the static initializer is used, then a
 * guess from the id's path, and finally a floor based on the item's rarity. Because an item found
 * in the table never reaches name inference, table prices take precedence over the name patterns.
 * The table is written only during class loading and is only read afterwards.
 */
package com.nortevel.villagerjobs.gui;

import com.nortevel.villagerjobs.config.VillagerJobsConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

/** Price lookup for the mayor shop. */
public class MayorPricing {

    /**
     * Written only by put from the static initializer below; putting the same item again replaces
     * its earlier price.
     */
    private static final Map<Item, Integer> EXPLICIT = new HashMap<>();

    static {
        // Currencies
        put(Items.EMERALD, 1);
        // Many blocks are priced as nine of their base item, for example emerald 1 to block 9 and
        // iron ingot 4 to block 36, though some, such as quartz and honeycomb, use smaller
        // multiples.
        put(Items.EMERALD_BLOCK, 9);
        put(Items.COAL, 1);
        put(Items.COAL_BLOCK, 9);
        put(Items.CHARCOAL, 1);

        // Iron / gold / copper / redstone
        put(Items.IRON_INGOT, 4);
        put(Items.IRON_BLOCK, 36);
        put(Items.IRON_NUGGET, 1);
        put(Items.RAW_IRON, 3);
        put(Items.RAW_IRON_BLOCK, 27);
        put(Items.GOLD_INGOT, 6);
        put(Items.GOLD_BLOCK, 54);
        put(Items.GOLD_NUGGET, 1);
        put(Items.RAW_GOLD, 5);
        put(Items.RAW_GOLD_BLOCK, 45);
        put(Items.COPPER_INGOT, 2);
        put(Items.COPPER_BLOCK, 18);
        put(Items.RAW_COPPER, 1);
        put(Items.RAW_COPPER_BLOCK, 9);
        put(Items.REDSTONE, 1);
        put(Items.REDSTONE_BLOCK, 9);
        put(Items.LAPIS_LAZULI, 2);
        put(Items.LAPIS_BLOCK, 18);
        put(Items.QUARTZ, 2);
        put(Items.QUARTZ_BLOCK, 4);

        // High-tier
        put(Items.DIAMOND, 32);
        // Nine diamonds at 32 each gives 288, and the same rule gives the netherite block 9 × 200
        // = 1800.
        put(Items.DIAMOND_BLOCK, 288);
        put(Items.NETHERITE_INGOT, 200);
        put(Items.NETHERITE_BLOCK, 1800);
        put(Items.NETHERITE_SCRAP, 80);
        put(Items.AMETHYST_SHARD, 4);
        put(Items.AMETHYST_BLOCK, 36);
        put(Items.HONEYCOMB, 4);
        put(Items.HONEYCOMB_BLOCK, 16);

        // Weapons / tools
        put(Items.BOW, 8);
        put(Items.CROSSBOW, 12);
        put(Items.SHIELD, 6);
        put(Items.TRIDENT, 100);
        put(Items.FISHING_ROD, 4);
        put(Items.FLINT_AND_STEEL, 4);
        put(Items.SHEARS, 4);
        put(Items.SPYGLASS, 8);
        put(Items.BRUSH, 4);
        put(Items.GOAT_HORN, 25);
        put(Items.MACE, 200);
        put(Items.COMPASS, 6);
        put(Items.RECOVERY_COMPASS, 20);
        put(Items.CLOCK, 6);
        put(Items.MAP, 2);

        // Steeds / utility
        put(Items.SADDLE, 20);
        put(Items.ELYTRA, 1000);
        put(Items.CARROT_ON_A_STICK, 8);
        put(Items.WARPED_FUNGUS_ON_A_STICK, 12);
        put(Items.LEAD, 2);
        put(Items.NAME_TAG, 8);

        // Beacons / conduits
        put(Items.BEACON, 500);
        put(Items.CONDUIT, 500);

        // Legendary / one-offs
        put(Items.NETHER_STAR, 800);
        put(Items.DRAGON_EGG, 5000);
        put(Items.DRAGON_BREATH, 60);
        put(Items.HEART_OF_THE_SEA, 300);
        put(Items.NAUTILUS_SHELL, 30);
        put(Items.TOTEM_OF_UNDYING, 600);
        put(Items.ENCHANTED_GOLDEN_APPLE, 500);
        put(Items.GOLDEN_APPLE, 30);

        // Echo / misc rare
        put(Items.ECHO_SHARD, 25);
        put(Items.DISC_FRAGMENT_5, 40);
        put(Items.TRIAL_KEY, 200);
        put(Items.OMINOUS_TRIAL_KEY, 400);

        // Common loot
        put(Items.STRING, 1);
        put(Items.BONE, 1);
        put(Items.BONE_MEAL, 1);
        put(Items.SPIDER_EYE, 1);
        put(Items.FERMENTED_SPIDER_EYE, 2);
        put(Items.ROTTEN_FLESH, 1);
        put(Items.GUNPOWDER, 2);
        put(Items.SLIME_BALL, 2);
        put(Items.MAGMA_CREAM, 4);
        put(Items.ENDER_PEARL, 8);
        put(Items.ENDER_EYE, 12);
        put(Items.BLAZE_ROD, 8);
        put(Items.BLAZE_POWDER, 4);
        put(Items.GHAST_TEAR, 30);
        put(Items.PHANTOM_MEMBRANE, 10);
        put(Items.SHULKER_SHELL, 40);
        put(Items.RABBIT_FOOT, 20);
        put(Items.RABBIT_HIDE, 1);
        put(Items.LEATHER, 2);
        put(Items.FEATHER, 1);
        put(Items.INK_SAC, 1);
        put(Items.GLOW_INK_SAC, 2);
        put(Items.PRISMARINE_SHARD, 2);
        put(Items.PRISMARINE_CRYSTALS, 3);
        put(Items.NETHER_WART, 1);

        put(Items.WITHER_SKELETON_SKULL, 80);
        put(Items.WITHER_ROSE, 50);

        // Storage / utility blocks
        put(Items.CHEST, 2);
        put(Items.ENDER_CHEST, 80);
        put(Items.BARREL, 2);
        put(Items.SHULKER_BOX, 50);
        put(Items.HOPPER, 30);
        put(Items.DROPPER, 8);
        put(Items.DISPENSER, 8);
        put(Items.OBSERVER, 8);
        put(Items.PISTON, 6);
        put(Items.STICKY_PISTON, 8);
        put(Items.REDSTONE_LAMP, 6);
        put(Items.NOTE_BLOCK, 4);
        put(Items.JUKEBOX, 8);
        put(Items.LECTERN, 4);
        put(Items.GRINDSTONE, 4);
        put(Items.SMITHING_TABLE, 6);
        put(Items.STONECUTTER, 4);
        put(Items.BLAST_FURNACE, 6);
        put(Items.SMOKER, 6);
        put(Items.CARTOGRAPHY_TABLE, 4);
        put(Items.LOOM, 4);
        put(Items.FLETCHING_TABLE, 4);
        put(Items.COMPOSTER, 3);
        put(Items.BREWING_STAND, 8);
        put(Items.CAULDRON, 4);
        put(Items.BELL, 30);
        put(Items.ANVIL, 30);
        put(Items.ENCHANTING_TABLE, 40);
        put(Items.BOOKSHELF, 6);

        // Buckets / liquids
        put(Items.BUCKET, 4);
        put(Items.WATER_BUCKET, 4);
        put(Items.LAVA_BUCKET, 6);
        put(Items.MILK_BUCKET, 5);
        put(Items.POWDER_SNOW_BUCKET, 5);

        // Food staples (cheap)
        put(Items.BREAD, 1);
        put(Items.APPLE, 1);
        put(Items.CARROT, 1);
        put(Items.POTATO, 1);
        put(Items.BAKED_POTATO, 1);
        put(Items.BEETROOT, 1);
        put(Items.BEETROOT_SOUP, 3);
        put(Items.MUSHROOM_STEW, 3);
        put(Items.RABBIT_STEW, 5);
        put(Items.SUSPICIOUS_STEW, 4);
        put(Items.COOKIE, 1);
        put(Items.PUMPKIN_PIE, 2);
        put(Items.CAKE, 6);
        put(Items.COOKED_BEEF, 2);
        put(Items.COOKED_PORKCHOP, 2);
        put(Items.COOKED_CHICKEN, 2);
        put(Items.COOKED_MUTTON, 2);
        put(Items.COOKED_RABBIT, 2);
        put(Items.COOKED_COD, 2);
        put(Items.COOKED_SALMON, 2);
        put(Items.TROPICAL_FISH, 3);
        put(Items.PUFFERFISH, 5);

        // Plant staples
        put(Items.GOLDEN_CARROT, 6);
        put(Items.HONEY_BOTTLE, 3);
        put(Items.GLOW_BERRIES, 1);
        put(Items.SWEET_BERRIES, 1);
        put(Items.CHORUS_FRUIT, 2);
        put(Items.POPPED_CHORUS_FRUIT, 3);

        // Premium blocks
        put(Items.SPAWNER, 5000);
        // These prices are far above any other entry in the table.
        put(Items.COMMAND_BLOCK, 99999);
        put(Items.STRUCTURE_BLOCK, 99999);
        put(Items.JIGSAW, 99999);
        put(Items.BARRIER, 9999);
        put(Items.LIGHT, 9999);

        // Misc books
        put(Items.ENCHANTED_BOOK, 30);
        put(Items.WRITABLE_BOOK, 4);
        put(Items.WRITTEN_BOOK, 4);
        put(Items.BOOK, 2);
        put(Items.PAPER, 1);
        put(Items.SUGAR, 1);
        put(Items.GLISTERING_MELON_SLICE, 6);
        put(Items.GLOW_INK_SAC, 2);
    }

    private static void put(Item item, int price) { EXPLICIT.put(item, price); }

    /** Public price lookup. Tries config overrides → explicit table → name-inference → rarity floor. */
    public static int getPrice(Item item) {
        // The key into shopPriceOverrides is the id's full string form including the namespace; an
        // override of zero or less is ignored and the lookup moves on.
        Identifier overrideId = BuiltInRegistries.ITEM.getKey(item);
        if (overrideId != null) {
            Integer override = VillagerJobsConfig.get().shopPriceOverrides
                    .get(overrideId.toString());
            if (override != null && override > 0) return override;
        }
        // This is checked after overrides, so a config entry can replace any table price.
        Integer explicit = EXPLICIT.get(item);
        if (explicit != null) return explicit;

        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        String path = id == null ? "" : id.getPath();

        // inferFromName returns -1 when no rule matches, so only a positive guess ends the lookup
        // here.
        int inferred = inferFromName(path);
        if (inferred > 0) return inferred;

        // Rarity floor for anything not matched above.
        Rarity rarity = new ItemStack(item).getRarity();
        // Each item that gets this far receives one of four floors; for example, an unmatched
        // uncommon item costs 8.
        return switch (rarity) {
            case COMMON   -> 2;
            case UNCOMMON -> 8;
            case RARE     -> 40;
            case EPIC     -> 200;
        };
    }

    /** Best-effort name-suffix-pattern match. Returns -1 if no confident match. */
    private static int inferFromName(String id) {
        // Tool / armour tier prefixes
        int tier = -1;
        // The prefix only sets a base tier and yields a price only when a tool or armour suffix
        // follows. Otherwise the id keeps falling through, so iron_door still reaches the door
        // rule below and costs 1.
        if      (id.startsWith("wooden_"))    tier = 2;
        else if (id.startsWith("stone_"))     tier = 4;
        else if (id.startsWith("leather_"))   tier = 3;
        else if (id.startsWith("chainmail_")) tier = 10;
        else if (id.startsWith("iron_"))      tier = 15;
        else if (id.startsWith("golden_"))    tier = 12;
        else if (id.startsWith("diamond_"))   tier = 80;
        else if (id.startsWith("netherite_")) tier = 250;
        else if (id.startsWith("turtle_"))    tier = 20;

        if (tier > 0) {
            // Tools cost the bare tier, so diamond_sword is 80 and stone_pickaxe is 4.
            if (id.endsWith("_sword") || id.endsWith("_pickaxe") || id.endsWith("_axe")
                    || id.endsWith("_shovel") || id.endsWith("_hoe")) return tier;
            // Armour scales the tier with integer arithmetic: helmet or boots by 4/5, chestplate
            // by 8/5, leggings by 7/5 and horse armour by 2. For iron, tier 15 gives 12, 24, 21
            // and 30.
            if (id.endsWith("_helmet") || id.endsWith("_boots"))      return Math.max(1, tier * 4 / 5);
            if (id.endsWith("_chestplate"))                            return tier * 8 / 5;
            if (id.endsWith("_leggings"))                              return tier * 7 / 5;
            if (id.endsWith("_horse_armor"))                           return tier * 2;
        }

        // Ore blocks
        if (id.endsWith("_ore")) {
            if (id.contains("diamond")) return 30;
            if (id.contains("emerald")) return 8;
            if (id.contains("gold"))    return 6;
            if (id.contains("iron"))    return 4;
            if (id.contains("copper"))  return 2;
            if (id.contains("redstone"))return 2;
            if (id.contains("lapis"))   return 3;
            if (id.contains("coal"))    return 1;
            if (id.contains("quartz"))  return 2;
            if (id.contains("ancient_debris")) return 80;
            return 3;
        }
        // Matching blocks for ores / minerals
        if (id.endsWith("_block")) {
            // This strips the six-character _block suffix; for example, waxed_copper_block gives
            // the base waxed_copper and a price of 18.
            String base = id.substring(0, id.length() - 6);
            // Terrain blocks keep the terrain price of 1 given further down.
            if (base.equals("grass") || base.equals("snow") || base.equals("magma")) return 1;
            if (base.contains("netherite")) return 1800;
            if (base.contains("diamond"))   return 288;
            if (base.contains("gold"))      return 54;
            if (base.contains("iron"))      return 36;
            if (base.contains("emerald"))   return 9;
            if (base.contains("redstone"))  return 9;
            if (base.contains("coal"))      return 9;
            if (base.contains("copper"))    return 18;
            if (base.contains("amethyst"))  return 36;
            if (base.contains("lapis"))     return 18;
            if (base.contains("quartz"))    return 4;
            if (base.contains("honey"))     return 16;
            // Other blocks → cheap
            return 3;
        }
        // Music discs
        if (id.startsWith("music_disc_")) {
            // These are substring tests on the whole id, so any disc id that contains one of these
            // fragments, including the digit 5, falls in the 50 tier.
            if (id.contains("pigstep") || id.contains("otherside") || id.contains("creator")
                    || id.contains("precipice") || id.contains("relic") || id.contains("5"))
                return 50;
            return 20;
        }
        if (id.endsWith("_spawn_egg"))      return 100;
        // Common terrain blocks
        if (id.equals("dirt") || id.equals("coarse_dirt") || id.equals("rooted_dirt")
                || id.equals("grass_block") || id.equals("podzol") || id.equals("mycelium")) return 1;
        if (id.equals("sand") || id.equals("red_sand") || id.equals("gravel")
                || id.equals("clay") || id.equals("snow_block") || id.equals("snow")) return 1;
        if (id.equals("netherrack") || id.equals("end_stone") || id.equals("magma_block")) return 1;
        if (id.equals("stone") || id.equals("cobblestone") || id.equals("smooth_stone"))   return 1;
        if (id.equals("granite") || id.equals("polished_granite")
                || id.equals("diorite") || id.equals("polished_diorite")
                || id.equals("andesite") || id.equals("polished_andesite")
                || id.equals("tuff") || id.equals("polished_tuff")
                || id.equals("calcite") || id.equals("basalt") || id.equals("smooth_basalt")
                || id.equals("blackstone") || id.equals("polished_blackstone")
                || id.equals("deepslate") || id.equals("cobbled_deepslate")
                || id.equals("polished_deepslate")) return 1;
        if (id.equals("bricks") || id.equals("nether_bricks")
                || id.equals("red_nether_bricks") || id.equals("stone_bricks")) return 1;
        // These are substring tests rather than suffix tests, so any id that contains one of these
        // fragments anywhere costs 1; oak_planks and stripped_spruce_log both match.
        if (id.contains("_log") || id.contains("_wood") || id.contains("_planks")
                || id.contains("_leaves") || id.contains("_sapling") || id.contains("_propagule")
                || id.contains("_sign") || id.contains("_hanging_sign")
                || id.contains("_pressure_plate") || id.contains("_button")) return 1;
        // iron_door and iron_trapdoor reach this rule because their tier prefix had no tool or
        // armour suffix, and both cost 1.
        if (id.contains("_door") || id.contains("_trapdoor") || id.contains("_fence")
                || id.contains("_boat") || id.contains("_raft")
                || id.contains("_chest_boat")) return 1;
        if (id.endsWith("_slab"))            return 1;
        // Only suffixes are tested, so stairs and walls of any material cost 2 and any slab costs
        // 1.
        if (id.endsWith("_stairs"))          return 2;
        if (id.endsWith("_wall"))            return 2;
        if (id.equals("glass") || id.endsWith("_stained_glass")
                || id.equals("glass_pane") || id.endsWith("_stained_glass_pane")) return 1;
        if (id.endsWith("_wool") || id.equals("white_wool")) return 2;
        if (id.endsWith("_carpet")) return 1;
        if (id.endsWith("_concrete") || id.endsWith("_concrete_powder")) return 2;
        // Glazed terracotta is tested before the plain _terracotta suffix, which would otherwise
        // also match it and give 2.
        if (id.endsWith("_glazed_terracotta")) return 4;
        if (id.endsWith("_terracotta") || id.equals("terracotta")) return 2;
        if (id.endsWith("_candle") || id.equals("candle")) return 2;
        if (id.endsWith("_bed")) return 4;
        if (id.endsWith("_banner") || id.equals("white_banner")) return 6;
        if (id.endsWith("_dye"))             return 1;
        if (id.equals("wheat") || id.equals("wheat_seeds") || id.equals("beetroot_seeds")
                || id.equals("melon_seeds") || id.equals("pumpkin_seeds")
                || id.equals("torchflower_seeds") || id.equals("pitcher_pod")) return 1;
        if (id.equals("sugar_cane") || id.equals("bamboo") || id.equals("cactus")
                || id.equals("pumpkin") || id.equals("melon") || id.equals("melon_slice")) return 1;
        // This broad substring test sits near the end, so it only sees ids not matched above, such
        // as torchflower or sunflower.
        if (id.contains("flower"))            return 1;
        if (id.equals("kelp") || id.equals("sea_pickle")) return 1;

        // -1 tells getPrice that no rule matched and that it should fall back to the rarity floor.
        return -1;
    }
}
