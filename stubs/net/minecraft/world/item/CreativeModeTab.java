// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab and the stacks it shows.
// Building it runs its own vanilla contents, then Fabric's modify-output event for its key, so
// a mod's additions show up in the tab and, by their visibility, in the search tab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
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

    private final Component displayName;
    private final Consumer<Output> displayItemsGenerator;
    private List<ItemStack> displayItems;
    private List<ItemStack> searchTabDisplayItems;

    public CreativeModeTab(Component displayName, Consumer<Output> displayItemsGenerator) {
        this.displayName = displayName;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public Component getDisplayName() {
        return displayName;
    }

    /** Rebuilds the contents: the tab's own items, then every listener of its modify-output event. */
    public void buildContents() {
        List<ItemStack> parent = new ArrayList<>();
        List<ItemStack> search = new ArrayList<>();
        Output output = (stack, visibility) -> {
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) {
                parent.add(stack);
            }
            if (visibility != TabVisibility.PARENT_TAB_ONLY) {
                search.add(stack);
            }
        };
        displayItemsGenerator.accept(output);
        ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this).orElseThrow();
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output);
        displayItems = Collections.unmodifiableList(parent);
        searchTabDisplayItems = Collections.unmodifiableList(search);
    }

    /** The stacks the tab shows; built on first request (Minecraft builds tabs when the inventory opens). */
    public Collection<ItemStack> getDisplayItems() {
        if (displayItems == null) {
            buildContents();
        }
        return displayItems;
    }

    public Collection<ItemStack> getSearchTabDisplayItems() {
        if (searchTabDisplayItems == null) {
            buildContents();
        }
        return searchTabDisplayItems;
    }

    /** Whether the tab shows a stack of the same item with the same components. */
    public boolean contains(ItemStack stack) {
        return getDisplayItems().stream().anyMatch(shown -> ItemStack.isSameItemSameComponents(shown, stack));
    }
}
