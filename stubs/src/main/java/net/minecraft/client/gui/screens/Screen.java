// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a screen with widgets, taking mouse and key input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Sizes the screen, clears its widgets and runs init(). */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Draws the background, then the widgets. */
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : widgets) widget.render(g, mouseX, mouseY, partialTick);
    }

    /** Dims what is behind the screen. */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBlurredBackground(partialTick);
        g.fill(0, 0, width, height, 0x80101010);
    }

    protected void renderBlurredBackground(float partialTick) {}

    /** The first widget that takes the click. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public void onClose() { minecraft.setScreen(null); }

    /** Called when another screen, or none, replaces this one. */
    public void removed() {}

    public boolean isPauseScreen() { return true; }
}
