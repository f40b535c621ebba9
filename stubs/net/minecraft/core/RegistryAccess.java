// Stand-in for Minecraft's RegistryAccess: the registries a world sees, built-in and
// data-driven, looked up by registry key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public interface RegistryAccess {
    <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    /**
     * Stand-in for the registries a server loads from its built-in data pack: every built-in
     * registry plus the vanilla enchantments. One shared instance, so the server and its client
     * hand out the same holders.
     */
    static RegistryAccess builtin() {
        return Vanilla.INSTANCE;
    }

    final class Vanilla implements RegistryAccess {
        static final Vanilla INSTANCE = new Vanilla();
        private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

        private Vanilla() {
            Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, null);
            Enchantments.bootstrap(enchantments);
            for (Registry<?> registry : new Registry<?>[] {BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                    BuiltInRegistries.POTION, BuiltInRegistries.VILLAGER_PROFESSION,
                    BuiltInRegistries.CREATIVE_MODE_TAB, enchantments}) {
                registries.put(registry.key(), registry);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> registry = registries.get(key);
            if (registry == null) {
                throw new IllegalStateException("Missing registry: " + key);
            }
            return (Registry<E>) registry;
        }
    }
}
