// Stand-in for Minecraft's FriendlyByteBuf: client and server share one JVM, so the buffer queues the written values (NBT copied) and reads them back in order.
package net.minecraft.network;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;

import java.util.*;

public class FriendlyByteBuf {
    private final Queue<Object> values = new LinkedList<>();

    private FriendlyByteBuf write(Object value) { values.add(value); return this; }

    @SuppressWarnings("unchecked")
    private <T> T read() { return (T) values.remove(); }

    public FriendlyByteBuf writeVarInt(int v) { return write(v); }
    public int readVarInt() { return read(); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return write(pos); }
    public BlockPos readBlockPos() { return read(); }
    public FriendlyByteBuf writeNbt(CompoundTag tag) { return write(tag == null ? null : tag.copy()); }
    public CompoundTag readNbt() { return read(); }
}
