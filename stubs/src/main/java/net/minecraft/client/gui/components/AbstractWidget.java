// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a widget on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x;
    private int y;
    protected final int width;
    protected final int height;
    private Component message;
    public boolean visible = true;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The game's widget also requires active here; this stub checks only visibility.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public abstract void render(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    /** A left click on a visible, active widget. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // No click sound is played, unlike the game's widget.
        if (!active || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public void onClick(double mouseX, double mouseY) {}
}
