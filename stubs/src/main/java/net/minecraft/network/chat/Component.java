// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a piece of chat or screen text.
package net.minecraft.network.chat;

public interface Component {
    /** The text without the codes of its styles. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }
}
