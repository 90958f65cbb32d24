// Stand-in for Minecraft's Style: here only the text colour.
package net.minecraft.network.chat;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Integer getColor() { return color; }
    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF); }
}
