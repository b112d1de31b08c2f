// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a player, on either side.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    /** The open menu, or null. */
    public AbstractContainerMenu containerMenu;
    public int totalExperience;
    public int permissionLevel;
    /** Chat this side has received, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    /** Stacks dropped on the ground. */
    public final List<ItemStack> drops = new ArrayList<>();

    @SuppressWarnings("unchecked")
    protected Player(Level level, String name, Inventory synced) {
        super((EntityType<? extends LivingEntity>) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("minecraft", "player")), level);
        this.name = name;
        this.inventory = synced == null ? new Inventory(this) : new Inventory(this, synced);
    }

    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public DamageSources damageSources() { return level().damageSources(); }

    public void sendSystemMessage(Component message) { messages.add(message); }

    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack getOffhandItem() { return inventory.offhand.get(0); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    /**
     * Only keeps a copy in drops; the game instead spawns an item entity in the world and returns
     * it.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) { drops.add(stack.copy()); }

    /**
     * Only adds to the total; the game also updates the level and the progress.
     */
    public void giveExperiencePoints(int amount) { totalExperience += amount; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    /** Opens a menu on the server side; on the client side nothing opens. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }

    /**
     * Leaves no menu open; the game's player falls back to its own inventory menu.
     */
    public void closeContainer() { containerMenu = null; }
}
