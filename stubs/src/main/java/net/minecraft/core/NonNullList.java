// Stand-in for Minecraft's NonNullList: a plain growable list here (nulls are not checked).
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends ArrayList<E> {
    public static <E> NonNullList<E> create() { return new NonNullList<>(); }

    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... elements) { NonNullList<E> l = create(); Collections.addAll(l, elements); return l; }
}
