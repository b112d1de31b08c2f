// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the inventory screen's entity drawing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {}

    /** Draws the entity in the box; the stand-in draws no model, so scale, offset and mouse don't matter. */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale,
                                                           float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        g.renderEntity(entity, x1, y1, x2, y2);
    }
}
