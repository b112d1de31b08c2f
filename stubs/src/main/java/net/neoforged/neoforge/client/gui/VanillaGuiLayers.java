// Stand-in for NeoForge 21.1 (stubs/, not the real one): the names of the game's HUD layers, in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = id("crosshair");
    public static final ResourceLocation HOTBAR = id("hotbar");
    public static final ResourceLocation PLAYER_HEALTH = id("player_health");
    public static final ResourceLocation FOOD_LEVEL = id("food_level");
    public static final ResourceLocation EXPERIENCE_BAR = id("experience_bar");
    public static final ResourceLocation CHAT = id("chat");
    public static final List<ResourceLocation> ORDER = List.of(CROSSHAIR, HOTBAR, PLAYER_HEALTH, FOOD_LEVEL, EXPERIENCE_BAR, CHAT);

    private VanillaGuiLayers() {}

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("minecraft", path); }
}
