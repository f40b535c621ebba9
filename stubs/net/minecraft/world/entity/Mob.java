// Stand-in for Minecraft's Mob: a living entity that walks (navigation), looks (look control),
// thinks each server tick (customServerAiStep) and picks up items lying within reach.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    /** Walks a step, thinks, then turns its head, in Minecraft's order. */
    @Override
    protected void serverAiStep() {
        navigation.tick();
        customServerAiStep((ServerLevel) level());
        lookControl.tick();
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    /** After thinking, takes the items within a block sideways of it that it wants. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (level() instanceof ServerLevel serverLevel && isAlive()) {
            for (ItemEntity item : serverLevel.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.0, 1.0), ItemEntity::isAlive)) {
                if (!item.getItem().isEmpty() && !item.hasPickUpDelay() && wantsToPickUp(serverLevel, item.getItem())) {
                    pickUpItem(serverLevel, item);
                }
            }
        }
    }

    protected boolean wantsToPickUp(ServerLevel level, ItemStack stack) {
        return false;
    }

    protected void pickUpItem(ServerLevel level, ItemEntity itemEntity) {
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
