/*
 * Client-screen tests driven through the running game. Each test plays a named player, places a
 * board and opens it on both sides. It then clicks, scrolls and presses keys at fixed screen
 * coordinates and checks rendered text, both sides' menus, the receipt and the HUD layers. In the
 * layout these tests use, rows start at y 60 and are 46 apart, (300, 15) switches to the C&M page,
 * and (240, 289) is Accept. Most tests close the screen with Escape (key 256) at the end.
 */
package com.bradevan.renrisquest.gui;

import static com.bradevan.renrisquest.TestGame.mc;
import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.TestGame;
import com.bradevan.renrisquest.blockentity.QuestBoardBlockEntity;
import com.bradevan.renrisquest.item.QuestReceiptItem;
import com.bradevan.renrisquest.quest.QuestData;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import org.junit.jupiter.api.Test;

class ScreenJobsTest {
    @Test
    void openShowsTheBoardsSections() {
        BlockPos pos = openBoard("ScrOpen");
        // The client shows the board screen. Client and server each hold their own menu instance,
        // and the server's names the same position.
        assertInstanceOf(QuestBoardScreen.class, mc().screen);
        QuestBoardMenu menu = assertInstanceOf(QuestBoardMenu.class, mc().player.containerMenu);
        assertSections(TestGame.board(pos), menu);
        assertEquals(QuestData.getModdedMobPool().size(), menu.getModdedMobPoolSize());
        QuestBoardMenu server = assertInstanceOf(QuestBoardMenu.class, mc().player.serverPlayer().containerMenu);
        assertNotSame(menu, server);
        assertEquals(pos, server.getBoardPos());
        escape();
    }

    @Test
    void browsingSelectsSwitchesPagesAndScrolls() {
        openBoard("ScrBrowse");
        String first = frame();
        assertTrue(first.contains("Select a quest") && !first.contains("Accept"), first);
        // the board is drawn once a frame
        assertEquals(first.indexOf("Select a quest"), first.lastIndexOf("Select a quest"), first);
        // Clicking the first row selects the first quest of page 0. The detail view then shows its
        // translated mob name or its delivery item name, plus Accept and Remove.
        click(100, 60);
        QuestData q = menu().getPageQuests(0).get(0);
        String shown = q.getQuestType() == QuestData.QuestType.MOB
            ? "Target:  " + I18n.get("entity." + q.getTargetMobId().replace(':', '.'))
            : "Deliver:  " + q.getDeliveryItem().getDisplayName().getString();
        String detail = frame();
        assertTrue(detail.contains(shown) && detail.contains("Accept") && detail.contains("Remove"), detail);
        click(300, 15);
        String cm = frame();
        assertTrue(cm.contains("C&M Quests") && cm.contains("Select a quest") && !cm.contains("Accept"), cm);
        // The C&M page's first row is labelled 41.; one scroll step down (delta −1) shows 42. and
        // no longer 41.
        assertTrue(cm.contains(" 41.\n"), cm);
        mc().screen.mouseScrolled(100, 100, 0, -1);
        String scrolled = frame();
        assertTrue(!scrolled.contains(" 41.\n") && scrolled.contains(" 42.\n"), scrolled);
        escape();
    }

    @Test
    void biomeListShowsTheMobsBiomesAndCloseReturns() {
        openBoard("ScrBiome");
        Screen board = mc().screen;
        List<QuestData> qs = menu().getPageQuests(0);
        int row = 0;
        while (qs.get(row).getQuestType() != QuestData.QuestType.MOB || qs.get(row).getSpawnBiomes().isEmpty()) row++;
        click(100, 60 + 46 * row);
        // (240, 265) opens the biome list. Its close button at (260, 267) returns to the very same
        // board screen with the quest still selected.
        click(240, 265);
        assertInstanceOf(BiomeListScreen.class, mc().screen);
        String list = frame();
        for (String b : qs.get(row).getSpawnBiomes()) {
            assertTrue(list.contains("◆ " + I18n.get("biome." + b.replace(':', '.'))), list);
        }
        click(260, 267);
        assertSame(board, mc().screen);
        String back = frame();
        assertTrue(back.contains("Accept") && !back.contains("Select a quest"), back);
        escape();
    }

    @Test
    void openScreenFollowsARefreshAndAcceptsByBoardIndex() {
        BlockPos pos = openBoard("ScrLive");
        List<String> before = ids(menu().getPageQuests(2));
        click(300, 15);
        click(100, 60);
        TestGame.later(pos, 61);
        QuestBoardBlockEntity board = TestGame.board(pos);
        assertNotEquals(before, ids(board.getCMQuests()));
        assertSections(board, menu());
        QuestData q = menu().getPageQuests(2).get(0);
        click(240, 289);
        QuestData accepted = board.getQuest(q.getBoardIndex());
        assertEquals(q.getQuestId(), accepted.getQuestId());
        assertEquals("ScrLive", accepted.getAcceptorName());
    }

