/*
 * Registers the mod's custom play payloads with Fabric and wires both directions of traffic.
 * Client menus call the static send methods, each record's stream codec writes its fields, and
 * server receivers queue their work onto the server thread before touching villagers, registries
 * or inventories. Shop purchases share one pricing chain and one emerald-removal helper that
 * checks the full balance before taking anything. Difficulty and marketplace state stay on the
 * server, and the sync helpers push snapshots that client receivers copy into DifficultyClient,
 * MarketplaceClient or a screen. registerClientPackets registers no payload types, so it depends
 * on the registrations made here.
 */
package com.nortevel.villagerjobs.network;

import com.nortevel.villagerjobs.combat.BountyBoard;
import com.nortevel.villagerjobs.combat.FestivalManager;
import com.nortevel.villagerjobs.difficulty.DifficultyClient;
import com.nortevel.villagerjobs.difficulty.DifficultyManager;
import com.nortevel.villagerjobs.difficulty.DifficultyMode;
import com.nortevel.villagerjobs.employment.EmploymentManager;
import com.nortevel.villagerjobs.gui.DifficultySelectionScreen;
import com.nortevel.villagerjobs.gui.MayorPricing;
import com.nortevel.villagerjobs.marketplace.MarketListing;
import com.nortevel.villagerjobs.marketplace.MarketplaceClient;
import com.nortevel.villagerjobs.marketplace.MarketplaceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;

/**
 * Client and server networking - payload registration, server-side handling
 * of client action requests and client-side handling of server updates,
 * using Fabric Networking API v1
 */
public class VillagerJobsNetworking {

    // === SERVER-SIDE (receive packets from clients) ===

