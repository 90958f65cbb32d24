// Stand-in for Minecraft's ComponentSerialization: components as {"text"|"translate", "with", "color", "extra"} maps.
package net.minecraft.network.chat;

import com.mojang.serialization.*;

import java.util.*;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component c) { return DataResult.success(encode(ops, (MutableComponent) c)); }
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) { return DataResult.attempt(() -> decode(ops, input)); }
    };

    // Translation arguments that are not components are written as literal components.
    private static <T> T encode(DynamicOps<T> ops, MutableComponent c) {
        Map<String, T> m = new LinkedHashMap<>();
        m.put(c.key == null ? "text" : "translate", ops.createString(c.key == null ? c.text : c.key));
        if (c.args.length > 0) m.put("with", encodeAll(ops, Arrays.stream(c.args).map(a -> a instanceof Component x ? x : Component.literal(String.valueOf(a))).toList()));
        // Colours are always written as #RRGGBB hex, whereas Minecraft writes named chat colours
        // by name, and decoding here accepts only the hex form.
        if (c.style.color() != null) m.put("color", ops.createString(String.format("#%06X", c.style.color())));
        if (!c.siblings.isEmpty()) m.put("extra", encodeAll(ops, c.siblings));
        return ops.createMap(m);
    }

    private static <T> T encodeAll(DynamicOps<T> ops, List<Component> list) { return ops.createList(list.stream().map(x -> encode(ops, (MutableComponent) x)).toList()); }

    private static <T> MutableComponent decode(DynamicOps<T> ops, T input) {
        Map<String, T> m = ops.getMap(input).getOrThrow();
        T key = m.get("translate"), color = m.get("color");
        MutableComponent c = key != null ? Component.translatable(ops.getStringValue(key).getOrThrow(), list(ops, m.get("with")).stream().map(a -> decode(ops, a)).toArray())
                : Component.literal(ops.getStringValue(m.get("text")).getOrThrow());
        if (color != null) c.withStyle(st -> st.withColor(Integer.parseInt(ops.getStringValue(color).getOrThrow().substring(1), 16)));
        list(ops, m.get("extra")).forEach(e -> c.append(decode(ops, e)));
        return c;
    }

    private static <T> List<T> list(DynamicOps<T> ops, T t) { return t == null ? List.of() : ops.getList(t).getOrThrow(); }
}
