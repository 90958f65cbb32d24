// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a map codec from 2, 3, 4 or 6 fields and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.kinds.*;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;

import java.util.*;
import java.util.function.*;

@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> codec) implements App<RecordCodecBuilder.Mu<O>, F> {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

    public interface Mu<O> {
    }

    public static final class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(App<Mu<O>, T1> a, App<Mu<O>, T2> b) { return new P2<>(List.of(a, b)); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(App<Mu<O>, T1> a, App<Mu<O>, T2> b, App<Mu<O>, T3> c) { return new P3<>(List.of(a, b, c)); }
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(App<Mu<O>, T1> a, App<Mu<O>, T2> b, App<Mu<O>, T3> c, App<Mu<O>, T4> d) {
            return new P4<>(List.of(a, b, c, d));
        }
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(App<Mu<O>, T1> a, App<Mu<O>, T2> b, App<Mu<O>, T3> c,
                App<Mu<O>, T4> d, App<Mu<O>, T5> e, App<Mu<O>, T6> f) {
            return new P6<>(List.of(a, b, c, d, e, f));
        }
    }

    static <O, R> RecordCodecBuilder<O, R> build(List<App<Mu<O>, ?>> apps, Function<Object[], R> ctor) {
        var fields = (List<RecordCodecBuilder<O, Object>>) (List<?>) apps;
        return new RecordCodecBuilder<>(null, new MapCodec<>() {
            // Decodes the fields in order and stops at the first one that throws. DataFixerUpper's
            // RecordCodecBuilder instead merges the DataResult of every field, error messages
            // included.
            public <T> R decode(DynamicOps<T> ops, Map<String, T> map) { return ctor.apply(fields.stream().map(f -> f.codec.decode(ops, map)).toArray()); }
            public <T> void encode(R value, DynamicOps<T> ops, Map<String, T> into) { fields.forEach(f -> f.codec.encode(f.getter.apply((O) value), ops, into)); }
        });
    }

    public record P2<O, T1, T2>(List<App<Mu<O>, ?>> f) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, BiFunction<T1, T2, R> g) { return build(f, a -> g.apply((T1) a[0], (T2) a[1])); }
    }

    public record P3<O, T1, T2, T3>(List<App<Mu<O>, ?>> f) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function3<T1, T2, T3, R> g) { return build(f, a -> g.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
    }

    public record P4<O, T1, T2, T3, T4>(List<App<Mu<O>, ?>> f) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function4<T1, T2, T3, T4, R> g) {
            return build(f, a -> g.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(List<App<Mu<O>, ?>> f) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function6<T1, T2, T3, T4, T5, T6, R> g) {
            return build(f, a -> g.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }
}
