// Stand-in for Minecraft's Player: a living entity with a name and an inventory that it wears and
// holds (its equipment is the inventory's), which can use entities, open a menu and drop items.
// ServerPlayer (the server's) and LocalPlayer (the client's) extend it.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Ticks before a dropped stack can be picked up, as Minecraft's. */
    private static final int DROP_PICKUP_DELAY = 40;

    private final Inventory inventory = new Inventory(this);
    private final String name;
    /** The menu open on this player's screen, or null for none. */
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    protected Player(Level level, UUID id, String name) {
        super(EntityType.PLAYER, level);
        setUUID(id);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** A chat message for this player; the server's player shows it. */
    public void sendSystemMessage(Component message) {
    }

    /** An action bar message for this player; the server's and the client's players show it. */
    public void sendOverlayMessage(Component message) {
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return getInventory().getItem(inventorySlot(slot));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        getInventory().setItem(inventorySlot(slot), stack);
    }

    private int inventorySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getInventory().getSelectedSlot();
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFFHAND -> 40;
        };
    }

    /** Uses (right-clicks) the entity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    /** Opens the provider's menu in place of any open one; answers its container id. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    /** Drops the stack at the player's feet as an item entity; {@code throwRandomly} is not modelled. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        item.setPickUpDelay(DROP_PICKUP_DELAY);
        level().addFreshEntity(item);
        return item;
    }
}
