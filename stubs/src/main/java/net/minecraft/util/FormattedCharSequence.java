// Stand-in for Minecraft's FormattedCharSequence: one drawable line, here its plain text() and style().
package net.minecraft.util;

import net.minecraft.network.chat.*;

public interface FormattedCharSequence {
    String text();
    static FormattedCharSequence forward(String text, Style style) { return new Line(text, style); }

    record Line(String text, Style style) implements FormattedCharSequence {
    }
}
