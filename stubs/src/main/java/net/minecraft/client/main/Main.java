// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the game's console. It starts the client and its
// integrated server with the mods on the classpath, then reads one command a line from standard input, acts as the
// player's hands (see README), and prints what the player then sees: new chat, and the open screen's text when it changed.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.library.runtime.JeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Unlike the game's entry class, which parses launch options and hands control to the windowed
 * client, this one drives a headless client and server from text commands and keeps the console's
 * state between them.
 */
public final class Main {
    private static final ResourceLocation QUEST_BOARD = ResourceLocation.fromNamespaceAndPath("renrisquest", "quest_board");
    private static final ResourceLocation POST_PAYLOAD = ResourceLocation.fromNamespaceAndPath("renrisquest", "post_quest");

    private final Minecraft mc;
    private final MinecraftServer server;
    private final JeiRuntime jei;
    private final PrintStream out;
    private int mouseX;
    private int mouseY;
    private Player chatOf;
    private int chatSeen;
    private Screen screenShown;
    private String textShown = "";
    private GuiGraphics frame;

    public Main(Minecraft mc, PrintStream out) {
        this.mc = mc;
        this.server = mc.getSingleplayerServer();
        this.jei = JeiRuntime.start();
        this.out = out;
    }

    /** Options: --mods a,b,... the content mods present. */
    public static void main(String[] args) throws IOException {
        // Only --mods is read, where the game parses its full set of launch options.
        List<String> mods = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mods") && i + 1 < args.length) mods.addAll(Arrays.asList(args[++i].split(",")));
        }
        Main console = new Main(Minecraft.start(mods, "Dev"), System.out);
        System.out.println("Stand-in game started as Dev, content mods " + mods + ". One command a line.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) console.run(line);
    }

    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return;
        out.println("> " + line.trim());
        try {
            command(a);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("Bad command or argument: " + line.trim());
        } catch (IOException e) {
            out.println("Cannot write the file: " + e.getMessage());
        }
        report();
    }

    private void command(String[] a) throws IOException {
        ServerLevel level = server.overworld();
        ServerPlayer serverPlayer = mc.player.serverPlayer();
        switch (a[0]) {
            case "place" -> {
                walkTo(pos(a, 1));
                level.setBlock(pos(a, 1), BuiltInRegistries.BLOCK.get(QUEST_BOARD).defaultBlockState(), 3);
                out.println("Placed a quest board.");
            }
            case "open" -> {
                BlockPos pos = pos(a, 1);
                walkTo(pos);
                BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), pos);
                // The single | makes both sides run even when the client side finds no block; the
                // game would instead send the click from client to server as a packet.
                if (!use(mc.level, mc.player, hit) | !use(level, serverPlayer, hit)) out.println("There is no block there.");
            }
            case "click" -> {
                mouse(a);
                screen().mouseClicked(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                mouse(a);
                screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "key" -> {
                if (!a[1].equals("escape")) throw new IllegalArgumentException(a[1]);
                screen().keyPressed(Screen.KEY_ESCAPE, 0, 0);
            }
            case "screen" -> textShown = "";
            case "shot" -> {
                screen();
                frame.save(Path.of(a[1]));
                out.println("Saved " + a[1]);
            }
            case "hud" -> out.println("HUD layers drawn: " + mc.renderHud());
            case "jei" -> {
                mouse(a);
                List<String> shown = jei.click(screen(), mouseX, mouseY);
                if (shown.isEmpty()) out.println("JEI: nothing to click there.");
                shown.forEach(out::println);
            }
            case "player" -> {
                if (a.length > 2 && !a[2].equals("op")) throw new IllegalArgumentException(a[2]);
                mc.play(a[1]);
                if (a.length > 2) mc.player.permissionLevel = mc.player.serverPlayer().permissionLevel = 2;
                out.println("Now playing " + a[1] + ".");
            }
            case "give" -> {
                int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
                if (!serverPlayer.addItem(new ItemStack(item(a[1]), count))) out.println("The inventory is full.");
            }
            case "select" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException(a[1]);
                mc.player.getInventory().selected = slot;
                serverPlayer.getInventory().selected = slot;
            }
            case "use" -> {
                ItemStack stack = mc.player.getItemInHand(InteractionHand.MAIN_HAND);
                if (stack.isEmpty()) out.println("Nothing in hand.");
                else stack.getItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
                ItemStack serverStack = serverPlayer.getItemInHand(InteractionHand.MAIN_HAND);
                if (!serverStack.isEmpty()) serverStack.getItem().use(level, serverPlayer, InteractionHand.MAIN_HAND);
            }
            case "tooltip" -> {
                ItemStack stack = mc.player.getMainHandItem();
                out.println(stack.isEmpty() ? "Nothing in hand." : stack.getHoverName().getString());
                List<Component> lines = new ArrayList<>();
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
                lines.forEach(l -> out.println("  " + l.getString()));
            }
            case "inv" -> {
                List<ItemStack> items = serverPlayer.getInventory().items;
                for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) out.println("slot " + i + ": " + describe(items.get(i)));
                out.println("XP: " + serverPlayer.totalExperience + ", selected slot " + serverPlayer.getInventory().selected);
                serverPlayer.drops.forEach(d -> out.println("dropped: " + describe(d)));
            }
            case "kill" -> {
                var type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1]));
                if (type == null) throw new IllegalArgumentException(a[1]);
                int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
                for (int i = 0; i < count; i++) {
                    if (!(type.create(level) instanceof LivingEntity victim)) throw new IllegalArgumentException(a[1]);
                    victim.die(level.damageSources().playerAttack(serverPlayer));
                }
                out.println("Killed " + count + " " + a[1] + ".");
            }
            case "post" -> {
                RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
                data.writeBlockPos(pos(a, 1)).writeUtf(a[4]).writeInt(Integer.parseInt(a[5])).writeUtf(a[6]).writeInt(Integer.parseInt(a[7]));
                PacketDistributor.receive(PayloadRegistrar.TO_SERVER, new PacketDistributor.Encoded(POST_PAYLOAD, data), serverPlayer);
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 20);
            case "later" -> later(Long.parseLong(a[1]));
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    /** Each block entity is saved, its saved times move back, and it is loaded again in place; then the world ticks. */
    private void later(long minutes) {
        ServerLevel level = server.overworld();
        for (BlockEntity old : level.blockEntities()) {
            CompoundTag tag = old.saveWithId(level.registryAccess());
            // For example, later 5 subtracts 300000 ms from each lastRefreshTime and generatedTime
            // found at any depth of the tag.
            moveBack(tag, minutes * 60_000L);
            BlockState state = old.getBlockState();
            BlockEntity loaded = BlockEntity.loadStatic(old.getBlockPos(), state, tag, level.registryAccess());
            if (loaded == null) continue;
            level.setBlockEntity(loaded);
            level.sendBlockUpdated(loaded.getBlockPos(), state, state, 3);
        }
        tick(20);
        out.println(minutes + " minutes later.");
    }

    private static void moveBack(CompoundTag tag, long millis) {
        for (String key : tag.getAllKeys()) {
            if (key.equals("lastRefreshTime") || key.equals("generatedTime")) tag.putLong(key, tag.getLong(key) - millis);
            else if (tag.getCompound(key).getAllKeys().size() > 0) moveBack(tag.getCompound(key), millis);
            else tag.getList(key, CompoundTag.TAG_COMPOUND).forEach(t -> moveBack((CompoundTag) t, millis));
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** The player walks up to the block and stands in front of it (the server side's place is the one checked). */
    private void walkTo(BlockPos pos) {
        mc.player.serverPlayer().setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 1.5);
    }

    private static boolean use(Level level, Player player, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (state == null) return false;
        state.useWithoutItem(level, player, hit);
        return true;
    }

    /** Prints the chat the player hasn't seen, and the screen's text when it changed (timers aside). */
    private void report() {
        if (chatOf != mc.player) {
            chatOf = mc.player;
            chatSeen = 0;
        }
        while (chatSeen < mc.player.messages.size()) out.println("[Chat] " + mc.player.messages.get(chatSeen++).getString());
        frame = mc.renderScreen(mouseX, mouseY);
        String text = String.join("\n", frame.lines());
        // Timers of the form m:ss are removed before comparing, so a countdown alone does not
        // reprint an unchanged screen; the game redraws every frame and has no such text report.
        if (mc.screen == screenShown && text.replaceAll("\\d+:\\d\\d", "").equals(textShown.replaceAll("\\d+:\\d\\d", ""))) return;
        if (mc.screen == null) out.println(screenShown == null ? "" : "== No screen open ==");
        else out.println("== Screen: " + mc.screen.getClass().getSimpleName() + " ==\n" + text + "\n==");
        screenShown = mc.screen;
        textShown = text;
    }

    private Screen screen() {
        if (mc.screen == null) throw new IllegalArgumentException("No screen is open");
        return mc.screen;
    }

    private void mouse(String[] a) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Item item(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(location)) throw new IllegalArgumentException(id);
        return BuiltInRegistries.ITEM.get(location);
    }

    private static String describe(ItemStack stack) {
        return stack.getCount() + " x " + stack.getHoverName().getString() + " (" + stack.getItem() + ")";
    }
}
