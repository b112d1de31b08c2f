/*
 * Draws a four-page quest board screen over a container menu: a tab bar, a page header, a
 * scrollable quest list on the left and a detail panel for the selected quest on the right, and
 * sends accept or remove requests to the server. The fields currentPage, sel and scroll are shared
 * by drawing, clicking and the button callbacks, and every method that reads the selected quest
 * re-checks sel against the page's current list, which the menu supplies and may change between
 * frames. Each frame, render runs renderBg, which calls drawTabBar, drawHeader, drawList and
 * drawDetail in that order, and then re-anchors the buttons. The three buttons are created in
 * init, so refresh and updateButtonPositions must not run before it. A preview entity is cached
 * per mob id, is rebuilt only when the id changes, and is discarded in removed.
 */
package com.bradevan.renrisquest.gui;

import com.bradevan.renrisquest.event.ClientEvents;
import com.bradevan.renrisquest.network.packet.AcceptQuestPacket;
import com.bradevan.renrisquest.network.packet.RemoveQuestPacket;
import com.bradevan.renrisquest.quest.QuestData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Quest Board GUI.
 *
 * 4 tabs per board face:
 * [0] vanilla
 * [1] MOD
 * [2] C&M
 * [3] food
 */
public class QuestBoardScreen extends AbstractContainerScreen<QuestBoardMenu> {

    // ── Layout constants ──────────────────────────────────────────────────────
    private static final int GUI_W    = 500;
    /**
     * The list and detail panels run from y 50 to 50 + 276 = 326, leaving a 4 px margin at the
     * bottom of the 330 px image.
     */
    private static final int GUI_H    = 330;
    private static final int TAB_BAR_Y = 0;    // within GUI (topPos + TAB_BAR_Y)
    private static final int TAB_BAR_H = 28;
    /**
     * The first tab starts at LST_X, so the fourth tab ends at 6 + 3 × 123 + 119 = 494. drawTabBar
     * fills the remaining strip from 498 to 500 separately.
     */
    private static final int TAB_W     = 119; // 4 tabs × (119+4) = 492px
    private static final int TAB_GAP   = 4;   // gap between tabs
    /**
     * The header sits directly under the 28 px tab bar and spans y 28 to 48 inside the GUI.
     */
    private static final int HDR_Y    = 28;    // within GUI
    private static final int HDR_H    = 20;
    /**
     * The quest list and detail panel start 2 px below the header's bottom edge at 48.
     */
    private static final int LST_TOP  = 50;
    private static final int LST_X    = 6;
    private static final int LST_W    = 210;
    private static final int LST_H    = 276;
    /**
     * 276 / 46 gives exactly 6 visible rows. This quotient is the maxVis used by drawing, clicking
     * and scrolling.
     */
    private static final int ROW_H    = 46;
    /**
     * 222 is the list's right edge (6 + 210) plus a 6 px gutter, and the dark separator is drawn
     * at x 219 to 221 inside that gutter.
     */
    private static final int DET_X    = 222;
    private static final int DET_Y    = 50;
    /**
     * 222 + 272 = 494, which leaves the same 6 px right margin that LST_X leaves on the left.
     */
    private static final int DET_W    = 272;
    /**
     * Equal to LST_H, so both panels end on the same line. The buttons are anchored to DET_Y +
     * DET_H.
     */
    private static final int DET_H    = 276;

    // ── Colours ───────────────────────────────────────────────────────────────
    private static final int C_BG           = 0xFF1A1008;
    private static final int C_PANEL        = 0xFF271808;
    private static final int C_SEP          = 0xFF0A0600;
    private static final int C_GOLD         = 0xFFD4A04A;
    private static final int C_ROW_EVEN     = 0xFF2A1A08;
    private static final int C_ROW_ODD      = 0xFF241508;
    private static final int C_ROW_HOV      = 0xFF3A2510;
    private static final int C_ROW_SEL      = 0xFF503218;
    private static final int C_ROW_DIV      = 0xFF150C04;
    /**
     * These highlight colours carry a partial alpha (0x55, and 0x33 for rewards), so they tint
     * whatever is drawn under them instead of covering it.
     */
    private static final int C_HL_ITEM      = 0x55FFD700;
    private static final int C_HL_MOB_V     = 0x55FF4422;
    private static final int C_HL_MOB_M     = 0x55224488;
    private static final int C_HL_REW       = 0x3344FF88;
    private static final int C_SCR_BG       = 0xFF0A0600;
    private static final int C_SCR_FG       = 0xFFD4A04A;
    private static final int C_DET_HDR      = 0xFF0A0600;
    private static final int C_DIV          = 0xFF3A2510;
    // Vanilla tab
    private static final int C_TAB_V_ACT   = 0xFF3D2208;
    private static final int C_TAB_V_INACT = 0xFF1A0E04;
    private static final int C_TAB_V_TOP   = 0xFFD4A04A;   // gold active line
    // Mod tab (cyan)
    private static final int C_TAB_M_ACT   = 0xFF0E2A40;
    private static final int C_TAB_M_INACT = 0xFF061420;
    private static final int C_TAB_M_TOP   = 0xFF44AADD;

    // ── State ─────────────────────────────────────────────────────────────────
    private int currentPage = 0;   // 0=vanilla, 1=mod, 2=C&M, 3=food
    /**
     * Cached preview of the selected mob quest's target, created from previewEntityId. An empty id
     * forces a rebuild on the next detail draw.
     */
    private LivingEntity previewEntity = null;
    private String previewEntityId = "";

    // JEI ghost-ingredient drag source
    private ItemStack jeiDeliveryItemStack = ItemStack.EMPTY;
    /**
     * Coordinates are relative to leftPos/topPos, not the screen. It is null whenever the last
     * frame drew no delivery item.
     */
    private net.minecraft.client.renderer.Rect2i jeiDeliveryItemArea = null;

    /**
     * Index into currentQuests(), with -1 meaning nothing is selected. The list can shrink under
     * it, so every reader bounds-checks it before get.
     */
    private int                    sel    = -1;
    /**
     * Index of the first visible row. mouseScrolled keeps it between 0 and size − maxVis.
     */
    private int                    scroll = 0;

