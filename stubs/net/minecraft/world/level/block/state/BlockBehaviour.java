// Stand-in for Minecraft's BlockBehaviour: what every block has (its properties and its
// states) and the hooks a block overrides, such as using it with an empty hand.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final ResourceKey<Block> id;
    // The block's state properties and its states, one object per combination of values, so
    // states compare with == as in Minecraft.
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    protected BlockBehaviour(Properties properties) {
        // Minecraft refuses a block made without its id; the id and the registry entry must match.
        if (properties.id == null) {
            throw new NullPointerException("Block id not set");
        }
        this.properties = properties;
        this.id = properties.id;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        // Each property starts at its first value until the block registers another default.
        Map<Property<?>, Comparable<?>> firstValues = new LinkedHashMap<>();
        for (Property<?> property : builder.properties) {
            firstValues.put(property, property.getPossibleValues().getFirst());
        }
        this.defaultState = stateOf(firstValues);
    }

    /** Declares the block's state properties; called once while the block is made. */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /** Using the block with an empty hand (or an item that does nothing with it). */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Stand-in for the block's loot table: what breaking this state drops (Properties.drops or
     * dropsLike, else the block's own item, unless noLootTable).
     */
    protected List<ItemStack> getLoot(BlockState state, BlockEntity blockEntity, Random random) {
        if (properties.dropsSelf) {
            Item item = ((Block) this).asItem();
            return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
        }
        return properties.drops == null ? List.of() : List.of(new ItemStack(properties.drops.get(), properties.dropCount));
    }

    /** The state of this block with these values, made once and then shared. */
    BlockState stateOf(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState((Block) this, values));
    }

    public static class Properties {
        ResourceKey<Block> id;
        boolean air;
        boolean occludes = true;
        // Stand-in for the block's loot table: what it drops when broken (null drops nothing).
        Supplier<? extends ItemLike> drops;
        int dropCount = 1;
        boolean dropsSelf = true;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        // Map colour, strength and sound are taken but not kept: nothing in the stand-in reads them.
        public Properties mapColor(MapColor mapColor) {
            return this;
        }

        public Properties strength(float strength) {
            return this;
        }

        public Properties sound(SoundType soundType) {
            return this;
        }

        /** Not a full opaque cube: nothing stands on it as on solid ground (glass, crops, doors). */
        public Properties noOcclusion() {
            this.occludes = false;
            return this;
        }

        /** Walked through, so not solid ground either (collision itself is not modelled). */
        public Properties noCollision() {
            return noOcclusion();
        }

        public Properties air() {
            this.air = true;
            return noCollision().noLootTable();
        }

        public Properties noLootTable() {
            this.dropsSelf = false;
            this.drops = null;
            return this;
        }

        /** Drops what {@code block} drops (its item), as cauldrons drop a cauldron. */
        public Properties dropsLike(Block block) {
            return drops(() -> block, 1);
        }

        /** Stand-in for a loot table: breaking the block drops {@code count} of {@code item}. */
        public Properties drops(Supplier<? extends ItemLike> item, int count) {
            this.dropsSelf = false;
            this.drops = item;
            this.dropCount = count;
            return this;
        }
    }
}
