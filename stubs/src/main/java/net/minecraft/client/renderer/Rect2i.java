// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a rectangle.
package net.minecraft.client.renderer;

public record Rect2i(int getX, int getY, int getWidth, int getHeight) {
    public boolean contains(int x, int y) { return x >= getX && x < getX + getWidth && y >= getY && y < getY + getHeight; }
}
