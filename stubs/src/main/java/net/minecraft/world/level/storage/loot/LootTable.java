// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a loot table of independent drops.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<Drop> drops;

    public LootTable(List<Drop> drops) { this.drops = List.copyOf(drops); }

    /** Each drop rolls on its own: its chance, then a count from min to max; a player-only drop needs a killer player. */
    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        Random random = new Random(seed);
        List<ItemStack> items = new ArrayList<>();
        for (Drop drop : drops) {
            if (drop.killedByPlayer() && !params.hasParam(LootContextParams.LAST_DAMAGE_PLAYER)) continue;
            if (random.nextFloat() >= drop.chance()) continue;
            int count = drop.min() + random.nextInt(drop.max() - drop.min() + 1);
            if (count > 0) items.add(new ItemStack(drop.item(), count));
        }
        return items;
    }

    public record Drop(Item item, int min, int max, float chance, boolean killedByPlayer) {}
}
