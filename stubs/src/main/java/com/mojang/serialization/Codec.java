// Stand-in for DataFixerUpper's Codec: encodes to and parses from any DynamicOps.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = prim(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Integer> INT = prim(DynamicOps::createInt, (o, t) -> o.getNumberValue(t).map(Number::intValue));

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <A> Codec<A> prim(BiFunction<DynamicOps<Object>, A, Object> enc, BiFunction<DynamicOps<Object>, Object, DataResult<A>> dec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) { return DataResult.success((T) enc.apply((DynamicOps) ops, a)); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T t) { return dec.apply((DynamicOps) ops, t); }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> v + " outside [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    default MapCodec<A> fieldOf(String name) { return optionalFieldOf(name).xmap(o -> o.orElseThrow(() -> new IllegalStateException("No key " + name)), Optional::of); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> c = this;
        return new MapCodec<>() {
            // decode returns the value itself, so a malformed value throws IllegalStateException
            // from getOrThrow. DataFixerUpper's MapCodec decode instead returns a DataResult
            // carrying the error.
            public <T> Optional<A> decode(DynamicOps<T> ops, Map<String, T> map) {
                return Optional.ofNullable(map.get(name)).map(v -> c.parse(ops, v).getOrThrow());
            }

            public <T> void encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> into) {
                value.ifPresent(a -> into.put(name, c.encodeStart(ops, a).getOrThrow()));
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<List<A>> listOf() {
        Codec<A> c = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> list) {
                return DataResult.attempt(() -> ops.createList(list.stream().map(a -> c.encodeStart(ops, a).getOrThrow()).toList()));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(list -> DataResult.attempt(() -> list.stream().map(t -> c.parse(ops, t).getOrThrow()).toList()));
            }
        };
    }

    default <B> Codec<B> flatXmap(Function<? super A, DataResult<B>> to, Function<? super B, DataResult<A>> from) {
        Codec<A> c = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B b) { return from.apply(b).flatMap(a -> c.encodeStart(ops, a)); }
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) { return c.parse(ops, input).flatMap(to); }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
        return flatXmap(to, b -> DataResult.success(from.apply(b)));
    }
}
