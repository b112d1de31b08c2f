// Stand-in for NeoForge 21.1 (stubs/, not the real one): posted on the game bus around each HUD layer.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiLayerEvent extends Event {
    private final ResourceLocation name;
    private final GuiGraphics guiGraphics;

    protected RenderGuiLayerEvent(ResourceLocation name, GuiGraphics guiGraphics) {
        this.name = name;
        this.guiGraphics = guiGraphics;
    }

    public ResourceLocation getName() { return name; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }

    /** Before the layer; cancelling it skips the layer. */
    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
        public Pre(ResourceLocation name, GuiGraphics guiGraphics) { super(name, guiGraphics); }
    }

    public static class Post extends RenderGuiLayerEvent {
        public Post(ResourceLocation name, GuiGraphics guiGraphics) { super(name, guiGraphics); }
    }
}
