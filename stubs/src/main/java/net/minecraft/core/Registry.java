// Stand-in for Minecraft's Registry and DefaultedRegistry: ids <-> values, numeric ids and tags; absent ids give the default value, if the registry has one.
package net.minecraft.core;

import net.minecraft.resources.*;
import net.minecraft.tags.*;

import java.util.*;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, String defaultId) {
        this.key = key;
        this.defaultId = defaultId == null ? null : ResourceLocation.parse(defaultId);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { return keys.getOrDefault(value, defaultId); }
    public T get(ResourceLocation id) { return byKey.getOrDefault(id, defaultId == null ? null : byKey.get(defaultId)); }
    /**
     * Unregistered values give -1 even with a default id, unlike Minecraft's defaulted registry,
     * which gives the default value's id.
     */
    public int getId(T value) { return byId.indexOf(value); }
    public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : get(defaultId); }
    public boolean containsKey(ResourceLocation id) { return byKey.containsKey(id); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byKey.keySet()); }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byKey.containsKey(id) || keys.containsKey(value)) throw new IllegalStateException("Duplicate registration " + id);
        byKey.put(id, value);
        keys.put(value, id);
        byId.add(value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { return registry.register(id, value); }
    public void addToTag(TagKey<T> tag, T value) { tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(value); }
    public boolean isInTag(TagKey<T> tag, T value) { return getTagValues(tag).contains(value); }
    public List<T> getTagValues(TagKey<T> tag) { return List.copyOf(tags.getOrDefault(tag, Set.of())); }
    public Iterator<T> iterator() { return Collections.unmodifiableList(byId).iterator(); }
}
