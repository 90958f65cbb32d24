// Stand-in for DataFixerUpper's MapCodec: reads and writes some fields of a map (decode throws on bad input).
package com.mojang.serialization;

import com.mojang.serialization.codecs.*;

import java.util.*;
import java.util.function.*;

public abstract class MapCodec<A> {
    public abstract <T> A decode(DynamicOps<T> ops, Map<String, T> map);

    /**
     * Writes the fields into a plain Java map. DataFixerUpper's encode instead adds them to a
     * RecordBuilder and returns that builder.
     */
    public abstract <T> void encode(A value, DynamicOps<T> ops, Map<String, T> into);

    public Codec<A> codec() {
        MapCodec<A> m = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return DataResult.attempt(() -> {
                    Map<String, T> into = new LinkedHashMap<>();
                    m.encode(value, ops, into);
                    return ops.createMap(into);
                });
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(map -> DataResult.attempt(() -> m.decode(ops, map))); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> m = this;
        return new MapCodec<>() {
            public <T> B decode(DynamicOps<T> ops, Map<String, T> map) { return to.apply(m.decode(ops, map)); }
            public <T> void encode(B value, DynamicOps<T> ops, Map<String, T> into) { m.encode(from.apply(value), ops, into); }
        };
    }
}