    /**
     * Created in init. refresh, updateButtonPositions and the callbacks dereference these, so they
     * are null until init has run.
     */
    private Button acceptBtn;
    private Button removeBtn;
    private Button biomeBtn;

    // ── Constructor ───────────────────────────────────────────────────────────

    public QuestBoardScreen(QuestBoardMenu menu, Inventory inv, Component title) {
        // AbstractContainerScreen uses imageWidth/imageHeight to centre the image, which sets
        // leftPos and topPos during init.
        super(menu, inv, title);
        this.imageWidth  = GUI_W;
        this.imageHeight = GUI_H;
        // Setting both label Y values to Integer.MAX_VALUE places the default labels far
        // off-screen. renderLabels is also overridden to draw nothing.
        this.inventoryLabelY = Integer.MAX_VALUE;
        this.titleLabelY     = Integer.MAX_VALUE;
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // Hide the hotbar while the board GUI is open
        ClientEvents.setHideHotbar(true);
        // super.init recomputes leftPos/topPos and rebuilds the widget list, so the buttons must
        // be added after this call to use the new origin.
        super.init();
        // bottom = topPos + 326. The buttons stack upward from it at 24 px steps: remove at −24,
        // accept at −48, biome at −72, each 20 px tall.
        int bx     = leftPos + DET_X;
        int bottom = topPos  + DET_Y + DET_H;

        // Biome list (mob only)
        biomeBtn = addRenderableWidget(Button.builder(
                Component.translatable("gui.questboard.button.biome"),
                b -> onOpenBiome())
            .bounds(bx, bottom - 72, DET_W, 20).build());

        // Accept
        acceptBtn = addRenderableWidget(Button.builder(
                Component.translatable("gui.questboard.button.accept"),
                b -> onAccept())
            .bounds(bx, bottom - 48, DET_W, 20).build());

        // Remove
        removeBtn = addRenderableWidget(Button.builder(
                Component.translatable("gui.questboard.button.remove"),
                b -> onRemove())
            .bounds(bx, bottom - 24, DET_W, 20).build());

        // With sel at −1 (first open) all three buttons start hidden. On a later init, such as
        // returning from the biome list, sel is kept and the buttons reappear for the same quest.
        refresh();
    }

    // ── Page helpers ──────────────────────────────────────────────────────────

    private List<QuestData> currentQuests() {
        // Asks the menu afresh on every call, so sizes and indices are only valid within the
        // current call.
        return menu.getPageQuests(currentPage);
    }

    private void switchPage(int page) {
        // Clicking the already-active tab keeps the current selection and scroll position.
        if (currentPage == page) return;
        currentPage = page;
        // sel and scroll index the old page's list, so both are reset before refresh recomputes
        // button visibility for the new page.
        sel    = -1;
        scroll = 0;
        refresh();
    }

    /** Value returned by drawDetail on the last frame. */
    private int lastContentBottomY = 0;

    /**
     * Re-applies the init offsets from the current leftPos/topPos every frame. It does nothing
     * unless sel points at a real quest.
     */
    private void updateButtonPositions() {
        if (sel < 0) return;
        List<QuestData> qs = currentQuests();
        if (sel >= qs.size()) return;
        QuestData q = qs.get(sel);
        boolean isMob = (q.getQuestType() == QuestData.QuestType.MOB);

        int bx     = leftPos + DET_X;
        int bottom = topPos  + DET_Y + DET_H;

        if (isMob) {
            removeBtn.setPosition(bx, bottom - 24);
            acceptBtn.setPosition(bx, bottom - 48);
            biomeBtn.setPosition(bx, bottom - 72);
        } else {
            removeBtn.setPosition(bx, bottom - 24);
            acceptBtn.setPosition(bx, bottom - 48);
            biomeBtn.setPosition(bx, bottom - 72);
        }
    }

    /**
     * Shows accept and remove only when sel is in range. The biome button is shown only for MOB
     * quests. Accept is enabled only while the quest is neither accepted nor completed, and remove
     * stays enabled whenever it is visible.
     */
    private void refresh() {
        List<QuestData> qs = currentQuests();
        boolean det = sel >= 0 && sel < qs.size();
        acceptBtn.visible = det;
        removeBtn.visible = det;
        biomeBtn.visible  = det && qs.get(sel).getQuestType() == QuestData.QuestType.MOB;
        if (det) {
            QuestData q = qs.get(sel);
            acceptBtn.active = !q.isAccepted() && !q.isCompleted();
            if (biomeBtn.visible) {
                // For example, 3 spawn biomes label the button with biome_count formatted with 3,
                // while an empty list uses biome_none.
                int cnt = q.getSpawnBiomes().size();
                biomeBtn.setMessage(Component.literal(
                    cnt > 0
                        ? net.minecraft.client.resources.language.I18n.get("gui.questboard.button.biome_count", cnt)
                        : net.minecraft.client.resources.language.I18n.get("gui.questboard.button.biome_none")));
            }
        }
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // super.render draws the background once (with renderBg on it), then the widgets. Buttons
        // are re-anchored after drawing, so any layout change shows from the next frame.
        super.render(g, mx, my, pt);
        updateButtonPositions();
    }

    /**
     * Draw order matters: the full background, then the tab bar and header, then the panel fills,
     * and finally the list rows and detail content painted on top of those fills.
     */
    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        int x = leftPos;
        int y = topPos;

        // Fill background
        g.fill(x, y, x + GUI_W, y + GUI_H, C_BG);

        // Tab bar
        drawTabBar(g, x, y, mx, my);

        // Page header
        drawHeader(g, x, y);

        // Left quest list panel
        g.fill(x + LST_X, y + LST_TOP, x + LST_X + LST_W, y + LST_TOP + LST_H, C_PANEL);

        // Vertical separator
        g.fill(x + DET_X - 3, y + LST_TOP, x + DET_X - 1, y + LST_TOP + LST_H, C_SEP);

        // Right detail panel
        g.fill(x + DET_X, y + LST_TOP, x + DET_X + DET_W, y + LST_TOP + DET_H, C_PANEL);

        // Scrollable list rows
        drawList(g, x, y, mx, my);

