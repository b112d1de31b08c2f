// Stand-in for NeoForge 21.1 (stubs/, not the real one): posted on the game bus around each HUD layer.
package net.neoforged.neoforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiLayerEvent extends Event {
    private final ResourceLocation name;

    protected RenderGuiLayerEvent(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    /** Before the layer; cancelling it skips the layer. */
    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
        public Pre(ResourceLocation name) { super(name); }
    }

    public static class Post extends RenderGuiLayerEvent {
        public Post(ResourceLocation name) { super(name); }
    }
}
