// Stand-in for Minecraft's NbtOps: DynamicOps over NBT (booleans as bytes).
package net.minecraft.nbt;

import com.mojang.serialization.*;

import java.util.*;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    /**
     * Gives an empty compound, unlike Minecraft's NbtOps, which gives the end tag.
     */
    public Tag empty() { return new CompoundTag(); }
    public Tag createString(String value) { return new StringTag(value); }
    public DataResult<String> getStringValue(Tag t) { return check(t instanceof StringTag s ? s.value() : null, t); }
    public Tag createInt(int value) { return new NumericTag(Tag.TAG_INT, value); }
    public DataResult<Number> getNumberValue(Tag t) { return check(t instanceof NumericTag n ? n.value() : null, t); }
    public Tag createMap(Map<String, Tag> map) { CompoundTag c = new CompoundTag(); c.putAll(map); return c; }
    public DataResult<Map<String, Tag>> getMap(Tag t) { return check(t instanceof CompoundTag c ? c : null, t); }
    public Tag createList(List<Tag> list) { ListTag l = new ListTag(); l.addAll(list); return l; }
    public DataResult<List<Tag>> getList(Tag t) { return check(t instanceof ListTag l ? l : null, t); }
}
