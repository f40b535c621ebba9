// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab and the stacks it shows.
// Building it runs its own vanilla contents, then Fabric's modify-output event for its key, so
// a mod's additions show up in the tab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    /** Where an added stack shows (the stand-in has no search tab, and the mod adds to both). */
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }

    /** Where a tab's contents are put while it is being built. */
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemStack stack) {
            accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }

    private final Consumer<Output> displayItemsGenerator;
    private List<ItemStack> displayItems;

    public CreativeModeTab(Consumer<Output> displayItemsGenerator) {
        this.displayItemsGenerator = displayItemsGenerator;
    }

    /** Rebuilds the contents: the tab's own items, then every listener of its modify-output event. */
    public void buildContents() {
        List<ItemStack> parent = new ArrayList<>();
        Output output = (stack, visibility) -> parent.add(stack);
        displayItemsGenerator.accept(output);
        ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this).orElseThrow();
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output);
        displayItems = Collections.unmodifiableList(parent);
    }

    /** The stacks the tab shows; built on first request (Minecraft builds tabs when the inventory opens). */
    public Collection<ItemStack> getDisplayItems() {
        if (displayItems == null) {
            buildContents();
        }
        return displayItems;
    }

    /** Whether the tab shows a stack of the same item with the same components. */
    public boolean contains(ItemStack stack) {
        return getDisplayItems().stream().anyMatch(shown -> ItemStack.isSameItemSameComponents(shown, stack));
    }
}
