// Stand-in for NeoForge's ModConfigSpec: dotted config paths with defaults and ranges, loaded by the host.
package net.neoforged.neoforge.common;

import java.util.*;
import java.util.function.*;

/**
 * Builds config values whose paths join the pushed sections with dots; load then sets every value
 * from the overrides or its default, and values can be read only after a load.
 */
public final class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private boolean loaded;

    public boolean isLoaded() { return loaded; }

    // Values not in the overrides read their defaults; numbers are clamped to their range.
    public void load(Map<String, Object> overrides) {
        values.forEach(v -> v.value = overrides.containsKey(v.path) ? v.correct.apply(overrides.get(v.path)) : v.defaultValue);
        loaded = true;
    }

    public static final class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String prefix = "";

        /**
         * The comment is dropped; NeoForge writes it into the config file.
         */
        public Builder comment(String comment) { return this; }

        public Builder push(String path) { prefix += path + "."; return this; }

        public Builder pop() { prefix = prefix.substring(0, prefix.lastIndexOf('.', prefix.length() - 2) + 1); return this; }

        private <V extends ConfigValue<?>> V add(V v, String path, Object defaultValue, Function<Object, ?> correct) {
            v.spec = spec;
            v.path = prefix + path;
            v.defaultValue = defaultValue;
            v.correct = correct;
            spec.values.add(v);
            return v;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(), path, defaultValue, v -> Math.clamp(((Number) v).longValue(), min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(), path, defaultValue, v -> Math.clamp(((Number) v).doubleValue(), min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(), path, defaultValue, v -> v); }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(), path, defaultValue, v -> v); }

        public ModConfigSpec build() { return spec; }
    }

    public static class ConfigValue<T> {
        ModConfigSpec spec;
        String path;
        Object defaultValue, value;
        Function<Object, ?> correct;

        public T get() {
            if (!spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) value;
        }

        public T getDefault() { return (T) defaultValue; }
    }

    public static class IntValue extends ConfigValue<Integer> {}

    public static class DoubleValue extends ConfigValue<Double> {}

    public static class BooleanValue extends ConfigValue<Boolean> {
        public boolean isTrue() { return get(); }
    }
}