        // Detail content
        lastContentBottomY = drawDetail(g, x, y);
    }

    // ── Tab bar (4 equal tabs with colored backgrounds) ───────────────────────

    private void drawTabBar(GuiGraphics g, int x, int y, int mx, int my) {
        // TAB_BAR_Y is 0, so the bar starts at the top edge of the image and its dark fill spans
        // the full GUI width.
        int barY = y + TAB_BAR_Y;
        g.fill(x, barY, x + GUI_W, barY + TAB_BAR_H, 0xFF0A0600);

        // Tab x positions
        int tx0 = x + LST_X;
        // Each tab is offset 123 px (TAB_W + TAB_GAP) from the previous one. mouseClicked repeats
        // the same arithmetic for its hit tests.
        int tx1 = tx0 + TAB_W + TAB_GAP;
        int tx2 = tx1 + TAB_W + TAB_GAP;
        int tx3 = tx2 + TAB_W + TAB_GAP;
        int[] tabX = {tx0, tx1, tx2, tx3};

        for (int t = 0; t < 4; t++) {
            int tx = tabX[t];
            boolean active = (currentPage == t);
            // Hover is only tracked for inactive tabs. The active tab keeps its active colour
            // under the cursor.
            boolean hover  = !active && mx >= tx && mx < tx + TAB_W && my >= barY && my < barY + TAB_BAR_H;

            // Per-tab colors (colorful when active, dark when inactive)
            int bg, line;
            // Each tab has three background shades (active, hover, inactive) and two border shades
            // (active, inactive).
            if (t == 0) {
                // Vanilla
                bg   = active ? C_TAB_V_ACT   : (hover ? 0xFF2A1804 : C_TAB_V_INACT);
                line = active ? 0xFFFFCC44   : 0xFF7A5520;
            } else if (t == 1) {
                // Mod
                bg   = active ? C_TAB_M_ACT : (hover ? 0xFF0A1A2A : C_TAB_M_INACT);
                line = active ? 0xFF44CCFF   : 0xFF224466;
            } else if (t == 2) {
                // クレモア: green
                bg   = active ? 0xFF083018 : (hover ? 0xFF0A2010 : 0xFF041008);
                line = active ? 0xFF44FF88 : 0xFF226633;
            } else {
                // バニラ食品: gold/orange
                bg   = active ? 0xFF302008 : (hover ? 0xFF201408 : 0xFF100A04);
                line = active ? 0xFFFFAA33 : 0xFF886622;
            }

            g.fill(tx, barY,               tx + TAB_W, barY + TAB_BAR_H,     bg);          // bg
            // The top border is 2 px thick and the side borders 1 px.
            g.fill(tx, barY,               tx + TAB_W, barY + 2,             line);        // top line
            g.fill(tx, barY,               tx + 1,      barY + TAB_BAR_H,   line);        // left line
            g.fill(tx + TAB_W - 1, barY,  tx + TAB_W,   barY + TAB_BAR_H,   line);        // right line
            // The active tab gets no bottom border, so it visually opens into the coloured
            // separator drawn under the bar.
            if (!active) {
                g.fill(tx, barY + TAB_BAR_H - 2, tx + TAB_W, barY + TAB_BAR_H, line);    // bottom line
            }

            // Tab label and quest count badge
            int lx = tx + 6, ly = barY + 9;
            if (t == 0) {
                g.drawString(font,
                    Component.translatable(active ? "gui.questboard.tab.vanilla_a" : "gui.questboard.tab.vanilla"),
                    lx, ly, 0xFFFFFFFF, false);
                if (active) {
                    // The count is the size of the active page's list, which includes empty
                    // placeholder slots. Because it is only drawn on the active tab, it always
                    // describes that tab.
                    int cnt = currentQuests().size();
                    g.fill(tx + TAB_W - 22, barY + 6, tx + TAB_W - 4, barY + TAB_BAR_H - 6, 0xFF7A5520);
                    g.drawCenteredString(font,
                        Component.literal("§e" + cnt), tx + TAB_W - 13, ly, 0xFFFFFFFF);
                }
            } else if (t == 1) {
                // Unlike the other tabs, the MOD badge is drawn whether or not the tab is active,
                // and it shows the menu's modded mob pool size.
                int poolSize = menu.getModdedMobPoolSize();
                g.drawString(font,
                    Component.literal(active ? "§b§l✦ MOD" : "§3✦ MOD"),
                    lx, ly, 0xFFFFFFFF, false);
                // Badge: show type count (not quest count)
                String suf = net.minecraft.client.resources.language.I18n.get("gui.questboard.tab.types");
                String bt = (active ? "§b" : "§3") + poolSize + suf;
                // The width is measured on the text without the § colour prefix, plus 8 px
                // padding. For a 40 px text, bw = 48: the badge spans tx + 67 to tx + 115 and the
                // text is centred at tx + 91.
                int bw    = font.width(poolSize + suf) + 8;
                g.fill(tx + TAB_W - bw - 4, barY + 6, tx + TAB_W - 4, barY + TAB_BAR_H - 6,
                        active ? 0xFF1A5080 : 0xFF0A2840);
                g.drawCenteredString(font, Component.literal(bt),
                    tx + TAB_W - bw / 2 - 4, ly, 0xFFFFFFFF);
            } else if (t == 2) {
                g.drawString(font,
                    Component.literal(active ? "§a§l✿ C&M" : "§2✿ C&M"),
                    lx, ly, 0xFFFFFFFF, false);
                if (active) {
                    int cnt = currentQuests().size();
                    g.fill(tx + TAB_W - 22, barY + 6, tx + TAB_W - 4, barY + TAB_BAR_H - 6, 0xFF226633);
                    g.drawCenteredString(font,
                        Component.literal("§a" + cnt), tx + TAB_W - 13, ly, 0xFFFFFFFF);
                }
            } else {
                // バニラ食品
                g.drawString(font,
                    Component.translatable(active ? "gui.questboard.tab.food_a" : "gui.questboard.tab.food"),
                    lx, ly, 0xFFFFFFFF, false);
                if (active) {
                    int cnt = currentQuests().size();
                    g.fill(tx + TAB_W - 22, barY + 6, tx + TAB_W - 4, barY + TAB_BAR_H - 6, 0xFF885522);
                    g.drawCenteredString(font,
                        Component.literal("§6" + cnt), tx + TAB_W - 13, ly, 0xFFFFFFFF);
                }
            }
        }

        // Fill remaining right area (from tab 4 end to right edge of GUI)
        int restX = tx3 + TAB_W + TAB_GAP;
        if (restX < x + GUI_W) {
            g.fill(restX, barY, x + GUI_W, barY + TAB_BAR_H, 0xFF050300);
        }

        // Theme separator under the tab bar (matches active tab color)
        int lineColor = (currentPage == 0) ? 0xFFD4A04A :
                        (currentPage == 1) ? 0xFF44AADD :
                        (currentPage == 2) ? 0xFF44FF88 : 0xFFFFAA33;
        g.fill(x, barY + TAB_BAR_H, x + GUI_W, barY + TAB_BAR_H + 1, lineColor);
    }

    // ── Column header ─────────────────────────────────────────────────────────

    private void drawHeader(GuiGraphics g, int x, int y) {
        // The header occupies y 28 to 48, directly below the 1 px separator at y 28, which it
        // overdraws.
        int hy = y + HDR_Y;
        // Page-colored header tint
        int hdrBg = (currentPage == 0) ? 0xFF1E1004 :
                    (currentPage == 1) ? 0xFF061018 :
                    (currentPage == 2) ? 0xFF041808 : 0xFF201004;
        int hdrLine = (currentPage == 0) ? 0xFFD4A04A :
                      (currentPage == 1) ? 0xFF44AADD :
                      (currentPage == 2) ? 0xFF44FF88 : 0xFFFFAA33;
        g.fill(x, hy, x + GUI_W, hy + HDR_H, hdrBg);
        g.fill(x, hy + HDR_H - 1, x + GUI_W, hy + HDR_H, hdrLine);

        String pageLabel = switch (currentPage) {
            case 1 -> net.minecraft.client.resources.language.I18n.get("gui.questboard.page.mod");
            case 2 -> net.minecraft.client.resources.language.I18n.get("gui.questboard.page.cm");
            case 3 -> net.minecraft.client.resources.language.I18n.get("gui.questboard.page.food");
            default -> net.minecraft.client.resources.language.I18n.get("gui.questboard.page.vanilla");
        };
        g.drawString(font, Component.literal(pageLabel),
                x + LST_X + 2, hy + 5, 0xFFFFFFFF, false);

        // "auto-refresh" hint on right
        g.drawString(font, Component.translatable("gui.questboard.header.autorefresh"),
                x + GUI_W - 90, hy + 5, 0xFF886644, false);
    }

    // ── Quest list ────────────────────────────────────────────────────────────

    private void drawList(GuiGraphics g, int x, int y, int mx, int my) {
        List<QuestData> qs = currentQuests();
        int px = x + LST_X;
        int py = y + LST_TOP;

        // On the MOD page, an empty list caused by a zero-sized modded mob pool shows the no_mods
        // message instead of the generic no_quests message.
        if (qs.isEmpty()) {
            String msg = (currentPage == 1 && menu.getModdedMobPoolSize() == 0)
                ? net.minecraft.client.resources.language.I18n.get("gui.questboard.list.no_mods")
                : net.minecraft.client.resources.language.I18n.get("gui.questboard.list.no_quests");
            g.drawCenteredString(font, Component.literal(msg),
                    px + LST_W / 2, py + LST_H / 2, 0xFFFFFFFF);
            return;
        }

        // 6 with the current constants. Rows beyond this are reached only by scrolling.
        int maxVis = LST_H / ROW_H;
        // Clamped to the list size, so a list shorter than the scroll window draws only the rows
        // that exist.
        int end    = Math.min(scroll + maxVis, qs.size());

        boolean isMod = (currentPage == 1);

        for (int i = scroll; i < end; i++) {
            QuestData q  = qs.get(i);
            // Rows are placed relative to the first visible index. For example, scroll 2 puts
            // quest 4 at py + 92.
            int       ry = py + (i - scroll) * ROW_H;

            // Placeholder rows get no hover or selection styling, and mouseClicked ignores clicks
            // on them.
            if (q.isEmptySlot()) {
                // Empty placeholder row
                int emptyBg = (i % 2 == 0) ? C_ROW_EVEN : C_ROW_ODD;
                g.fill(px, ry, px + LST_W - 6, ry + ROW_H, emptyBg);
                // The first visible row gets no divider, so none is drawn against the panel's top
                // edge.
                if (i > scroll) g.fill(px + 2, ry, px + LST_W - 8, ry + 1, C_ROW_DIV);
                g.drawCenteredString(font, Component.translatable("gui.questboard.empty_slot")
                        .withStyle(ChatFormatting.DARK_GRAY),
                        px + (LST_W-6)/2, ry + ROW_H/2 - 4, 0xFF6A5A44);
                continue;
            }

            // The hover area stops 6 px short of the panel edge, where the scrollbar track sits.
            boolean hov = mx >= px && mx < px + LST_W - 6
                       && my >= ry && my < ry + ROW_H;
            boolean isSelected = i == sel;
            boolean isMob = q.getQuestType() == QuestData.QuestType.MOB;

            // Row background (alternating, highlighted on hover/selection)
            int rowBg;
            if (isSelected) {
                rowBg = C_ROW_SEL;
            } else if (hov) {
                rowBg = C_ROW_HOV;
            } else {
                rowBg = (i % 2 == 0) ? C_ROW_EVEN : C_ROW_ODD;
            }
            g.fill(px, ry, px + LST_W - 6, ry + ROW_H, rowBg);

            // Divider
            if (i > scroll) g.fill(px + 2, ry, px + LST_W - 8, ry + 1, C_ROW_DIV);

            // ── L1: Rank badge + type badge + status badge + index ────────────
            // Rank badge (colored: E=grey, D=blue, C=green, B=yellow, A=orange, S=red)
            String rank       = q.getRank();
            // Any rank outside S–E falls back to a dim grey text and background.
            int    rankColor  = switch (rank) {
                case "S" -> 0xFFFF4444;
                case "A" -> 0xFFFF8800;
                case "B" -> 0xFFFFCC00;
                case "C" -> 0xFF88FF44;
                case "D" -> 0xFF44CCFF;
                case "E" -> 0xFFAAAAAA;
                default  -> 0xFF666666;
            };
            int rankBg = switch (rank) {
                case "S" -> 0xFF440000;
                case "A" -> 0xFF442200;
                case "B" -> 0xFF443300;
                case "C" -> 0xFF224400;
                case "D" -> 0xFF004466;
                case "E" -> 0xFF333333;
                default  -> 0xFF222222;
            };
            // Rank badge box
            g.fill(px + 2, ry + 3, px + 16, ry + 13, rankBg);
            g.drawCenteredString(font, Component.literal("§l" + rank), px + 9, ry + 4, rankColor);
            // Type icon ("⚔" for mob, "▣" for item)
            int badgeBg  = isMob ? (isMod ? 0xFF0A3055 : 0xFF882210) : 0xFF114488;
            g.fill(px + 18, ry + 3, px + 34, ry + 13, badgeBg);
            g.drawString(font, isMob ? "⚔" : "▣", px + 21, ry + 4, 0xFFFFFFFF, false);
            // Status badge
            int bc; String bt;
            if (q.isCompleted()) { bc = 0xFF225522; bt = net.minecraft.client.resources.language.I18n.get("gui.questboard.badge.done"); }
            else if (q.isAccepted()) { bc = 0xFF553388; bt = net.minecraft.client.resources.language.I18n.get("gui.questboard.badge.accepted"); }
            else { bc = 0xFF7A5520; bt = net.minecraft.client.resources.language.I18n.get("gui.questboard.badge.open"); }
            g.fill(px + 36, ry + 3, px + 52, ry + 13, bc);
            g.drawString(font, bt, px + 38, ry + 4, 0xFFFFFFFF, false);
            // Index across all pages
            int num = QuestBoardMenu.globalIndex(currentPage, i) + 1;
            // %2d pads single digits with a space so the dots line up for numbers 1–99.
            g.drawString(font, String.format("%2d.", num), px + 54, ry + 4, 0xFF886644, false);

            // ── L2: Target/Delivery highlight bar ────────────────────────────
            int hlColor = isMob
                ? (isMod ? C_HL_MOB_M : C_HL_MOB_V)
                : C_HL_ITEM;
            // Translucent band from ry + 15 to ry + 28 behind the second text line.
            g.fill(px + 2, ry + 15, px + LST_W - 8, ry + 28, hlColor);

            if (isMob) {
                String mob = mobDisplayName(q.getTargetMobId());
                g.drawString(font, Component.translatable(
                        "gui.questboard.list.mob_line", mob, q.getRequiredAmount())
                        .withStyle(isMod ? ChatFormatting.AQUA : ChatFormatting.RED,
                                   ChatFormatting.BOLD),
                        px + 4, ry + 17, isMod ? 0xFF88DDFF : 0xFFFF8866, true);
            } else {
                // An empty delivery stack is shown as "???" rather than as the empty item's name.
                String dn = q.getDeliveryItem().isEmpty()
                    ? "???"
                    : q.getDeliveryItem().getDisplayName().getString();
                g.drawString(font, Component.literal("▶ " + dn + " ×" + q.getRequiredAmount())
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                        px + 4, ry + 17, 0xFFFFDD44, true);
            }

            // ── L3: Reward + XP + timer ───────────────────────────────────────
            if (isMob) {
                String rn = q.getRewardItem().isEmpty()
                    ? "???"
                    : q.getRewardItem().getDisplayName().getString();
                g.drawString(font, "§2➤§7" + rn + " ×" + q.getRewardAmount(),
                        px + 4, ry + 31, 0xFFFFFFFF, false);
            } else {
                g.drawString(font, Component.translatable(
                        "gui.questboard.list.xp", q.getRewardXpMin(), q.getRewardXpMax()),
                        px + 4, ry + 31, 0xFFFFCC44, false);
            }

            // Time remaining (right-aligned)
            long remainMs = 3_600_000L - (System.currentTimeMillis() - q.getGeneratedTime());
            if (remainMs <= 0) {
                g.drawString(font, Component.translatable("gui.questboard.common.expired"),
                        px + LST_W - 50, ry + 36, 0xFFFF4444, false);
            } else {
                long minutes = remainMs / 60_000L;
                // For example, 125,000 ms gives 2 minutes and 125 % 60 = 5 seconds, printed as
                // "2:05".
                long seconds = (remainMs / 1000L) % 60L;
                int tc = remainMs < 300_000 ? 0xFFFF8844 : 0xFF888888;
                g.drawString(font,
                    String.format("§7%d:%02d", minutes, seconds),
                    px + LST_W - 44, ry + 36, tc, false);
            }
        }

        // Scrollbar
        if (qs.size() > maxVis) {
            int tw = 5;
            // Integer arithmetic with a 12 px minimum thumb. For 10 quests, bh = 276 × 6 / 10 =
            // 165, and at the largest scroll of 4, by = py + 110, so the thumb ends at py + 275.
            int bh = Math.max(12, LST_H * maxVis / qs.size());
            int by = py + LST_H * scroll / qs.size();
            // The track and arrows occupy the rightmost 6 px that row fills and hover tests leave
            // out.
            g.fill(px + LST_W - tw - 1, py, px + LST_W - 1, py + LST_H, C_SCR_BG);
            g.fill(px + LST_W - tw - 1, by, px + LST_W - 1, by + bh, C_SCR_FG);
            g.drawString(font, "▲", px + LST_W - tw, py, C_SCR_FG, false);
            g.drawString(font, "▼", px + LST_W - tw, py + LST_H - 8, C_SCR_FG, false);
        }
    }

    // ── Detail panel ──────────────────────────────────────────────────────────

    /** Returns the top of the button area, or the panel bottom when nothing is selected. */
    private int drawDetail(GuiGraphics g, int x, int y) {
        // The panel origin equals the list's top, since DET_Y and LST_TOP are both 50.
        int px = x + DET_X;
        int py = y + DET_Y;
        boolean isMod = (currentPage == 1);
        // Only the MOD page tints the detail header cyan; every other page uses gold.
        int hdrColor = isMod ? 0xFF44CCFF : 0xFFD4A04A;

        // Clear JEI drag state each frame; set when item row is rendered below
        jeiDeliveryItemStack = ItemStack.EMPTY;
        jeiDeliveryItemArea  = null;

        // Mini header (tinted for mod)
        g.fill(px, py, px + DET_W, py + 18, 0xFF0A0600);
        g.fill(px, py + 18, px + DET_W, py + 18 + 1, hdrColor);
        g.drawCenteredString(font,
            Component.translatable(isMod ? "gui.questboard.detail.title_mod" : "gui.questboard.detail.title"),
            px + DET_W / 2, py + 5, 0xFFFFFFFF);

        List<QuestData> qs = currentQuests();
        // With no valid selection, only the prompt is drawn, and the method returns the panel
        // bottom.
        if (sel < 0 || sel >= qs.size()) {
            g.drawCenteredString(font, Component.translatable("gui.questboard.detail.select"),
                    px + DET_W / 2, py + DET_H / 2, 0xFFFFFFFF);
            return py + DET_H;
        }

        QuestData q    = qs.get(sel);
        boolean   isMob = q.getQuestType() == QuestData.QuestType.MOB;
        int       lx   = px + 6;
        // Values are drawn 60 px to the right of their labels so the value column lines up.
        int       vx   = px + 66;

        // ty is a running y cursor. Each section draws at ty and then advances it by its height.
        int ty = py + 24;

        // Type banner
        if (isMob) {
            int bannerColor = isMod ? C_HL_MOB_M : C_HL_MOB_V;
            g.fill(px + 4, ty - 1, px + DET_W - 4, ty + 13, bannerColor);
            String label = net.minecraft.client.resources.language.I18n.get(isMod
                ? "gui.questboard.detail.banner_mob_mod"
                : "gui.questboard.detail.banner_mob_vanilla");
            String rankStr = q.getRank();
            g.drawCenteredString(font,
                Component.literal(label + " §r§7[" + rankStr + "]")
                    .withStyle(isMod ? ChatFormatting.AQUA : ChatFormatting.RED),
                px + DET_W / 2, ty, 0xFFFFFFFF);
        } else {
            // Item quests on the MOD page get a translucent green banner instead of the item
            // highlight colour.
            int itemBannerColor = isMod ? 0x55448800 : C_HL_ITEM;
            g.fill(px + 4, ty - 1, px + DET_W - 4, ty + 13, itemBannerColor);
            String itemBannerLabel = isMod
                ? net.minecraft.client.resources.language.I18n.get("gui.questboard.detail.banner_item_mod")
                : net.minecraft.client.resources.language.I18n.get("gui.questboard.detail.banner_item_vanilla");
            ChatFormatting itemBannerStyle = isMod ? ChatFormatting.GREEN : ChatFormatting.AQUA;
            g.drawCenteredString(font, Component.literal(itemBannerLabel).withStyle(itemBannerStyle),
                    px + DET_W / 2, ty, 0xFFFFFFFF);
        }
        ty += 18;
        g.fill(px + 4, ty, px + DET_W - 4, ty + 1, C_DIV);
        ty += 6;

        // ── Target section ────────────────────────────────────────────────────
        if (isMob) {
            // Entity preview (top-right)
            int previewSize = 56;
            // A 56 px square 4 px in from the panel's right edge, aligned with the top of the
            // target section.
            int previewX    = px + DET_W - previewSize - 4;
            int previewY    = ty;

            String curId = q.getTargetMobId();
            // The entity is rebuilt only when the target id changes, not every frame. mouseClicked
            // and removed clear previewEntityId to force a rebuild even for the same id.
            if (!curId.equals(previewEntityId)) {
                // The previous preview entity is discarded before the reference is dropped.
                if (previewEntity != null) previewEntity.discard();
                previewEntity   = null;
                previewEntityId = curId;
                // previewEntityId is updated before the attempt, so an id that fails to parse or
                // create is not retried each frame; the preview stays null and the "?" placeholder
                // is drawn.
                try {
                    net.minecraft.resources.ResourceLocation rl =
                        net.minecraft.resources.ResourceLocation.tryParse(curId);
                    // The containsKey check makes sure get is only called for ids present in the
                    // entity registry.
                    if (rl != null && net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.containsKey(rl)) {
                        net.minecraft.world.entity.EntityType<?> et =
                            net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.get(rl);
                        net.minecraft.client.multiplayer.ClientLevel clientLevel =
                            Minecraft.getInstance().level;
                        // Without a client level no entity is created, and the placeholder is
                        // shown.
                        if (clientLevel != null) {
                            net.minecraft.world.entity.Entity created = et.create(clientLevel);
                            // Entity types whose instance is not a LivingEntity leave the preview
                            // empty.
                            if (created instanceof LivingEntity le) previewEntity = le;
                        }
                    }
                } catch (Exception ignored) {}
            }
            if (previewEntity != null) {
                g.fill(previewX - 2, previewY - 2, previewX + previewSize + 2, previewY + previewSize + 2, C_SEP);
                g.fill(previewX - 1, previewY - 1, previewX + previewSize + 1, previewY + previewSize + 1, C_BG);
                try {
                    // The model scale is (int)(56 × 0.45) = 25. The mouse point is fixed at the
                    // box's horizontal centre, 16.8 px above its vertical centre, so the pose does
                    // not follow the cursor. Any exception while rendering is swallowed, leaving
                    // only the frame.
                    net.minecraft.client.gui.screens.inventory.InventoryScreen.renderEntityInInventoryFollowsMouse(
                        g, previewX, previewY, previewX + previewSize, previewY + previewSize,
                        (int)(previewSize * 0.45F), 0.0F,
                        previewX + previewSize / 2,
                        previewY + previewSize / 2 - previewSize * 0.30F,
                        previewEntity);
                } catch (Exception ignored) {}
            } else {
                g.fill(previewX - 2, previewY - 2, previewX + previewSize + 2, previewY + previewSize + 2, C_SEP);
                g.drawCenteredString(font, Component.literal("§7?"), previewX + previewSize / 2, previewY + previewSize / 2, 0xFFFFFFFF);
            }
            // Mob info (stop before preview)
            String mob = mobDisplayName(q.getTargetMobId());
            int hlColor = isMod ? C_HL_MOB_M : C_HL_MOB_V;
            // The band spans px + 4 to px + 210, which is exactly where the preview's outer frame
            // begins (px + 272 − 56 − 4 − 2).
            int textW = 206;
            g.fill(px + 4, ty - 1, px + 4 + textW, ty + 27, hlColor);
            g.drawString(font, Component.translatable("gui.questboard.detail.target"), lx, ty, 0xFFFFFFFF, false);
            ChatFormatting mobColor = isMod ? ChatFormatting.AQUA : ChatFormatting.RED;
            int mobTxtColor = isMod ? 0xFF88DDFF : 0xFFFF8866;
            g.drawString(font, Component.literal(mob).withStyle(mobColor, ChatFormatting.BOLD), vx, ty, mobTxtColor, true);
            ty += 13;
            g.drawString(font, Component.translatable("gui.questboard.detail.required_kills"), lx, ty, 0xFFFFFFFF, false);
            g.drawString(font, Component.translatable("gui.questboard.detail.kills_value", q.getRequiredAmount()).withStyle(mobColor, ChatFormatting.BOLD),
                    vx, ty, mobTxtColor, true);
            // A 13 px line plus a 7 px gap, leaving room below the two text rows.
            ty += 20;
        } else {
            // Delivery item block
            String dn = q.getDeliveryItem().isEmpty()
                ? "???"
                : q.getDeliveryItem().getDisplayName().getString();
            g.fill(px + 4, ty - 1, px + DET_W - 4, ty + 27, C_HL_ITEM);
            g.drawString(font, Component.translatable("gui.questboard.detail.delivery"), lx, ty, 0xFFFFFFFF, false);
            g.drawString(font, Component.literal(dn).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    vx, ty, 0xFFFFDD44, true);
            ty += 13;
            g.drawString(font, Component.translatable("gui.questboard.detail.required"), lx, ty, 0xFFFFFFFF, false);
            g.drawString(font, Component.literal("×" + q.getRequiredAmount()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    vx, ty, 0xFFFFDD44, true);
            ty += 20;
            // Render actual ingredient item (ghost target for JEI drag)
            if (!q.getDeliveryItem().isEmpty()) {
                g.renderItem(q.getDeliveryItem(), lx, ty);
                g.renderItemDecorations(font, q.getDeliveryItem(), lx, ty);
                // Register item area for JEI ghost ingredient drag
                jeiDeliveryItemStack = q.getDeliveryItem();
                // The area is stored relative to the GUI origin. Since lx = px + 6, the x offset
                // is DET_X + 6 = 228, and the y offset depends on how far ty has advanced.
                jeiDeliveryItemArea  = new net.minecraft.client.renderer.Rect2i(
                    lx - x, ty - y, 16, 16);
                ty += 22;
            }
        }

        // Divider
        g.fill(px + 4, ty, px + DET_W - 4, ty + 1, C_DIV);
        ty += 6;

        // ── Reward section ────────────────────────────────────────────────────
        g.fill(px + 4, ty - 1, px + DET_W - 4, ty + (isMob ? 45 : 20), C_HL_REW);
        g.drawString(font, Component.translatable("gui.questboard.detail.reward"), lx, ty, 0xFFFFFFFF, false);

        if (isMob) {
            String rn = q.getRewardItem().isEmpty()
                ? "???"
                : q.getRewardItem().getDisplayName().getString();
            g.drawString(font, Component.literal(rn).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD),
                    vx, ty, 0xFF88FF88, true);
            ty += 13;
            g.drawString(font, Component.translatable("gui.questboard.detail.reward_count"), lx, ty, 0xFFFFFFFF, false);
            g.drawString(font, Component.literal("×" + q.getRewardAmount()).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD),
                    vx, ty, 0xFF88FF88, true);
            ty += 20;
            // The reward icon only appears for a non-empty reward item; otherwise the XP line
            // moves up by 22 px.
            if (!q.getRewardItem().isEmpty()) {
                g.renderItem(q.getRewardItem(), lx, ty);
                g.renderItemDecorations(font, q.getRewardItem(), lx, ty);
                ty += 22;
            }
            g.drawString(font, Component.translatable("gui.questboard.list.xp", q.getRewardXpMin(), q.getRewardXpMax()), lx, ty, 0xFFFFCC44, false);
        } else {
            // Item quests show only the XP range plus a note that the reward is random.
            g.drawString(font, Component.translatable("gui.questboard.detail.xp_reward", q.getRewardXpMin(), q.getRewardXpMax())
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD),
                    vx, ty, 0xFF88FF88, true);
            ty += 13;
            g.drawString(font, Component.translatable("gui.questboard.detail.random_reward"), lx, ty, 0xFFFFCC44, false);
        }

        // ── Acceptor section ──────────────────────────────────────────────────
        if (q.isAccepted() && q.getAcceptorName() != null) {
            ty += 16;
            g.fill(px + 4, ty, px + DET_W - 4, ty + 1, C_DIV);
            ty += 4;
            g.drawString(font, Component.translatable("gui.questboard.detail.acceptor", q.getAcceptorName()),
                    lx, ty, 0xFFFFFFFF, false);
        }

        // ── Time remaining ────────────────────────────────────────────────────
        ty += 14;
        g.fill(px + 4, ty, px + DET_W - 4, ty + 1, C_DIV);
        ty += 4;
        // Uses the same one-hour expiry as the list, but the warning colour starts below 600,000
        // ms (10 minutes) instead of 5.
        long remainMs = 3_600_000L - (System.currentTimeMillis() - q.getGeneratedTime());
        String timeStr;
        int    timeColor;
        if (remainMs <= 0) {
            timeStr   = net.minecraft.client.resources.language.I18n.get("gui.questboard.common.expired");
            timeColor = 0xFFFF4444;
        } else {
            long minutes = remainMs / 60_000L;
            long seconds = (remainMs / 1000L) % 60L;
            timeStr = String.format("%d:%02d", minutes, seconds);
            timeColor = remainMs < 600_000L ? 0xFFFF8844 : 0xFFFFCC44;
        }
        g.drawString(font, "§7⏱ " + timeStr, lx, ty, timeColor, false);
        ty += 14;

        // Top of the biome/accept/remove button area
        return topPos + DET_Y + DET_H - 80;
    }

    // ── Labels ────────────────────────────────────────────────────────────────

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) { /* title and inventory labels are not drawn */ }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Tabs are checked first, then list rows. Anything else goes to the superclass, which
        // dispatches to the buttons.
        int x = leftPos, y = topPos;

        // Tab clicks — compute x ranges dynamically
        int barY = y + TAB_BAR_Y;
        // Uses the same positions as drawTabBar. Clicks in the 4 px gaps between tabs, or past the
        // fourth tab, fall through to the checks below.
        if (my >= barY && my < barY + TAB_BAR_H) {
            int tx0 = x + LST_X;
            int tx1 = tx0 + TAB_W + TAB_GAP;
            int tx2 = tx1 + TAB_W + TAB_GAP;
            int tx3 = tx2 + TAB_W + TAB_GAP;
            if (mx >= tx0 && mx < tx0 + TAB_W) { switchPage(0); return true; }
            if (mx >= tx1 && mx < tx1 + TAB_W) { switchPage(1); return true; }
            if (mx >= tx2 && mx < tx2 + TAB_W) { switchPage(2); return true; }
            if (mx >= tx3 && mx < tx3 + TAB_W) { switchPage(3); return true; }
        }

        // List row click
        int px = x + LST_X,  py = y + LST_TOP;
        // The rightmost 6 px of the list, where the scrollbar sits, is excluded from row hits.
        if (mx >= px && mx < px + LST_W - 6 && my >= py && my < py + LST_H) {
            // The double quotient is truncated. A click 100 px below the list top gives 100 / 46 =
            // 2.17, so row scroll + 2. Rows at or past the list size are ignored.
            int row = (int)((my - py) / ROW_H) + scroll;
            List<QuestData> qs = currentQuests();
            if (row >= 0 && row < qs.size()) {
                if (qs.get(row).isEmptySlot()) return true; // ignore empty slots
                // Clearing the id makes drawDetail rebuild the preview entity for the newly
                // selected quest.
                if (sel != row) previewEntityId = ""; // force rebuild on selection change
                sel = row;
                refresh();
                return true;
            }
        }

        // Clicks on the buttons and everything outside the tab bar and list rows are handled here.
        return super.mouseClicked(mx, my, btn);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // A negative sy scrolls down, clamped to size − maxVis (4 for 10 quests) and never below
        // 0. The method always returns true, so the wheel is consumed anywhere on the screen.
        int maxVis = LST_H / ROW_H;
        int size   = currentQuests().size();
        if (sy < 0) scroll = Math.min(scroll + 1, Math.max(0, size - maxVis));
        else        scroll = Math.max(0, scroll - 1);
        return true;
    }

    // ── Button callbacks ──────────────────────────────────────────────────────

    private void onOpenBiome() {
        // Opens the biome list with this screen as its parent, passing the mob's display name and
        // spawn biomes. Leaving this screen runs removed(), and coming back runs init() again.
        if (sel < 0) return;
        List<QuestData> qs = currentQuests();
        if (sel >= qs.size()) return;
        QuestData q = qs.get(sel);
        Minecraft.getInstance().setScreen(
            new BiomeListScreen(this, mobDisplayName(q.getTargetMobId()), q.getSpawnBiomes()));
    }

    private void onAccept() {
        if (sel < 0) return;
        List<QuestData> qs = currentQuests();
        if (sel >= qs.size()) return;
        QuestData q = qs.get(sel);
        // Sends the quest's board index rather than the list index sel, together with the board
        // position, and then closes the screen.
        PacketDistributor.sendToServer(
            new AcceptQuestPacket(menu.getBoardPos(), q.getBoardIndex()));
        onClose();
    }

    private void onRemove() {
        if (sel < 0) return;
        List<QuestData> qs = currentQuests();
        if (sel >= qs.size()) return;
        QuestData q = qs.get(sel);
        // Identifies the quest the same way as onAccept, by board position and board index, then
        // closes the screen.
        PacketDistributor.sendToServer(
            new RemoveQuestPacket(menu.getBoardPos(), q.getBoardIndex()));
        onClose();
    }

    @Override
    public void removed() {
        // Restores the hotbar hidden in init and discards the preview entity so it does not
        // outlive the screen. Clearing the id rebuilds the preview if the screen is shown again,
        // as it is after the biome list closes.
        super.removed();
        // This undoes the setHideHotbar(true) call made in init.
        ClientEvents.setHideHotbar(false);
        if (previewEntity != null) {
            previewEntity.discard();
            previewEntity = null;
        }
        previewEntityId = "";
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static String mobDisplayName(String entityId) {
        // A null or empty id returns "???". "minecraft:zombie" becomes the key
        // entity.minecraft.zombie, and an id without a colon is given the minecraft namespace.
        // Without a translation, the path is returned with underscores replaced, so "my_mob"
        // becomes "my mob".
        if (entityId == null || entityId.isEmpty()) return "???";
        String ns   = entityId.contains(":") ? entityId.split(":")[0] : "minecraft";
        String path = entityId.contains(":") ? entityId.split(":")[1] : entityId;
        String key  = "entity." + ns + "." + path;
        if (net.minecraft.client.resources.language.I18n.exists(key)) {
            return net.minecraft.client.resources.language.I18n.get(key);
        }
        return path.replace('_', ' ');
    }

    /** The delivery item for JEI ghost drag. */
    public ItemStack getJeiDeliveryItemStack() { return jeiDeliveryItemStack; }

    /**
     * The delivery item preview area (relative to parent GUI, not screen).
     * Used as the JEI ghost-ingredient target.
     */
    public net.minecraft.client.renderer.Rect2i getJeiDeliveryItemArea() {
        // Null when the last frame drew no delivery item, including when no quest is selected or a
        // mob quest is selected.
        return jeiDeliveryItemArea;
    }

}
