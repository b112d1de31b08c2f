// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): draws one frame of the GUI. It keeps what was drawn, so the
// frame's text can be listed and the frame painted into an image and saved as PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int SCALE = 2;

    private final int width;
    private final int height;
    private final List<Object> drawn = new ArrayList<>();

    private record Fill(int x1, int y1, int x2, int y2, int color) {}

    private record Text(String text, int x, int y, int color, boolean shadow) {}

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    /** Returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Text(text, x, y, color, dropShadow));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, legacy(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = legacy(text);
        drawString(font, s, x - font.width(s) / 2, y, color, true);
    }

    /** A grey box with the item's name beside it. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
        drawn.add(new Text("[" + stack.getHoverName().getString() + "]", x + 20, y + 4, 0xFFCCCCCC, false));
    }

    /** The count, when it isn't 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    /** A box with the entity's name, where the game draws its model. */
    public void renderEntity(LivingEntity entity, int x1, int y1, int x2, int y2) {
        fill(x1, y1, x2, y2, 0xFF2F3F4F);
        String name = entity.getName().getString();
        drawn.add(new Text(name, (x1 + x2) / 2 - name.length() * Font.CHAR_WIDTH / 2, (y1 + y2) / 2 - 4, 0xFFFFFFFF, true));
    }

    /** The frame's text top to bottom, one line for each height, its pieces left to right without § codes. */
    public List<String> lines() {
        Map<Integer, List<Text>> rows = new TreeMap<>();
        for (Object o : drawn) if (o instanceof Text t) rows.computeIfAbsent(t.y, k -> new ArrayList<>()).add(t);
        return rows.values().stream().map(row -> row.stream().sorted(Comparator.comparingInt(Text::x))
                .map(t -> ChatFormatting.stripFormatting(t.text).strip()).filter(s -> !s.isEmpty())
                .collect(Collectors.joining("  "))).filter(s -> !s.isEmpty()).toList();
    }

    /** Paints the frame, twice the GUI size, and writes it as PNG. */
    public void save(Path file) throws IOException {
        BufferedImage image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (Object o : drawn) {
            if (o instanceof Fill f) {
                g.setColor(new Color(f.color, true));
                g.fillRect(f.x1 * SCALE, f.y1 * SCALE, (f.x2 - f.x1) * SCALE, (f.y2 - f.y1) * SCALE);
            } else if (o instanceof Text t) {
                if (t.shadow) paintText(g, t.text, t.x + 1, t.y + 1, t.color, true);
                paintText(g, t.text, t.x, t.y, t.color, false);
            }
        }
        g.dispose();
        ImageIO.write(image, "png", file.toFile());
    }

    /** § colour codes change the colour, §r goes back to the given one, §l makes it bold. */
    private static void paintText(Graphics2D g, String text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int current = base;
        boolean bold = false;
        int cx = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(++i));
                if (f == ChatFormatting.RESET) { current = base; bold = false; }
                else if (f != null && f.isColor()) { current = 0xFF000000 | f.getColor(); bold = false; }
                else if (f == ChatFormatting.BOLD) bold = true;
                continue;
            }
            int argb = shadow ? (current & 0xFF000000) | (current & 0xFCFCFC) >> 2 : current;
            g.setColor(new Color(argb, true));
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, bold ? java.awt.Font.BOLD : java.awt.Font.PLAIN, 8 * SCALE));
            g.drawString(String.valueOf(c), cx * SCALE, (y + 7) * SCALE);
            cx += Font.CHAR_WIDTH;
        }
    }

    private static String legacy(Component text) {
        return text instanceof MutableComponent m ? m.toLegacyString() : text.getString();
    }
}
