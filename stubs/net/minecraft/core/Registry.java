// Stand-in for Minecraft's Registry (with MappedRegistry's and DefaultedRegistry's behaviour):
// values keyed by Identifier, kept and iterated in registration order. A registry with a
// default key (items, blocks) answers its default value for an unknown id, as Minecraft's does.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultKey;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> ordered = new ArrayList<>();

    /** {@code defaultKey} may be null for a registry without a default value. */
    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return registry.add(id, value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return registry.add(key.identifier(), value);
    }

    // Every use of a registry first makes sure the vanilla content is in, so vanilla entries
    // come before a mod's and a lookup never sees a half-filled registry.
    private static void ensureLoaded() {
        BuiltInRegistries.bootStrap();
    }

    /** Adds an entry; ids and values may each be registered once, as in Minecraft. */
    private synchronized <V extends T> V add(Identifier id, V value) {
        ensureLoaded();
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.identifier());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.identifier());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        ordered.add(value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** The value's id; for a defaulted registry an unregistered value gives the default id. */
    public Identifier getKey(T value) {
        ensureLoaded();
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder.key().identifier() : defaultKey;
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        ensureLoaded();
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    /** The value under {@code id}: the default value (or null without one) when there is none. */
    public T getValue(Identifier id) {
        ensureLoaded();
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        if (holder == null && defaultKey != null) {
            holder = byId.get(defaultKey);
        }
        return holder != null ? holder.value() : null;
    }

    public T getValueOrThrow(ResourceKey<T> key) {
        return getOrThrow(key).value();
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        ensureLoaded();
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new NoSuchElementException("Missing " + key));
    }

    public boolean containsKey(Identifier id) {
        ensureLoaded();
        return byId.containsKey(id);
    }

    /** The registry's Reference for a registered value, else a direct holder around it. */
    public Holder<T> wrapAsHolder(T value) {
        ensureLoaded();
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Stream<T> stream() {
        ensureLoaded();
        return List.copyOf(ordered).stream();
    }

    @Override
    public Iterator<T> iterator() {
        ensureLoaded();
        return List.copyOf(ordered).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