    public static void registerServerPackets() {
        // Register payload types
        PayloadTypeRegistry.serverboundPlay().register(
                EmploymentActionPayload.EMPLOYMENT_ACTION,
                EmploymentActionPayload.CODEC
        );
        PayloadTypeRegistry.serverboundPlay().register(
                MayorShopBuyPayload.MAYOR_SHOP_BUY,
                MayorShopBuyPayload.CODEC
        );
        PayloadTypeRegistry.serverboundPlay().register(
                BountyAcceptPayload.BOUNTY_ACCEPT,
                BountyAcceptPayload.CODEC
        );
        PayloadTypeRegistry.serverboundPlay().register(
                MayorShopEnchantPayload.MAYOR_SHOP_ENCHANT,
                MayorShopEnchantPayload.CODEC
        );
        PayloadTypeRegistry.serverboundPlay().register(
                MayorShopBuyPotionPayload.MAYOR_SHOP_BUY_POTION,
                MayorShopBuyPotionPayload.CODEC
        );
        PayloadTypeRegistry.serverboundPlay().register(
                SetDifficultyPayload.SET_DIFFICULTY,
                SetDifficultyPayload.CODEC
        );
        // Clientbound types are registered here as well, because registerClientPackets only adds
        // receivers and relies on these registrations.
        PayloadTypeRegistry.clientboundPlay().register(
                OpenDifficultyScreenPayload.OPEN_DIFFICULTY_SCREEN,
                OpenDifficultyScreenPayload.CODEC
        );
        PayloadTypeRegistry.clientboundPlay().register(
                SyncDifficultyPayload.SYNC_DIFFICULTY,
                SyncDifficultyPayload.CODEC
        );

        // Marketplace payloads
        PayloadTypeRegistry.serverboundPlay().register(MarketCreateListingPayload.ID, MarketCreateListingPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(MarketCancelListingPayload.ID, MarketCancelListingPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(MarketRequestListingsPayload.ID, MarketRequestListingsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(MarketSyncListingsPayload.ID, MarketSyncListingsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(MarketSoldPayload.ID, MarketSoldPayload.CODEC);

        // Employment action handler
        ServerPlayNetworking.registerGlobalReceiver(
                EmploymentActionPayload.EMPLOYMENT_ACTION,
                (payload, context) -> {
                    // The player is read in the networking callback, while the villager lookup and
                    // the employment change are queued with execute so they run on the server
                    // thread.
                    ServerPlayer player = context.player();

                    // Execute on server thread
                    context.server().execute(() -> {
                        // Find the nearest villager the player is trading with
                        Villager villager = findNearestTradingVillager(player);

                        // When no nearby villager is trading with this player, nothing happens and
                        // no message is sent.
                        if (villager != null) {
                            // true hires the villager; false makes the player work for it.
                            if (payload.hire()) {
                                EmploymentManager.hireVillager(player, villager);
                            } else {
                                EmploymentManager.workForVillager(player, villager);
                            }
                        }
                    });
                }
        );

        // Mayor shop buy handler
        ServerPlayNetworking.registerGlobalReceiver(
                MayorShopBuyPayload.MAYOR_SHOP_BUY,
                (payload, context) -> {
                    ServerPlayer player = context.player();

                    // As in every server receiver here, handling is queued onto the server thread
                    // before registries or inventories are read.
                    context.server().execute(() -> {
                        String itemId = payload.itemId();
                        // Unknown ids resolve to air through the defaulted item registry, which
                        // the check below turns into an error message.
                        Identifier itemIdentifier = Identifier.parse(itemId);
                        Item item = BuiltInRegistries.ITEM.getValue(itemIdentifier);

                        if (item == Items.AIR) {
                            player.sendOverlayMessage(Component.literal("Invalid item!"));
                            return;
                        }

                        // Calculate cost: base → difficulty → festival
                        int base = MayorPricing.getPrice(item);
                        // Both adjustments act on the per-unit price, and the quantity multiplies
                        // only the final figure.
                        int afterMode = DifficultyManager.applyDifficulty(base);
                        int price = FestivalManager.applyFestivalDiscount(afterMode);
                        // The quantity is clamped to 1..64, so 0 or a negative value buys one and
                        // 500 buys 64; with a unit price of 4 and quantity 10 the total is 40.
                        int quantity = Math.max(1, Math.min(64, payload.quantity()));
                        int totalCost = price * quantity;

                        // The note is added to both the success message and the shortfall message
                        // whenever a festival is active.
                        String festivalNote = FestivalManager.isFestivalActive() ? " (50% Festival!)" : "";

                        // Check and deduct emeralds
                        if (deductEmeralds(player, totalCost)) {
                            // Give item, in stacks no larger than the item allows (one each for tools)
                            for (int left = quantity; left > 0; left -= item.getDefaultMaxStackSize()) {
                                // Each pass hands out at most one full stack. With a max stack
                                // size of 16 and a quantity of 40 the loop gives 16, 16, then 8;
                                // an item with max stack 1 gets one stack per unit. Anything the
                                // inventory cannot take is dropped at the player.
                                ItemStack reward = new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize()));
                                if (!player.getInventory().add(reward)) {
                                    player.drop(reward, false);
                                }
                            }
                            player.sendOverlayMessage(Component.literal(
                                    "Purchased " + item.getName(ItemStack.EMPTY).getString() + " x" + quantity + " for " + totalCost + " em"
                                            + festivalNote));
                        } else {
                            // On a shortfall no emeralds have been removed, because deductEmeralds
                            // only takes them after counting enough.
                            player.sendOverlayMessage(Component.literal("Not enough emeralds! Need " + totalCost + festivalNote));
                        }
                    });
                }
        );

        // Bounty accept handler
        ServerPlayNetworking.registerGlobalReceiver(
                BountyAcceptPayload.BOUNTY_ACCEPT,
                (payload, context) -> {
                    ServerPlayer player = context.player();

                    context.server().execute(() -> {
                        // The bounty list is regenerated here and matched by name instead of
                        // taking bounty data from the client, so only a name that generateBounties
                        // produces can be accepted; the first bounty with an equal name wins.
                        List<BountyBoard.Bounty> bounties = BountyBoard.generateBounties(13);
                        BountyBoard.Bounty found = null;
                        for (BountyBoard.Bounty b : bounties) {
                            if (b.name().equals(payload.bountyName())) {
                                found = b;
                                break;
                            }
                        }
                        if (found != null) {
                            // acceptBounty receives the freshly generated Bounty instance that was
                            // matched by name.
                            BountyBoard.acceptBounty(player, found);
                        } else {
                            player.sendOverlayMessage(Component.literal("Bounty not found!"));
                        }
                    });
                }
        );

        // Mayor shop enchant handler
        ServerPlayNetworking.registerGlobalReceiver(
                MayorShopEnchantPayload.MAYOR_SHOP_ENCHANT,
                (payload, context) -> {
                    ServerPlayer player = context.player();

                    context.server().execute(() -> {
                        // The enchantment is written onto this same stack object, so the held item
                        // is changed in place.
                        ItemStack heldItem = player.getMainHandItem();
                        if (heldItem.isEmpty()) {
                            player.sendOverlayMessage(Component.literal("Hold an item in your main hand to enchant!"));
                            return;
                        }

                        Identifier enchId = Identifier.parse(payload.enchantId());
                        // The requested level is clamped to 1..255 and then capped at the
                        // enchantment's own maximum below, so asking for level 10 of an
                        // enchantment with max 3 applies, and charges for, level 3.
                        int level = Math.max(1, Math.min(255, payload.level()));

                        // Look up enchantment
                        ServerLevel serverWorld = player.level();
                        // Enchantments are held in the world's dynamic registries, so they are
                        // looked up through the level's registry access rather than
                        // BuiltInRegistries.
                        var enchReg = serverWorld.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
                        var enchEntryOpt = enchReg.get(enchId);
                        if (enchEntryOpt.isEmpty()) {
                            player.sendOverlayMessage(Component.literal("Unknown enchantment!"));
                            return;
                        }

                        Holder<Enchantment> enchEntry = enchEntryOpt.get();
                        Enchantment ench = enchEntry.value();

                        int actualLevel = Math.min(level, ench.getMaxLevel());

                        // Scale price by level
                        int basePriceForLevel = switch (actualLevel) {
                            // Levels 1 to 5 follow a fixed ladder of 5, 15, 30, 50 and 80; any
                            // higher level costs 5 per level, so level 6 is 30 and level 10 is 50
                            // before the difficulty and festival steps.
                            case 1 -> 5;
                            case 2 -> 15;
                            case 3 -> 30;
                            case 4 -> 50;
                            case 5 -> 80;
                            default -> 5 * actualLevel;
                        };

                        int afterMode = DifficultyManager.applyDifficulty(basePriceForLevel);
                        int price = FestivalManager.applyFestivalDiscount(afterMode);

                        // Emeralds are taken only after the enchantment has been found and before
                        // the item changes, so an unknown id costs nothing.
                        if (!deductEmeralds(player, price)) {
                            player.sendOverlayMessage(Component.literal("Not enough emeralds! Need " + price));
                            return;
                        }

                        // Apply enchantment to held item
                        EnchantmentHelper.updateEnchantments(heldItem, builder -> {
                            // set replaces any level of this enchantment the item already has with
                            // actualLevel and keeps its other enchantments.
                            builder.set(enchEntry, actualLevel);
                        });
                        // Get enchantment name for message
                        String description = ench.description().getString();
                        player.sendOverlayMessage(Component.literal("Enchanted with " + description + " " + actualLevel + "!"));
                    });
                }
        );

        // Mayor shop buy potion handler
        ServerPlayNetworking.registerGlobalReceiver(
                MayorShopBuyPotionPayload.MAYOR_SHOP_BUY_POTION,
                (payload, context) -> {
                    ServerPlayer player = context.player();

                    context.server().execute(() -> {
                        // The same 1..64 quantity clamp as the item shop.
                        int qty = Math.max(1, Math.min(64, payload.quantity()));
                        // The unit price is worked out here as the shop lists it, not taken from the
                        // client: 3 for strong_, 2 for long_, else 1, and 1 more for splash or lingering.
                        String potionPath = payload.potionId().substring(payload.potionId().indexOf(':') + 1);
                        // For example, minecraft:strong_healing in minecraft:splash_potion gives 3
                        // + 1 = 4 per unit before the difficulty and festival steps. An id without
                        // a colon has indexOf -1, so the whole id is used as the path.
                        int unitCostBase = (potionPath.startsWith("strong_") ? 3 : potionPath.startsWith("long_") ? 2 : 1)
                                + (payload.containerItemId().matches(".*:(splash|lingering)_potion") ? 1 : 0);
                        int afterMode = DifficultyManager.applyDifficulty(unitCostBase);
                        int unitCost = FestivalManager.applyFestivalDiscount(afterMode);
                        int totalCost = unitCost * qty;

                        // Resolve container item
                        Identifier containerId = Identifier.fromNamespaceAndPath(
                                payload.containerItemId().split(":")[0],
                                payload.containerItemId().split(":")[1]);
                        // The container id is split on ':' into namespace and path; an unknown
                        // item resolves to air and is rejected before any charge.
                        Item containerItem = BuiltInRegistries.ITEM.getValue(containerId);
                        if (containerItem == Items.AIR) {
                            player.sendOverlayMessage(Component.literal("Invalid potion container!"));
                            return;
                        }

                        // Resolve potion
                        Identifier potionId = Identifier.fromNamespaceAndPath(
                                payload.potionId().split(":")[0],
                                payload.potionId().split(":")[1]);
                        ServerLevel serverLevel = player.level();
                        // Potions come from the level's registry access; an id not found there
                        // stops the purchase before any emeralds are taken.
                        var potionReg = serverLevel.registryAccess().lookupOrThrow(Registries.POTION);
                        var potionOpt = potionReg.get(potionId);
                        if (potionOpt.isEmpty()) {
                            player.sendOverlayMessage(Component.literal("Unknown potion!"));
                            return;
                        }

                        // Charged only once the container and the potion are known to exist.
                        if (!deductEmeralds(player, totalCost)) {
                            player.sendOverlayMessage(Component.literal("Not enough emeralds! Need " + totalCost));
                            return;
                        }

                        // Arrows stack; other potion items each get their own slot
                        boolean isArrow = containerItem == Items.TIPPED_ARROW;
                        if (isArrow) {
                            ItemStack arrowStack = new ItemStack(containerItem, qty);
                            arrowStack.set(DataComponents.POTION_CONTENTS, new PotionContents(potionOpt.get()));
                            if (!player.getInventory().add(arrowStack)) {
                                player.drop(arrowStack, false);
                            }
                        } else {
                            for (int i = 0; i < qty; i++) {
                                ItemStack potionStack = new ItemStack(containerItem);
                                potionStack.set(DataComponents.POTION_CONTENTS, new PotionContents(potionOpt.get()));
                                if (!player.getInventory().add(potionStack)) {
                                    player.drop(potionStack, false);
                                }
                            }
                        }

                        String festivalNote = FestivalManager.isFestivalActive() ? " (Festival!)" : "";
                        // The message reports the clamped quantity and the total actually charged.
                        player.sendOverlayMessage(Component.literal("Bought x" + qty + " for " + totalCost + " em" + festivalNote));
                    });
                }
        );

        // === MARKETPLACE ===
        ServerPlayNetworking.registerGlobalReceiver(MarketCreateListingPayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            // Checks on the item, count and price are left to MarketplaceManager.createListing;
            // this receiver only moves the call onto the server thread.
            context.server().execute(() -> MarketplaceManager.createListing(player, payload.itemId(),
                    payload.count(), payload.pricePerItem(), payload.chanceOverride()));
        });

        ServerPlayNetworking.registerGlobalReceiver(MarketCancelListingPayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            context.server().execute(() -> {
                UUID id;
                // A listing id that is not a valid UUID string is dropped silently, with no
                // message to the player.
                try { id = UUID.fromString(payload.listingId()); } catch (Exception e) { return; }
                MarketplaceManager.cancelListing(player, id);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(MarketRequestListingsPayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            // The snapshot goes only to the requesting player, through MarketplaceManager.syncTo.
            context.server().execute(() -> MarketplaceManager.syncTo(player));
        });

        // === DIFFICULTY MODE ===
        ServerPlayNetworking.registerGlobalReceiver(SetDifficultyPayload.SET_DIFFICULTY, (payload, context) -> {
            ServerPlayer player = context.player();

            context.server().execute(() -> {
                // The ordinal arrives as a raw int, so DifficultyMode.fromOrdinal decides what an
                // out-of-range value becomes.
                DifficultyMode picked = DifficultyMode.fromOrdinal(payload.modeOrdinal());
                // force selects setModeOverride instead of the one-time setMode. On a dedicated
                // server the override needs gamemaster permission; on a server that is not
                // dedicated the permission check is skipped.
                boolean force = payload.force();

                // op-rank gate for the override path on dedicated servers
                if (force && context.server().isDedicatedServer()
                        && !player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
                    player.sendOverlayMessage(Component.literal("You don't have permission to change economy mode."));
                    return;
                }

                // The managers report whether the change was taken, and a false result produces
                // the only rejection message, the locked notice below.
                boolean accepted = force
                        ? DifficultyManager.setModeOverride(picked)
                        : DifficultyManager.setMode(picked);

                if (accepted) {
                    if (picked == DifficultyMode.UNSET) {
                        // Returning to UNSET re-opens the selection prompt for everyone.
                        String msg = "[Villager Jobs] Economy mode reset. Please pick a difficulty.";
                        // Every online player, not only the sender, gets the reset notice and the
                        // selection prompt.
                        for (ServerPlayer p : context.server().getPlayerList().getPlayers()) {
                            p.sendSystemMessage(Component.literal(msg));
                            sendOpenDifficultyTo(p);
                        }
                    } else {
                        // The verb tells players whether the lock was overridden or the mode was
                        // set for the first time.
                        String verb = force ? "changed to" : "set to";
                        String msg = "[Villager Jobs] Economy mode " + verb + ": " + picked.displayName;
                        for (ServerPlayer p : context.server().getPlayerList().getPlayers()) {
                            p.sendSystemMessage(Component.literal(msg));
                        }
                    }
                    // The sync goes out after the chat messages on every accepted change,
                    // including a reset to UNSET, so each client's DifficultyClient copy follows
                    // the server.
                    broadcastSync(context.server());
                } else {
                    player.sendOverlayMessage(Component.literal("Economy mode is already locked for this world."));
                }
            });
        });
    }

    /** Broadcast the current server-authoritative difficulty + inflation to every connected client. */
    public static void broadcastSync(MinecraftServer server) {
        // One payload is built and sent to each online player; the mode travels as its ordinal and
        // the client turns it back with DifficultyMode.fromOrdinal.
        SyncDifficultyPayload p = new SyncDifficultyPayload(
                DifficultyManager.getMode().ordinal(),
                DifficultyManager.getInflationPercent());
        for (ServerPlayer pl : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(pl, p);
        }
    }

    /** Send the current mode + inflation to a single player. */
    public static void sendSyncTo(ServerPlayer player) {
        // Same payload contents as broadcastSync, sent to one player only.
        SyncDifficultyPayload p = new SyncDifficultyPayload(
                DifficultyManager.getMode().ordinal(),
                DifficultyManager.getInflationPercent());
        ServerPlayNetworking.send(player, p);
    }

    /** Send the "Open Difficulty Screen" prompt to a player. */
    public static void sendOpenDifficultyTo(ServerPlayer player) {
        // The shared empty instance is sent because this payload carries no fields.
        ServerPlayNetworking.send(player, OpenDifficultyScreenPayload.INSTANCE);
    }

    /**
     * Deduct emeralds from player inventory
     * @return true if successful, false if not enough emeralds
     */
    private static boolean deductEmeralds(ServerPlayer player, int cost) {
        // The first pass totals emeralds across every inventory slot, so a purchase is refused
        // before anything is removed when the balance is short.
        int emeraldCount = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.EMERALD)) {
                emeraldCount += stack.getCount();
            }
        }

        // A cost of 0 always passes and removes nothing.
        if (emeraldCount < cost) {
            return false;
        }

        // Remove emeralds
        int remaining = cost;
        // The second pass takes from slots in index order until the cost is covered. With stacks
        // of 10 and 30 and a cost of 25, the first stack is emptied and the second drops to 15.
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.EMERALD)) {
                int toRemove = Math.min(stack.getCount(), remaining);
                // shrink edits the stack held in the inventory slot, so nothing has to be written
                // back.
                stack.shrink(toRemove);
                remaining -= toRemove;
            }
        }

        return true;
    }

    // === CLIENT-SIDE (receive packets from server) ===

    public static void registerClientPackets() {
        // Open difficulty selection screen prompt.
        ClientPlayNetworking.registerGlobalReceiver(OpenDifficultyScreenPayload.OPEN_DIFFICULTY_SCREEN, (payload, context) -> {
            // Opening a screen is queued onto the client thread with execute.
            context.client().execute(() -> {
                // A new screen is created only when the current one is not already the difficulty
                // selection screen, so repeated prompts, such as the reset broadcast, do not
                // replace an open selection.
                if (Minecraft.getInstance().screen == null
                        || !(Minecraft.getInstance().screen instanceof DifficultySelectionScreen)) {
                    Minecraft.getInstance().setScreen(
                            new DifficultySelectionScreen());
                }
            });
        });

        // Broadcast difficulty + inflation updates from the server.
        ClientPlayNetworking.registerGlobalReceiver(SyncDifficultyPayload.SYNC_DIFFICULTY, (payload, context) -> {
            // Each sync overwrites both static fields in DifficultyClient, where the client reads
            // the server's mode and inflation.
            DifficultyClient.mode =
                    DifficultyMode.fromOrdinal(payload.modeOrdinal());
            DifficultyClient.inflationPercent =
                    payload.inflationPercent();
        });

        // Marketplace listing sync
        ClientPlayNetworking.registerGlobalReceiver(MarketSyncListingsPayload.ID, (payload, context) -> {
            // Each sync replaces the client's whole listing set instead of merging, matching the
            // full snapshots the server sends.
            MarketplaceClient.replaceAll(payload.listings());
        });

        // Marketplace sold notification
        ClientPlayNetworking.registerGlobalReceiver(MarketSoldPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // The overlay is shown only when the in-game GUI exists.
                if (Minecraft.getInstance().gui != null) {
                    String name;
                    try {
                        // The item id is turned into a display name; if parsing or lookup throws,
                        // the raw id string is shown instead.
                        name = new ItemStack(BuiltInRegistries.ITEM.getValue(
                                Identifier.parse(payload.itemId()))).getDisplayName().getString();
                    } catch (Exception e) { name = payload.itemId(); }
                    // The message is tinted with a fixed color, and the false flag leaves the
                    // overlay's animated coloring off.
                    Minecraft.getInstance().gui.setOverlayMessage(
                            Component.literal("[Marketplace] Sold " + payload.count() + "x " + name
                                    + " for " + payload.totalEmeralds() + " em!")
                                    .withColor(0x55FF55), false);
                }
            });
        });
    }

    // === CLIENT SEND METHODS ===

    /**
     * Send employment action packet to server
     */
    public static void sendEmploymentAction(boolean hire) {
        // Only the hire flag is sent; the server finds the villager from who the player is
        // currently trading with.
        ClientPlayNetworking.send(new EmploymentActionPayload(hire));
    }

    /**
     * Send mayor shop buy packet to server
     */
    public static void sendMayorShopBuy(String itemId, int quantity) {
        // The quantity is sent as given; the server clamps it to 1..64.
        ClientPlayNetworking.send(new MayorShopBuyPayload(itemId, quantity));
    }

    /**
     * Send bounty accept packet to server
     */
    public static void sendBountyAccept(String bountyName) {
        // Only the name is sent; the server matches it against its own regenerated bounty list.
        ClientPlayNetworking.send(new BountyAcceptPayload(bountyName));
    }

    /**
     * Send mayor shop enchant packet to server
     */
    public static void sendMayorShopEnchant(String enchantId, int level) {
        // The server clamps the level and caps it at the enchantment's maximum before pricing.
        ClientPlayNetworking.send(new MayorShopEnchantPayload(enchantId, level));
    }

    /**
     * Send mayor shop buy potion packet to server
     */
    public static void sendMayorShopBuyPotion(String potionId, String containerItemId, int cost, int quantity) {
        // cost travels in the payload, but the server handler prices the purchase from the potion
        // and container ids.
        ClientPlayNetworking.send(new MayorShopBuyPotionPayload(potionId, containerItemId, cost, quantity));
    }

    /**
     * Send difficulty-mode selection to the server (one-time world setup).
     */
    public static void sendSetDifficulty(int modeOrdinal) {
        // force is false, so the server goes through setMode, which it rejects once a mode is
        // locked.
        ClientPlayNetworking.send(new SetDifficultyPayload(modeOrdinal, false));
    }

    /** Op-only override: bypasses the one-time lock. Server enforces op-rank on dedicated servers. */
    public static void sendSetDifficultyOverride(int modeOrdinal) {
        ClientPlayNetworking.send(new SetDifficultyPayload(modeOrdinal, true));
    }

    // === MARKETPLACE SEND METHODS ===

    /** Client → Server: ask the server to create a listing. */
    public static void sendCreateMarketListing(String itemId, int count, int pricePerItem, int chanceOverride) {
        // chanceOverride is passed through untouched to MarketplaceManager.createListing.
        ClientPlayNetworking.send(new MarketCreateListingPayload(itemId, count, pricePerItem, chanceOverride));
    }

    /** Client → Server: cancel a listing. */
    public static void sendCancelMarketListing(String listingId) {
        // The id is sent as a string and parsed into a UUID on the server, where bad strings are
        // ignored.
        ClientPlayNetworking.send(new MarketCancelListingPayload(listingId));
    }

    /** Client → Server: request a fresh listings snapshot. */
    public static void sendRequestMarketListings() {
        // The shared empty instance is sent because the request carries no fields.
        ClientPlayNetworking.send(MarketRequestListingsPayload.INSTANCE);
    }

    /** Server → Client: full-state sync. */
    public static void sendMarketListingsTo(ServerPlayer player, List<MarketListing> listings) {
        // The listings are copied into a new ArrayList, so the payload holds its own list, apart
        // from later changes to the caller's list.
        ServerPlayNetworking.send(player, new MarketSyncListingsPayload(new ArrayList<>(listings)));
    }

    /** Server → All clients: full-state sync after a change. */
    public static void sendMarketListingsToAll(MinecraftServer server, List<MarketListing> listings) {
        // One copy is made, and the same payload object is sent to every online player.
        MarketSyncListingsPayload p = new MarketSyncListingsPayload(new ArrayList<>(listings));
        for (ServerPlayer pl : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(pl, p);
        }
    }

    /** Server → Client: notify a specific seller that their listing sold. */
    public static void sendMarketSoldTo(ServerPlayer player, String itemId, int count, int totalEmeralds) {
        // The client receiver turns these three values into the sold overlay message.
        ServerPlayNetworking.send(player, new MarketSoldPayload(itemId, count, totalEmeralds));
    }

    // === HELPER METHODS ===

    /**
     * Find the nearest villager the player is trading with
     */
    private static Villager findNearestTradingVillager(ServerPlayer player) {
        // The search box is the player's bounding box grown by 5 blocks on each side, so a trading
        // villager farther away is not found.
        AABB searchBox = player.getBoundingBox().inflate(5.0);
        List<Villager> villagers = player.level().getEntitiesOfClass(
                Villager.class,
                searchBox,
                v -> v.isAlive() && v.getTradingPlayer() == player
        );

        // Returns the first matching villager from the lookup, or null when none matches; null
        // makes the employment handler do nothing.
        return villagers.isEmpty() ? null : villagers.getFirst();
    }

    // === CUSTOM PACKET PAYLOADS ===

    public record EmploymentActionPayload(boolean hire) implements CustomPacketPayload {
        /**
         * Each payload type is keyed by an id in the villagerjobs namespace, which both sides must
         * share for the registrations and receivers to match.
         */
        public static final Type<EmploymentActionPayload> EMPLOYMENT_ACTION =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "employment_action"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return EMPLOYMENT_ACTION;
        }

        /**
         * One boolean on the wire.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, EmploymentActionPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BOOL,
                        EmploymentActionPayload::hire,
                        EmploymentActionPayload::new
                );
    }

    public record MayorShopBuyPayload(String itemId, int quantity) implements CustomPacketPayload {
        public static final Type<MayorShopBuyPayload> MAYOR_SHOP_BUY =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "mayor_shop_buy"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return MAYOR_SHOP_BUY;
        }

        /**
         * itemId is written, then quantity, and the composite codec reads them back in the same
         * order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MayorShopBuyPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8,
                        MayorShopBuyPayload::itemId,
                        ByteBufCodecs.INT,
                        MayorShopBuyPayload::quantity,
                        MayorShopBuyPayload::new
                );
    }

    public record BountyAcceptPayload(String bountyName) implements CustomPacketPayload {
        public static final Type<BountyAcceptPayload> BOUNTY_ACCEPT =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "bounty_accept"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return BOUNTY_ACCEPT;
        }

        /**
         * One UTF-8 string on the wire.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, BountyAcceptPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8,
                        BountyAcceptPayload::bountyName,
                        BountyAcceptPayload::new
                );
    }

    public record MayorShopEnchantPayload(String enchantId, int level) implements CustomPacketPayload {
        public static final Type<MayorShopEnchantPayload> MAYOR_SHOP_ENCHANT =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "mayor_shop_enchant"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return MAYOR_SHOP_ENCHANT;
        }

        /**
         * enchantId is written, then level, read back in the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MayorShopEnchantPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8,
                        MayorShopEnchantPayload::enchantId,
                        ByteBufCodecs.INT,
                        MayorShopEnchantPayload::level,
                        MayorShopEnchantPayload::new
                );
    }

    public record MayorShopBuyPotionPayload(String potionId, String containerItemId, int cost, int quantity) implements CustomPacketPayload {
        public static final Type<MayorShopBuyPotionPayload> MAYOR_SHOP_BUY_POTION =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "mayor_shop_buy_potion"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return MAYOR_SHOP_BUY_POTION;
        }

        /**
         * A hand-written codec for four fields, so the write order and the read order must stay
         * the same. Decoding works because Java evaluates constructor arguments left to right, so
         * the two strings and the two ints are read in field order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MayorShopBuyPotionPayload> CODEC =
                StreamCodec.of(
                        (buf, value) -> {
                            ByteBufCodecs.STRING_UTF8.encode(buf, value.potionId);
                            ByteBufCodecs.STRING_UTF8.encode(buf, value.containerItemId);
                            ByteBufCodecs.INT.encode(buf, value.cost);
                            ByteBufCodecs.INT.encode(buf, value.quantity);
                        },
                        (buf) -> new MayorShopBuyPotionPayload(
                                ByteBufCodecs.STRING_UTF8.decode(buf),
                                ByteBufCodecs.STRING_UTF8.decode(buf),
                                ByteBufCodecs.INT.decode(buf),
                                ByteBufCodecs.INT.decode(buf)
                        )
                );
    }

    public record SetDifficultyPayload(int modeOrdinal, boolean force) implements CustomPacketPayload {
        public static final Type<SetDifficultyPayload> SET_DIFFICULTY =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "set_difficulty"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return SET_DIFFICULTY;
        }

        /**
         * The mode ordinal is written, then the force flag.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SetDifficultyPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.INT,
                        SetDifficultyPayload::modeOrdinal,
                        ByteBufCodecs.BOOL,
                        SetDifficultyPayload::force,
                        SetDifficultyPayload::new
                );
    }

    public record OpenDifficultyScreenPayload() implements CustomPacketPayload {
        /**
         * A single shared instance is both sent and produced by the unit codec, because the
         * payload has no fields.
         */
        public static final OpenDifficultyScreenPayload INSTANCE = new OpenDifficultyScreenPayload();
        public static final Type<OpenDifficultyScreenPayload> OPEN_DIFFICULTY_SCREEN =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "open_difficulty_screen"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return OPEN_DIFFICULTY_SCREEN;
        }

        /**
         * The unit codec writes no bytes and always decodes to INSTANCE.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenDifficultyScreenPayload> CODEC =
                StreamCodec.unit(INSTANCE);
    }

    public record SyncDifficultyPayload(int modeOrdinal, int inflationPercent) implements CustomPacketPayload {
        public static final Type<SyncDifficultyPayload> SYNC_DIFFICULTY =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "sync_difficulty"));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return SYNC_DIFFICULTY;
        }

        /**
         * Two ints: the mode ordinal, then the inflation percent.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncDifficultyPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.INT, SyncDifficultyPayload::modeOrdinal,
                        ByteBufCodecs.INT, SyncDifficultyPayload::inflationPercent,
                        SyncDifficultyPayload::new
                );
    }

    // === MARKETPLACE PAYLOADS ===

    public record MarketCreateListingPayload(String itemId, int count, int pricePerItem, int chanceOverride)
            implements CustomPacketPayload {
        public static final Type<MarketCreateListingPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "market_create_listing"));
        /**
         * The writeUtf/readUtf and writeInt/readInt pairs must stay in the same order;
         * left-to-right argument evaluation keeps the three readInt calls matched to count,
         * pricePerItem and chanceOverride.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MarketCreateListingPayload> CODEC =
                StreamCodec.of(
                        (buf, v) -> {
                            buf.writeUtf(v.itemId);
                            buf.writeInt(v.count);
                            buf.writeInt(v.pricePerItem);
                            buf.writeInt(v.chanceOverride);
                        },
                        (buf) -> new MarketCreateListingPayload(buf.readUtf(), buf.readInt(), buf.readInt(), buf.readInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return ID; }
    }

    public record MarketCancelListingPayload(String listingId) implements CustomPacketPayload {
        public static final Type<MarketCancelListingPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "market_cancel_listing"));
        /**
         * The listing id travels as a plain string, not as a UUID.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MarketCancelListingPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, MarketCancelListingPayload::listingId,
                        MarketCancelListingPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return ID; }
    }

    public record MarketRequestListingsPayload() implements CustomPacketPayload {
        /**
         * A shared instance for the field-less request, decoded by the unit codec.
         */
        public static final MarketRequestListingsPayload INSTANCE = new MarketRequestListingsPayload();
        public static final Type<MarketRequestListingsPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "market_request_listings"));
        public static final StreamCodec<RegistryFriendlyByteBuf, MarketRequestListingsPayload> CODEC =
                StreamCodec.unit(INSTANCE);
        @Override public Type<? extends CustomPacketPayload> type() { return ID; }
    }

    public record MarketSyncListingsPayload(List<MarketListing> listings)
            implements CustomPacketPayload {
        public static final Type<MarketSyncListingsPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "market_sync_listings"));
        /**
         * Listings are framed as a varint count followed by each listing in
         * MarketListing.STREAM_CODEC form, and the decoder presizes its list with that count.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MarketSyncListingsPayload> CODEC =
                StreamCodec.of(
                        (buf, v) -> {
                            buf.writeVarInt(v.listings.size());
                            for (MarketListing l : v.listings) {
                                MarketListing.STREAM_CODEC.encode(buf, l);
                            }
                        },
                        (buf) -> {
                            int n = buf.readVarInt();
                            List<MarketListing> out = new ArrayList<>(n);
                            for (int i = 0; i < n; i++) {
                                out.add(MarketListing.STREAM_CODEC.decode(buf));
                            }
                            return new MarketSyncListingsPayload(out);
                        });
        @Override public Type<? extends CustomPacketPayload> type() { return ID; }
    }

    public record MarketSoldPayload(String itemId, int count, int totalEmeralds) implements CustomPacketPayload {
        public static final Type<MarketSoldPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath("villagerjobs", "market_sold"));
        /**
         * itemId, count and totalEmeralds are written and read in that order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MarketSoldPayload> CODEC =
                StreamCodec.of(
                        (buf, v) -> {
                            buf.writeUtf(v.itemId);
                            buf.writeInt(v.count);
                            buf.writeInt(v.totalEmeralds);
                        },
                        (buf) -> new MarketSoldPayload(buf.readUtf(), buf.readInt(), buf.readInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return ID; }
    }
}
