package com.nortevel.villagerjobs.marketplace;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * A single item listing on the player marketplace.
 *
 * @param id             unique listing id
 * @param sellerUuid     uuid of the player who listed it
 * @param sellerName     display name captured at create time
 * @param itemId         registry id of the listed item
 * @param count          how many items are being sold
 * @param pricePerItem   emeralds-per-item the seller asked for
 * @param chancePercent  per-roll chance of selling (1..100)
 * @param createdAtGameTime game tick when listed
 */
public record MarketListing(
        UUID id,
        UUID sellerUuid,
        String sellerName,
        String itemId,
        int count,
        int pricePerItem,
        int chancePercent,
        long createdAtGameTime
) {
    public static final Codec<MarketListing> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("id").forGetter(l -> l.id.toString()),
            Codec.STRING.fieldOf("seller_uuid").forGetter(l -> l.sellerUuid.toString()),
            Codec.STRING.fieldOf("seller_name").orElse("?").forGetter(MarketListing::sellerName),
            Codec.STRING.fieldOf("item_id").forGetter(MarketListing::itemId),
            Codec.INT.fieldOf("count").forGetter(MarketListing::count),
            Codec.INT.fieldOf("price_per_item").forGetter(MarketListing::pricePerItem),
            Codec.INT.fieldOf("chance_percent").forGetter(MarketListing::chancePercent),
            Codec.LONG.fieldOf("created_at").orElse(0L).forGetter(MarketListing::createdAtGameTime)
    ).apply(inst, (idStr, sellerStr, sellerName, itemId, count, price, chance, createdAt) ->
            new MarketListing(
                    UUID.fromString(idStr),
                    UUID.fromString(sellerStr),
                    sellerName,
                    itemId,
                    count,
                    price,
                    chance,
                    createdAt
            )
    ));

    public static final StreamCodec<RegistryFriendlyByteBuf, MarketListing> STREAM_CODEC =
            StreamCodec.of(
                    (buf, value) -> {
                        buf.writeUtf(value.id.toString());
                        buf.writeUtf(value.sellerUuid.toString());
                        buf.writeUtf(value.sellerName);
                        buf.writeUtf(value.itemId);
                        buf.writeInt(value.count);
                        buf.writeInt(value.pricePerItem);
                        buf.writeInt(value.chancePercent);
                        buf.writeLong(value.createdAtGameTime);
                    },
                    buf -> new MarketListing(
                            UUID.fromString(buf.readUtf()),
                            UUID.fromString(buf.readUtf()),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readLong()
                    )
            );

    /** Total emerald value if fully sold. */
    public int totalPrice() {
        return pricePerItem * count;
    }
}
