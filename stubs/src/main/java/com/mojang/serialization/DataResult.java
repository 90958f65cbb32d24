// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

public record DataResult<R>(R value, String message) {
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    // Runs f, turning a failure inside it (such as getOrThrow on an error) into an error result.
    public static <R> DataResult<R> attempt(Supplier<R> f) {
        try {
            return success(f.get());
        } catch (RuntimeException e) {
            return new DataResult<>(null, e.toString());
        }
    }

    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }

    public R getOrThrow() { if (message != null) throw new IllegalStateException(message); return value; }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return flatMap(v -> success(f.apply(v))); }
    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) { return message == null ? f.apply(value) : new DataResult<>(null, message); }
}
