// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a button, pressed by a click inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override public void onClick(double mouseX, double mouseY) { onPress.onPress(this); }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        // Flat filled rectangles replace the game's button sprites; the hover tint shows only on
        // active buttons.
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1,
                !active ? 0xFF303030 : isMouseOver(mouseX, mouseY) ? 0xFF7A7AA0 : 0xFF5A5A5A);
        g.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Only bounds is offered; the game's builder also sets tooltips, narration, position and
         * size.
         */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(x, y, width, height, message, onPress); }
    }
}
