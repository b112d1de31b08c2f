// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the GUI font, 6 pixels a character.
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** The width of the text without its § codes. */
    public int width(String text) {
        String plain = ChatFormatting.stripFormatting(text);
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }
}
