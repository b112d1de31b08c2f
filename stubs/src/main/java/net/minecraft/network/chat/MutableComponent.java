// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): literal or translated text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /**
     * Only %s, %N$s and %% are recognised; any other % sequence stays as plain text, where the
     * game treats it as a format error.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * Formats pile up in a list, so two colours are both kept and both written by toLegacyString,
     * whereas the game's style keeps only the last colour.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String getString() { return render("", false); }

    /** The text with its styles as § codes (colours before formats), as the stand-in draws it. */
    public String toLegacyString() { return render("", true); }

    private String render(String inherited, boolean codes) {
        StringBuilder own = new StringBuilder(codes ? inherited : "");
        if (codes) {
            style.stream().filter(ChatFormatting::isColor).forEach(own::append);
            style.stream().filter(f -> !f.isColor()).forEach(own::append);
        }
        StringBuilder out = new StringBuilder(own);
        if (text != null) out.append(text);
        else translate(out, own.toString(), codes);
        for (Component sibling : siblings) out.append(renderPart(sibling, own.toString(), codes)).append(own);
        return out.toString();
    }

    /** Fills %s and %N$s with the arguments; a key without a translation shows the key. */
    private void translate(StringBuilder out, String own, boolean codes) {
        String pattern = Language.getInstance().getOrDefault(key);
        Matcher m = ARG.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            if (m.group().equals("%%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) out.append(renderPart(args[index], own, codes)).append(own);
        }
        out.append(pattern.substring(last));
    }

    private static String renderPart(Object part, String own, boolean codes) {
        return part instanceof MutableComponent c ? c.render(own, codes)
                : part instanceof Component c ? c.getString() : String.valueOf(part);
    }

    @Override public String toString() { return getString(); }
}
