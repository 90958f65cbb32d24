// Stand-in for Minecraft's ChatFormatting: the text colours Applied Dire uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(0x00AA00), GRAY(0xAAAAAA), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
