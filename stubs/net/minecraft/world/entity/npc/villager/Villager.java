// Stand-in for Minecraft's Villager: a merchant with a profession (VillagerData) whose brain runs
// its WORK behaviours each server tick; registerBrainGoals fills a new brain when the villager is
// made and whenever its data is set. It trades its profession's novice trades, picks up the
// food and seeds it wants, and saves its profession with the entity.
package net.minecraft.world.entity.npc.villager;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Villager extends AbstractVillager {
    /** What a villager picks up on its own, as Minecraft's: food and seeds. */
    private static final Set<Item> WANTED_ITEMS = Set.of(Items.BREAD, Items.POTATO, Items.CARROT, Items.WHEAT,
            Items.WHEAT_SEEDS, Items.BEETROOT, Items.BEETROOT_SEEDS);
    /** Uses before a trade is sold out, as Minecraft's common trades. */
    private static final int MAX_USES = 16;

    private VillagerData villagerData;
    private Brain<Villager> brain = new Brain<>();

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        villagerData = new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.getOrThrow(VillagerProfession.NONE));
        registerBrainGoals(brain);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    /** Sets the data and refreshes the brain; a new profession brings new trades. */
    public void setVillagerData(VillagerData data) {
        if (!data.profession().equals(villagerData.profession())) {
            offers = null;
        }
        villagerData = data;
        if (level() instanceof ServerLevel serverLevel) {
            brain.stopAll(serverLevel, this);
        }
        brain = new Brain<>();
        registerBrainGoals(brain);
    }

    /** Adds the villager's behaviours to a new brain (the stand-in has none of vanilla's own). */
    protected void registerBrainGoals(Brain<Villager> brain) {
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        brain.tick(level, this);
        super.customServerAiStep(level);
    }

    @Override
    protected boolean wantsToPickUp(ServerLevel level, ItemStack stack) {
        return WANTED_ITEMS.contains(stack.getItem()) && getInventory().canAddItem(stack);
    }

    /** Takes what fits of the item entity's stack into the inventory. */
    @Override
    protected void pickUpItem(ServerLevel level, ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        stack.setCount(getInventory().addItem(stack).getCount());
        if (stack.isEmpty()) {
            itemEntity.discard();
        }
    }

    /** A grown villager with trades starts trading with the player; one with none only shakes its head. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!isAlive() || isTrading() && getTradingPlayer() != player) {
            return InteractionResult.PASS;
        }
        if (!isBaby() && !getOffers().isEmpty() && !level().isClientSide()) {
            startTrading(player);
        }
        return InteractionResult.SUCCESS;
    }

    private void startTrading(Player player) {
        String job = professionName();
        Component title = Component.literal(Character.toUpperCase(job.charAt(0)) + job.substring(1));
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, this), title));
        // After opening: opening closes the player's previous menu, which ends any earlier trading.
        setTradingPlayer(player);
    }

    private String professionName() {
        return villagerData.profession().unwrapKey().orElseThrow().identifier().getPath();
    }

    /** A few of each profession's novice and apprentice trades, with vanilla prices. */
    @Override
    protected void updateTrades() {
        switch (professionName()) {
            case "farmer" -> { buys(Items.WHEAT, 20); sells(Items.BREAD, 6, 1); }
            case "butcher" -> { buys(Items.COAL, 15); sells(Items.RABBIT_STEW, 1, 1); sells(Items.COOKED_PORKCHOP, 5, 1); }
            case "fisherman" -> {
                buys(Items.STRING, 20);
                offers.add(new MerchantOffer(new ItemCost(Items.COD, 6), Optional.of(new ItemCost(Items.EMERALD, 1)),
                        new ItemStack(Items.COOKED_COD, 6), 0, MAX_USES, 1, 0.05F));
            }
            case "shepherd" -> { buys(Items.WHITE_WOOL, 18); sells(Items.SHEARS, 1, 2); }
            case "leatherworker" -> buys(Items.LEATHER, 6);
            case "armorer" -> { buys(Items.COAL, 15); sells(Items.IRON_HELMET, 1, 5); }
            case "toolsmith", "weaponsmith" -> buys(Items.COAL, 15);
            case "cartographer" -> { buys(Items.PAPER, 24); sells(Items.MAP, 1, 7); }
            case "fletcher" -> { buys(Items.STRING, 14); sells(Items.ARROW, 16, 1); }
            case "cleric" -> { buys(Items.ROTTEN_FLESH, 32); sells(Items.REDSTONE, 2, 1); }
            case "mason" -> { buys(Items.STONE, 20); sells(Items.CHISELED_STONE_BRICKS, 4, 1); }
            case "librarian" -> { buys(Items.PAPER, 24); sells(Items.BOOKSHELF, 1, 9); }
            default -> { } // none does not trade
        }
    }

    private void buys(Item item, int count) {
        offers.add(new MerchantOffer(new ItemCost(item, count), Optional.empty(), new ItemStack(Items.EMERALD), 0, MAX_USES, 2, 0.05F));
    }

    private void sells(Item item, int count, int emeralds) {
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, emeralds), Optional.empty(), new ItemStack(item, count), 0, MAX_USES, 1, 0.05F));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        villagerData.profession().unwrapKey().ifPresent(key -> output.putString("Profession", key.identifier().toString()));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        ResourceKey<VillagerProfession> key = ResourceKey.create(Registries.VILLAGER_PROFESSION,
                Identifier.parse(input.getStringOr("Profession", "minecraft:none")));
        BuiltInRegistries.VILLAGER_PROFESSION.get(key).ifPresent(profession -> setVillagerData(new VillagerData(profession)));
    }
}
