/*
 * Draws a centered, scrollable window listing the biome ids a mob can spawn in, and returns to the
 * screen that opened it when closed. `init` places a single close button in the footer. `render`
 * redraws the whole window every frame from the `scroll` field, which `mouseScrolled` moves one
 * row per wheel step. Each id is split into namespace and path to find a translated name, and ids
 * outside the `minecraft` namespace get a different colour and a namespace tag. `render` and
 * `mouseScrolled` both work out how many rows fit, so their list-height arithmetic must stay the
 * same.
 */
package com.bradevan.renrisquest.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * فهرست بیوم‌های اسپاون یک موجود:
 *  - هیدر تیره + خط زیرین
 *  - ناحیه لیست با ردیف‌بندی زوج/فرد
 *  - نوار اسکرول
 *  - دکمه بستن در فوتر
 */
public class BiomeListScreen extends Screen {

    /**
     * Screen shown again by `onClose`; it is never drawn by this class.
     */
    private final Screen parent;
    private final String mobName;
    private final List<String> biomes;
    /**
     * Index of the first biome drawn; `mouseScrolled` keeps it between 0 and `biomes.size() -
     * visCount`.
     */
    private int scroll = 0;

    // ── ابعاد ─────────────────────────────────────────────────────
    private static final int WIN_W     = 320;
    private static final int WIN_H     = 240;
    private static final int HDR_H     = 32;
    private static final int FTR_H     = 34;   // ارتفاع فوتر دکمه بستن
    private static final int ROW_H     = 13;
    private static final int PAD       = 8;
    private static final int SB_W      = 5;

    // ── پالت رنگ ──────────────────────────────────────────────────
    private static final int C_OVERLAY  = 0xC0000000;  // overlay نیمه‌شفاف سیاه
    private static final int C_WIN      = 0xFF0D1820;  // پس‌زمینه پنجره
    private static final int C_BORDER   = 0xFF44AADD;  // لایه داخلی حاشیه
    private static final int C_BORDER2  = 0xFF1A5080;  // لایه بیرونی حاشیه
    private static final int C_HDR      = 0xFF081420;  // هیدر
    private static final int C_HDR_LINE = 0xFF44AADD;  // خط زیر هیدر — با حاشیه یکسان
    private static final int C_FTR      = 0xFF060E14;  // فوتر
    private static final int C_ROW_EVEN = 0xFF0A1820;  // ردیف زوج
    private static final int C_ROW_ODD  = 0xFF0D1E28;  // ردیف فرد
    private static final int C_ROW_HOV  = 0xFF183244;  // ردیف hover
    private static final int C_VANILLA  = 0xFF66EE88;  // سبز — بیوم‌های وانیلا
    private static final int C_MOD      = 0xFF66CCFF;  // آبی — بیوم‌های مود
    private static final int C_NS       = 0xFF336688;
    private static final int C_SCROLLBG = 0xFF040C10;  // پس‌زمینه نوار اسکرول
    private static final int C_SCROLLFG = 0xFF2266AA;  // دستگیره نوار اسکرول

    /**
     * The title passed to `super` is empty because `render` draws its own heading; the biome list
     * is kept as the reference given, not copied.
     */
    public BiomeListScreen(Screen parent, String mobName, List<String> biomes) {
        super(Component.empty());
        this.parent  = parent;
        this.mobName = mobName;
        this.biomes  = biomes;
    }

