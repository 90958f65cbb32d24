// Stand-in for DataFixerUpper's DynamicOps: a simplified format adapter (strings, numbers, booleans, maps, lists).
package com.mojang.serialization;

import java.util.*;

public interface DynamicOps<T> {
    T empty();
    T createString(String value);
    DataResult<String> getStringValue(T input);
    T createInt(int value);
    DataResult<Number> getNumberValue(T input);
    T createMap(Map<String, T> map);
    DataResult<Map<String, T>> getMap(T input);
    T createList(List<T> list);
    DataResult<List<T>> getList(T input);

    // The value read from input, or an error when there is none.
    default <R> DataResult<R> check(R value, T input) { return value != null ? DataResult.success(value) : DataResult.error(() -> "Unexpected " + input); }
}
