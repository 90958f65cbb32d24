// Stand-in for Minecraft's number tags (ByteTag, IntTag, LongTag, DoubleTag): one immutable class told apart by its type id.
package net.minecraft.nbt;

public record NumericTag(byte getId, Number value) implements Tag {
}
