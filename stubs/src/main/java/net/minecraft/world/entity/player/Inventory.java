// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a player's 36 slots and offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items;
    public final List<ItemStack> offhand;
    public final Player player;
    /** The hotbar slot in hand, 0 to 8. */
    public int selected;

    public Inventory(Player player) {
        this(player, new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY)), new ArrayList<>(List.of(ItemStack.EMPTY)));
    }

    /**
     * A view of another inventory's stacks: the stand-in client's copy of its player's inventory, always in step with
     * the server's.
     */
    public Inventory(Player player, Inventory synced) { this(player, synced.items, synced.offhand); }

    private Inventory(Player player, List<ItemStack> items, List<ItemStack> offhand) {
        this.player = player;
        this.items = items;
        this.offhand = offhand;
    }

    public ItemStack getSelected() { return items.get(selected); }

    /** Fills matching stacks, then empty slots; what doesn't fit stays in the given stack. */
    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (stack.isEmpty()) break;
            if (slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack)) continue;
            int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
            slot.grow(moved);
            stack.shrink(moved);
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (!items.get(i).isEmpty()) continue;
            ItemStack put = stack.copy();
            put.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
            items.set(i, put);
            stack.shrink(put.getCount());
        }
        return stack.isEmpty();
    }
}
