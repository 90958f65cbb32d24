// Stand-in for Minecraft's MutableComponent: the one Component class; getString resolves translations via Language.
package net.minecraft.network.chat;

import net.minecraft.*;
import net.minecraft.locale.*;

import java.util.*;
import java.util.function.*;

public class MutableComponent implements Component {
    final String text, key;
    final Object[] args;
    final List<Component> siblings = new ArrayList<>();
    Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object... args) { this.text = text; this.key = key; this.args = args; }
    public Style getStyle() { return style; }
    public MutableComponent withStyle(UnaryOperator<Style> f) { style = f.apply(style); return this; }
    public MutableComponent withStyle(ChatFormatting format) { return withStyle(s -> s.withColor(format.getColor())); }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args).withStyle(s -> style);
        c.siblings.addAll(siblings);
        return c;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    // Fills %s, %d and %1$s from args; a key whose arguments don't fit is shown as it is.
    private String format(String format) {
        try {
            // Turning %d into %s lets %d keys format here, while Minecraft's translatable text
            // accepts only %s and %n$s and shows other text unfilled.
            return String.format(format.replaceAll("%(\\d+\\$)?d", "%$1s"), Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
