// Stand-in for Minecraft's Button: a widget that runs its OnPress when clicked (subclasses draw it).
package net.minecraft.client.gui.components;

public abstract class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int width, int height, OnPress onPress) {
        super(width, height);
        this.onPress = onPress;
    }

    public void onClick(double mouseX, double mouseY) { onPress.onPress(this); }

    public interface OnPress {
        void onPress(Button button);
    }
}
