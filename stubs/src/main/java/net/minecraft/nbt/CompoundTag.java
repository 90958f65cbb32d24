// Stand-in for Minecraft's CompoundTag: named tags; getters give 0/""/empty for absent or mistyped keys.
package net.minecraft.nbt;

import java.util.*;

/**
 * Keys keep insertion order here, which Minecraft's hash-backed tag does not.
 */
public class CompoundTag extends LinkedHashMap<String, Tag> implements Tag {
    public byte getId() { return TAG_COMPOUND; }
    public void putInt(String key, int value) { put(key, new NumericTag(TAG_INT, value)); }
    public void putLong(String key, long value) { put(key, new NumericTag(TAG_LONG, value)); }
    public void putDouble(String key, double value) { put(key, new NumericTag(TAG_DOUBLE, value)); }
    public void putBoolean(String key, boolean value) { put(key, new NumericTag(TAG_BYTE, (byte) (value ? 1 : 0))); }
    public void putString(String key, String value) { put(key, new StringTag(value)); }
    public boolean contains(String key) { return containsKey(key); }
    private Number number(String key) { return get(key) instanceof NumericTag n ? n.value() : 0; }
    /**
     * A double tag read as an int truncates toward zero here (-1.5 gives -1), while Minecraft's
     * DoubleTag floors it (-2).
     */
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public String getString(String key) { return get(key) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag getCompound(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int type) { return get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag(); }

    @Override
    public CompoundTag copy() { CompoundTag c = new CompoundTag(); forEach((k, v) -> c.put(k, v.copy())); return c; }
}