    @Override
    protected void init() {
        // The button is centred vertically in the footer: y = wy + 240 - 34 + (34 - 20) / 2 = wy +
        // 213, and it spans 320 - 16 = 304 px.
        int wx = (width  - WIN_W) / 2;
        int wy = (height - WIN_H) / 2;

        // ═══ دکمه بستن ═══════════════════════════════════════════════
        addRenderableWidget(
            Button.builder(
                Component.translatable("gui.questboard.biomelist.close"),
                btn -> onClose())
            .bounds(wx + PAD, wy + WIN_H - FTR_H + (FTR_H - 20) / 2, WIN_W - PAD * 2, 20)
            .build()
        );
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Recomputed each frame from the current screen size, so the window stays centred after a
        // resize without calling `init` again.
        int wx = (width  - WIN_W) / 2;
        int wy = (height - WIN_H) / 2;

        // ── پس‌زمینه کل صفحه ─────────────────────────────────────────
        g.fill(0, 0, width, height, 0xFF111111);

        // ── حاشیه دولایه ────────────────────────────────────────────
        g.fill(wx - 2, wy - 2, wx + WIN_W + 2, wy + WIN_H + 2, C_BORDER2);
        g.fill(wx - 1, wy - 1, wx + WIN_W + 1, wy + WIN_H + 1, C_BORDER);
        g.fill(wx,     wy,     wx + WIN_W,     wy + WIN_H,     C_WIN);

        // ── هیدر — پس‌زمینه تیره + خط زیرین ─────────────────────────
        g.fill(wx, wy,          wx + WIN_W, wy + HDR_H,     C_HDR);
        g.fill(wx, wy + HDR_H - 1, wx + WIN_W, wy + HDR_H, C_HDR_LINE);

        // تیتر + تعداد
        String title = "§b✦  " + mobName;
        g.drawCenteredString(font, Component.literal(title), wx+WIN_W/2, wy+6, 0xFFFFFFFF);
        Component sub = biomes.isEmpty()
            ? Component.translatable("gui.questboard.biomelist.no_data")
            : Component.translatable("gui.questboard.biomelist.count", biomes.size());
        g.drawCenteredString(font, sub, wx+WIN_W/2, wy+19, 0xFFAAAAAA);

        // ── ناحیه لیست ──────────────────────────────────────────────
        int listTop  = wy + HDR_H + 2;
        int listBot  = wy + WIN_H - FTR_H - 2;
        // With the constants this is 240 - 34 - 32 - 4 = 170 px.
        int listH    = listBot - listTop;
        // The width is 8 px narrower than the padded area, leaving a gutter on the right for the
        // scrollbar: rows end at wx+304, and the bar starts at wx+307.
        int listW    = WIN_W - PAD*2 - 8;
        // Integer division means 170 / 13 = 13 whole rows; a partly visible 14th row is never
        // drawn.
        int visCount = listH / ROW_H;

        // پس‌زمینه لیست
        g.fill(wx+PAD, listTop, wx+WIN_W-PAD, listBot, 0xFF070F16);

        if (biomes.isEmpty()) {
            g.drawCenteredString(font, Component.translatable("gui.questboard.biomelist.no_spawn"),
                wx+WIN_W/2, listTop+(listH/2)-4, 0xFF666666);
            g.drawCenteredString(font, Component.translatable("gui.questboard.biomelist.structure_only"),
                wx+WIN_W/2, listTop+(listH/2)+8, 0xFF444444);
        } else {
            // This clamps the last row to the list size, so a short list or a scroll near the end
            // never reads past it.
            int end = Math.min(scroll + visCount, biomes.size());
            for (int i = scroll; i < end; i++) {
                String bid  = biomes.get(i);
                // An id such as `foo:bar_lake` gives namespace `foo` and path `bar_lake`; an id
                // without a colon is treated as `minecraft`.
                String ns   = bid.contains(":") ? bid.split(":")[0] : "minecraft";
                String path = bid.contains(":") ? bid.split(":")[1] : bid;
                boolean isMod    = !ns.equals("minecraft");
                String  transKey = "biome." + ns + "." + path;
                String  bname;
                // Uses the `biome.<ns>.<path>` language key when it exists; otherwise the path is
                // shown with underscores turned into spaces (`bar_lake` becomes `bar lake`).
                if (I18n.exists(transKey)) {
                    bname = I18n.get(transKey);
                } else {
                    bname = path.replace('_', ' ');
                }

                // Rows are placed by their offset from `scroll`, so the first visible row always
                // sits at `listTop`.
                int ry  = listTop + (i - scroll) * ROW_H;
                // The hover test covers only the row width, not the scrollbar gutter.
                boolean hov = mx >= wx+PAD && mx < wx+PAD+listW
                           && my >= ry     && my < ry+ROW_H;

                // ردیف‌بندی زوج/فرد
                int rowBg = hov ? C_ROW_HOV : (i % 2 == 0 ? C_ROW_EVEN : C_ROW_ODD);
                g.fill(wx+PAD, ry, wx+PAD+listW, ry+ROW_H, rowBg);

                int txtColor = isMod ? C_MOD : C_VANILLA;
                String bullet = isMod ? "§b◆ " : "§a◆ ";
                g.drawString(font, bullet + bname, wx+PAD+4, ry+3, txtColor, false);

                // Modded entries get a namespace tag right-aligned 2 px inside the row's right
                // edge.
                if (isMod) {
                    String nsLabel = "[" + ns + "]";
                    int nsX = wx+PAD + listW - font.width(nsLabel) - 2;
                    g.drawString(font, Component.literal(nsLabel).withStyle(ChatFormatting.DARK_AQUA),
                        nsX, ry+3, C_NS, false);
                }
                // خط جداکننده ردیف
                if (i < end-1)
                    g.fill(wx+PAD+2, ry+ROW_H-1, wx+PAD+listW-2, ry+ROW_H, C_ROW_EVEN);
            }

            // نوار اسکرول
            if (biomes.size() > visCount) {
                int sbX    = wx + WIN_W - PAD - SB_W;
                // The thumb is proportional to the visible fraction, but at least 14 px tall. For
                // 20 biomes: 170 * 13 / 20 = 110 px.
                int sbH    = Math.max(14, listH * visCount / biomes.size());
                // The thumb travels over `listH - sbH`. For 20 biomes at the maximum scroll of 7:
                // (170 - 110) * 7 / 7 = 60, so it ends exactly at `listBot`. `Math.max(1, …)`
                // keeps the divisor above zero.
                int sbY    = listTop + (listH - sbH) * scroll / Math.max(1, biomes.size()-visCount);
                g.fill(sbX, listTop, sbX+SB_W, listBot, C_SCROLLBG);
                g.fill(sbX+1, sbY, sbX+SB_W-1, sbY+sbH, C_SCROLLFG);
            }
        }

        // ── فوتر — خط بالا + پس‌زمینه تیره ───────────────────────────
        g.fill(wx, wy+WIN_H-FTR_H,   wx+WIN_W, wy+WIN_H-FTR_H+1, C_HDR_LINE);
        g.fill(wx, wy+WIN_H-FTR_H+1, wx+WIN_W, wy+WIN_H,         C_FTR);

        // Widgets are drawn last, so the close button appears on top of the footer fill.
        super.render(g, mx, my, pt);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // This must equal `render`'s `listBot - listTop` (170 px, 13 rows), or scrolling could
        // stop early or run past the last full page.
        int listH    = WIN_H - HDR_H - FTR_H - 4;
        int visCount = listH / ROW_H;
        // A negative vertical delta moves down the list, capped at `size - visCount` and at least
        // 0. For 20 biomes the cap is 7.
        if (sy < 0) scroll = Math.min(scroll+1, Math.max(0, biomes.size()-visCount));
        else        scroll = Math.max(0, scroll-1);
        // The event is always reported as handled, even when the scroll is already at a limit.
        return true;
    }

    /**
     * The inherited blur is replaced with nothing, since `render` fills the whole screen itself.
     */
    @Override protected void renderBlurredBackground(float pt) {}
    /**
     * Opening this screen does not pause a single-player game.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
