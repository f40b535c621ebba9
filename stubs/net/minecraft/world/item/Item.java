// Stand-in for Minecraft's Item: one kind of item with its id, stack size, rarity and durability.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** Each block's item, filled as block items are made (Minecraft's BY_BLOCK). */
    private static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();

    // English names that are not just the id in title case. Vanilla's lang file is not on the
    // stand-in's class path, so item names fall back to these.
    private static final Map<String, String> ENGLISH_NAMES = Map.ofEntries(
            Map.entry("experience_bottle", "Bottle o' Enchanting"), Map.entry("cod", "Raw Cod"),
            Map.entry("salmon", "Raw Salmon"), Map.entry("beef", "Raw Beef"), Map.entry("porkchop", "Raw Porkchop"),
            Map.entry("chicken", "Raw Chicken"), Map.entry("mutton", "Raw Mutton"), Map.entry("rabbit", "Raw Rabbit"),
            Map.entry("cooked_beef", "Steak"), Map.entry("writable_book", "Book and Quill"),
            Map.entry("quartz", "Nether Quartz"), Map.entry("ender_eye", "Eye of Ender"), Map.entry("map", "Empty Map"),
            Map.entry("rabbit_foot", "Rabbit's Foot"), Map.entry("dragon_breath", "Dragon's Breath"),
            Map.entry("jigsaw", "Jigsaw Block"), Map.entry("spawner", "Monster Spawner"),
            Map.entry("redstone", "Redstone Dust"), Map.entry("slime_ball", "Slimeball"),
            Map.entry("disc_fragment_5", "Disc Fragment"), Map.entry("tnt", "TNT"),
            Map.entry("quartz_block", "Block of Quartz"), Map.entry("iron_block", "Block of Iron"),
            Map.entry("gold_block", "Block of Gold"), Map.entry("diamond_block", "Block of Diamond"),
            Map.entry("emerald_block", "Block of Emerald"), Map.entry("lapis_block", "Block of Lapis Lazuli"),
            Map.entry("redstone_block", "Block of Redstone"), Map.entry("coal_block", "Block of Coal"),
            Map.entry("netherite_block", "Block of Netherite"), Map.entry("copper_block", "Block of Copper"),
            Map.entry("raw_iron_block", "Block of Raw Iron"), Map.entry("raw_gold_block", "Block of Raw Gold"),
            Map.entry("raw_copper_block", "Block of Raw Copper"), Map.entry("amethyst_block", "Block of Amethyst"));
    private static final Set<String> SMALL_WORDS = Set.of("of", "the", "on", "a", "and");

    private final ResourceKey<Item> id;
    private final String descriptionId;
    private final int maxStackSize;
    private final Rarity rarity;
    private final int maxDamage;

    public Item(Properties properties) {
        if (properties.id == null) {
            throw new NullPointerException("Item id not set");
        }
        this.id = properties.id;
        String prefix = properties.blockDescriptionPrefix ? "block." : "item.";
        this.descriptionId = prefix + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.maxDamage = properties.maxDamage;
    }

    /** Registers {@code item} as the item of {@code block}, so the block answers it in asItem(). */
    static void mapBlock(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    public static Item byBlock(Block block) {
        Item item = BY_BLOCK.get(block);
        return item != null ? item : Items.AIR;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** The rarity before enchantments (Minecraft keeps it as the item's default RARITY component). */
    Rarity defaultRarity() {
        return rarity;
    }

    /** The durability, or 0 for an item that does not wear out. */
    int defaultMaxDamage() {
        return maxDamage;
    }

    public Component getName() {
        String path = id.identifier().getPath();
        return Component.translatableWithFallback(descriptionId, ENGLISH_NAMES.getOrDefault(path, titleCase(path)));
    }

    public Component getName(ItemStack stack) {
        return getName();
    }

    /** "iron_pickaxe" -> "Iron Pickaxe"; "heart_of_the_sea" -> "Heart of the Sea". */
    private static String titleCase(String path) {
        StringBuilder sb = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (!sb.isEmpty()) {
                sb.append(' ');
            }
            boolean small = !sb.isEmpty() && SMALL_WORDS.contains(word);
            sb.append(small ? word : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1));
        }
        return sb.toString();
    }

    /** The registered id, e.g. "minecraft:iron_pickaxe", as Minecraft prints an item. */
    @Override
    public String toString() {
        return id.identifier().toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private Rarity rarity = Rarity.COMMON;
        private int maxDamage;
        private boolean blockDescriptionPrefix;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** A tool's or armour piece's durability; such items do not stack. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** Names the item "block.ns.path" instead of "item.ns.path", as vanilla's block items are. */
        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }
    }
}
