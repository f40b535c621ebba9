// Stand-in for Minecraft's ItemStack: a count of one item with its data components (damage,
// enchantments, potion contents). An empty stack answers AIR as its item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    // The stack's own component values, on top of its item's defaults.
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        // EMPTY is shared, so it never takes a count.
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Takes up to {@code amount} off this stack into a new stack with the same components. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return components.containsKey(type) ? (T) components.get(type) : (T) prototypeValue(type);
    }

    // The item's own default for a component (Minecraft's item prototype): damageable items start
    // with their durability and no damage.
    private Object prototypeValue(DataComponentType<?> type) {
        int maxDamage = getItem().defaultMaxDamage();
        if (type == DataComponents.MAX_DAMAGE && maxDamage > 0) {
            return maxDamage;
        }
        if (type == DataComponents.DAMAGE && maxDamage > 0) {
            return 0;
        }
        return null;
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    /**
     * Sets a component (null removes it) and answers the previous value. A value equal to the
     * item's default is not kept, so a repaired stack matches a fresh one again.
     */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        T previous = (T) get(type);
        if (value == null || value.equals(prototypeValue(type))) {
            components.remove(type);
        } else if (this != EMPTY) {
            components.put(type, value);
        }
        return previous;
    }

    // ---- durability ----

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage()));
    }

    // ---- enchantments, rarity, names ----

    public boolean isEnchanted() {
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    /** The item's rarity, raised by enchantments (common and uncommon to rare, rare to epic). */
    public Rarity getRarity() {
        Rarity rarity = getItem().defaultRarity();
        if (!isEnchanted()) {
            return rarity;
        }
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE, EPIC -> Rarity.EPIC;
        };
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** The name in square brackets, coloured by rarity, as chat shows an item. */
    public Component getDisplayName() {
        MutableComponent name = Component.literal("[").append(getHoverName()).append("]");
        return isEmpty() ? name : name.withStyle(getRarity().color());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.getItem() == b.getItem() && Objects.equals(a.components, b.components);
    }

    /** "3 minecraft:bread", as Minecraft prints a stack. */
    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
