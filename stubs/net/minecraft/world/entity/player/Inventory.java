// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), then the armour
// slots (36 feet, 37 legs, 38 chest, 39 head) and the offhand (40). The player holds the
// selected hotbar slot in its main hand; the stand-in has no way to change the selection, so it
// is always the first.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    /** Armour and offhand slots after the main ones. */
    private static final int EQUIPMENT_SIZE = 5;

    public final Player player;
    private final SimpleContainer items = new SimpleContainer(INVENTORY_SIZE);
    private final SimpleContainer equipment = new SimpleContainer(EQUIPMENT_SIZE);
    private final int selected = 0;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() {
        return INVENTORY_SIZE + EQUIPMENT_SIZE;
    }

    /** The stack kept in the slot itself, so changing its count changes the slot. */
    public ItemStack getItem(int slot) {
        return slot < INVENTORY_SIZE ? items.getItem(slot) : equipment.getItem(slot - INVENTORY_SIZE);
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < INVENTORY_SIZE) {
            items.setItem(slot, stack);
        } else {
            equipment.setItem(slot - INVENTORY_SIZE, stack);
        }
    }

    public int getSelectedSlot() {
        return selected;
    }

    /**
     * Puts the stack into the main slots, onto stacks of the same item first, then into empty
     * ones. {@code stack} keeps what did not fit; answers whether all of it did.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        stack.setCount(items.addItem(stack).getCount());
        return stack.isEmpty();
    }
}