    @Test
    void receiptIsNamedForItsAcceptorAndShowsProgress() {
        openBoard("ScrReceipt");
        click(300, 15);
        click(100, 60);
        QuestData q = menu().getPageQuests(2).get(0);
        click(240, 289);
        // The receipt is found by item type rather than slot, since the screen path decides where
        // it lands.
        ItemStack receipt = mc().player.getInventory().items.stream()
            .filter(s -> s.getItem() instanceof QuestReceiptItem).findFirst().orElseThrow();
        assertEquals("Quest Receipt (ScrReceipt)", receipt.getHoverName().getString());
        List<Component> lines = new ArrayList<>();
        receipt.getItem().appendHoverText(receipt, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        assertEquals(List.of("Acceptor: ScrReceipt", "Deliver: " + q.getDeliveryItem().getHoverName().getString(),
            "Progress: 0/" + q.getRequiredAmount()), lines.stream().map(Component::getString).toList());
    }

    @Test
    void hotbarIsHiddenOnlyWhileTheBoardIsOpen() {
        openBoard("ScrHud");
        List<ResourceLocation> open = hud();
        assertTrue(!open.contains(VanillaGuiLayers.HOTBAR) && open.contains(VanillaGuiLayers.CROSSHAIR), open.toString());
        escape();
        assertTrue(hud().contains(VanillaGuiLayers.HOTBAR));
    }

    @Test
    void jeiClickOnTheDeliveryItemShowsRecipesMakingIt() {
        openBoard("ScrJei");
        click(300, 15);
        List<QuestData> qs = menu().getPageQuests(2);
        int row = 0;
        while (!hasRecipe(qs.get(row).getDeliveryItem())) row++;
        // six rows are in view: scroll the list down until the row is among them, as a player does
        int top = 0;
        // The loop scrolls until the row lies within the six visible rows. For example, row 8
        // takes three scrolls and ends as visible row 5, at y 60 + 46 × 5 = 290.
        for (; row - top > 5; top++) mc().screen.mouseScrolled(100, 100, 0, -1);
        click(100, 60 + 46 * (row - top));
        QuestBoardScreen screen = (QuestBoardScreen) mc().screen;
        assertTrue(frame().contains("Deliver:"));
        JeiRuntime jei = JeiRuntime.start();
        // (246, 144) is where the selected quest's delivery item is shown. JEI must list recipes
        // producing it, while a click on the row list (100, 60) lists nothing.
        List<String> shown = jei.click(screen, 246, 144);
        String name = qs.get(row).getDeliveryItem().getHoverName().getString();
        assertTrue(shown.size() > 1 && shown.get(0).equals("Recipes making " + name + ":")
            && shown.get(1).contains("-> " + name), shown.toString());
        assertEquals(List.of(), jei.click(screen, 100, 60));
        escape();
    }

    /**
     * play comes before place, so the new player is the one walked up to the board.
     */
    private static BlockPos openBoard(String player) {
        TestGame.play(player);
        BlockPos pos = TestGame.place();
        TestGame.open(pos);
        return pos;
    }

    private static QuestBoardMenu menu() { return (QuestBoardMenu) mc().player.containerMenu; }

    private static void click(int x, int y) { mc().screen.mouseClicked(x, y, 0); }

    private static void escape() { mc().screen.keyPressed(256, 0, 0); }

    /**
     * A newline is appended after the last line too, so checks such as " 41.\n" match a row label
     * at the end of any line.
     */
    private static String frame() { return String.join("\n", mc().renderScreen(0, 0).lines()) + "\n"; }

    private static List<ResourceLocation> hud() { return mc().renderHud(); }

    /**
     * Each quest is keyed as id@index, so the same quest in a different slot also counts as
     * different.
     */
    private static List<String> ids(List<QuestData> qs) { return qs.stream().map(q -> q.getQuestId() + "@" + q.getBoardIndex()).toList(); }

    /**
     * An item counts as craftable if any loaded recipe's result is the same item, ignoring count
     * and components.
     */
    private static boolean hasRecipe(ItemStack stack) {
        MinecraftServer server = mc().getSingleplayerServer();
        return server.getRecipeManager().getRecipes().stream()
            .anyMatch(h -> ItemStack.isSameItem(h.value().getResultItem(server.registryAccess()), stack));
    }

    /**
     * Page p of the menu must list the same quests, in the same order, as the matching section of
     * the board entity.
     */
    private static void assertSections(QuestBoardBlockEntity be, QuestBoardMenu menu) {
        List<List<QuestData>> sections = List.of(be.getVanillaQuests(), be.getModdedQuests(), be.getCMQuests(), be.getFoodQuests());
        for (int p = 0; p < 4; p++) assertEquals(ids(sections.get(p)), ids(menu.getPageQuests(p)));
    }

}
