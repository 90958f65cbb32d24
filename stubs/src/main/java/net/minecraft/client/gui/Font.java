// Stand-in for Minecraft's Font: fixed 6 px glyphs, 9 px lines, word wrapping.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Every character counts as 6 px here, whereas Minecraft measures each glyph's own advance, so
     * narrow letters take less room there.
     */
    public int width(FormattedText text) { return text.getString().length() * GLYPH_WIDTH; }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int max = Math.max(1, maxWidth / GLYPH_WIDTH);
        List<String> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            var line = new StringBuilder();
            for (String word : para.split(" ")) {
                if (!line.isEmpty() && line.length() + word.length() >= max) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                for (; word.length() > max; word = word.substring(max)) out.add(word.substring(0, max));
                line.append(line.isEmpty() ? "" : " ").append(word);
            }
            out.add(line.toString());
        }
        return out.stream().map(s -> FormattedCharSequence.forward(s, Style.EMPTY)).toList();
    }
}
