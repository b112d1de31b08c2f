/*
 * Builds a static pool of food items and turns random entries from it into item-delivery quests.
 * build first collects target namespaces: minecraft, each loaded core mod, mods that depend on
 * them, and namespaces whose recipes use their items. It then gathers the food items in those
 * namespaces, works out crafting depth and ingredient count from recipes, and sorts the entries by
 * xpScore. generateFoodQuest returns null until build has filled the pool. Otherwise it picks an
 * entry and scales the required amount and XP from that entry's score.
 */
package com.bradevan.renrisquest.quest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModList;

public class FoodQuestData {

    private static final Set<String> CORE_FOOD_MOD_IDS = Set.of("farmersdelight");
    private static final Set<String> TARGET_NAMESPACES = new HashSet<>();

    private static final List<FoodEntry> FOOD_POOL = new ArrayList<>();
    private static final Map<String, Integer> DEPTH_MAP = new HashMap<>();
    private static final Map<String, Integer> COMPLEXITY_MAP = new HashMap<>();
    /**
     * Set to true before any work is done, and never reset in this class. Later calls to build
     * return at once, even if the first call stopped partway.
     */
    private static boolean built = false;

    /**
     * synchronized stops two first calls from running the build at the same time.
     */
    public static synchronized void build(MinecraftServer server) {
        if (built) return;
        built = true;

        TARGET_NAMESPACES.clear();
        FOOD_POOL.clear();
        DEPTH_MAP.clear();
        COMPLEXITY_MAP.clear();

        // 1. 确定 target namespaces：minecraft + core mods (农夫乐事) + 通过 core mod 配方与其关联的 mods
        TARGET_NAMESPACES.add("minecraft");
        for (String coreId : CORE_FOOD_MOD_IDS) {
            if (ModList.get().isLoaded(coreId)) {
                TARGET_NAMESPACES.add(coreId);
                // 扫描所有 mods，看哪些依赖了已收录的 mod
                ModList.get().getSortedMods().forEach(container -> {
                    if (TARGET_NAMESPACES.contains(container.getModId())) return;
                    boolean dep = container.getModInfo().getDependencies().stream()
                            .anyMatch(d -> TARGET_NAMESPACES.contains(d.getModId()));
                    if (dep) TARGET_NAMESPACES.add(container.getModId());
                });
            }
        }

        // 2. 根据配方输入扩展关联的 namespaces
        RegistryAccess.Frozen regAccess = server.registryAccess();
        // This is a single pass, so a namespace added here can qualify recipes visited later but
        // not ones already passed. Recipes whose result lookup throws are skipped.
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            ItemStack result;
            try {
                result = recipe.getResultItem(regAccess);
            } catch (Exception e) {
                continue;
            }
            if (result.isEmpty()) continue;

            String ns = BuiltInRegistries.ITEM.getKey(result.getItem()).getNamespace();
            if (TARGET_NAMESPACES.contains(ns)) continue;

            // 检查配方输入是否来自核心 mods
            try {
                for (Ingredient ing : recipe.getIngredients()) {
                    if (ing.isEmpty()) continue;
                    for (ItemStack s : ing.getItems()) {
                        if (s.isEmpty()) continue;
                        String ingNs = BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace();
                        if (TARGET_NAMESPACES.contains(ingNs) && !ns.equals("minecraft")) {
                            TARGET_NAMESPACES.add(ns);
                            // break leaves only the loop over stacks. The outer loop over
                            // ingredients keeps going, but ns is already in the set.
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}
        }

        // 3. 收集食物物品
        System.out.println("[renriquestboard] FoodQuestData namespaces: " + TARGET_NAMESPACES);
        Set<String> foodItems = new HashSet<>();
        // An item counts as food when its default stack has a FOOD component. Every food item
        // starts at depth 0.
        for (Map.Entry<ResourceKey<Item>, Item> entry : BuiltInRegistries.ITEM.entrySet()) {
            String ns = entry.getKey().location().getNamespace();
            if (!TARGET_NAMESPACES.contains(ns)) continue;

            Item item = entry.getValue();
            ItemStack stack = new ItemStack(item);
            FoodProperties food = stack.get(DataComponents.FOOD);
            if (food == null) continue;

            foodItems.add(entry.getKey().location().toString());
            DEPTH_MAP.put(entry.getKey().location().toString(), 0);
        }

        // Build recipe graph for depth
        Map<String, Set<String>> recipeGraph = new HashMap<>();
        // Only recipes whose output is a collected food item become graph edges. When a result has
        // several recipes, their ingredients are merged, and complexity keeps the largest count
        // from any one recipe (3 and 5 give 5). Each alternative item inside an ingredient adds to
        // that count.
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            ItemStack result;
            try {
                result = recipe.getResultItem(regAccess);
            } catch (Exception e) {
                continue;
            }
            if (result.isEmpty()) continue;
            String resultId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
            if (!foodItems.contains(resultId)) continue;

            Set<String> ings = new HashSet<>();
            try {
                for (Ingredient ing : recipe.getIngredients()) {
                    if (ing.isEmpty()) continue;
                    for (ItemStack s : ing.getItems()) {
                        if (!s.isEmpty()) ings.add(BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
                    }
                }
            } catch (Exception ignored) {}

            recipeGraph.computeIfAbsent(resultId, k -> new HashSet<>()).addAll(ings);
            int complexity = ings.size();
            COMPLEXITY_MAP.merge(resultId, complexity, Math::max);
        }

        // Propagate crafting depth through the recipe graph, at most 8 passes
        for (int pass = 0; pass < 8; pass++) {
            boolean changed = false;
            for (Map.Entry<String, Set<String>> e : recipeGraph.entrySet()) {
                int maxDep = e.getValue().stream()
                        .mapToInt(ingredientId -> DEPTH_MAP.getOrDefault(ingredientId, 0))
                        .max()
                        .orElse(0);
                int newDep = maxDep + 1;
                if (DEPTH_MAP.getOrDefault(e.getKey(), 0) < newDep) {
                    DEPTH_MAP.put(e.getKey(), newDep);
                    changed = true;
                }
            }
            if (!changed) break;
        }

        // Build food pool
        for (String id : foodItems) {
            // The ids were taken from registry keys, so parsing succeeds. The food check is
            // repeated before each entry is built.
            ResourceLocation rl = ResourceLocation.tryParse(id);
            if (rl == null) continue;
            Item item = BuiltInRegistries.ITEM.get(rl);
            ItemStack stack = new ItemStack(item);
            FoodProperties food = stack.get(DataComponents.FOOD);
            if (food == null) continue;

            int depth = DEPTH_MAP.getOrDefault(id, 0);
            int complexity = COMPLEXITY_MAP.getOrDefault(id, 0);
            FOOD_POOL.add(new FoodEntry(id, food.nutrition(), food.saturation(), depth, complexity));
        }

        // Sorted highest score first. generateFoodQuest picks entries uniformly at random, so the
        // order does not change which entry it picks.
        FOOD_POOL.sort((a, b) -> Integer.compare(b.xpScore(), a.xpScore()));
        System.out.println("[renriquestboard] FoodQuestData: " + FOOD_POOL.size() + " food items.");
    }

    public static boolean isBuilt() { return built; }
    public static int getFoodPoolSize() { return FOOD_POOL.size(); }

    public static QuestData generateFoodQuest(Random random) {
        if (FOOD_POOL.isEmpty()) return null;

        FoodEntry entry = FOOD_POOL.get(random.nextInt(FOOD_POOL.size()));
        // An entry whose id is not found in the item registry yields null rather than a quest.
        if (!BuiltInRegistries.ITEM.containsKey(ResourceLocation.tryParse(entry.itemId()))) return null;

        int score = entry.xpScore();
        int required;
        // Higher scores need fewer items. For example, a score of 50 falls into the 45 band and
        // needs 3 items.
        if (score >= 100) required = 1;
        else if (score >= 70) required = 2;
        else if (score >= 45) required = 3;
        else if (score >= 25) required = 5;
        else required = 8;

        // Example: a score of 50 with 3 required gives xpBase 900, so xpMin is clampXp(900) and
        // xpMax is clampXp(1440). A score of 1 with 8 required gives 48, which the floor lifts to
        // 50 for xpMin only.
        int xpBase = score * required * 6;
        int xpMin = QuestData.clampXp(Math.max(50, xpBase));
        int xpMax = QuestData.clampXp((int) Math.round(xpBase * 1.6));

        QuestData q = new QuestData();
        q.setQuestType(QuestData.QuestType.ITEM);
        q.setPosterName("\u63b2\u793a\u677f");
        q.setDeliveryItemId(entry.itemId());
        q.setRequiredAmount(required);
        // The reward item is air with an amount of 0, so the quest pays only XP.
        q.setRewardItemId("minecraft:air");
        q.setRewardAmount(0);
        q.setRewardXpMin(xpMin);
        q.setRewardXpMax(xpMax);

        return q;
    }

    public record FoodEntry(String itemId, int nutrition, float saturation, int depth, int complexity) {
        /**
         * Example: nutrition 5 and saturation 0.6 give healBase 8.0. Depth 1 and complexity 3 give
         * 4 + 4.5 = 8.5, for a total of 16.5, which rounds to 17. Complexity above 8 adds no more.
         */
        public int xpScore() {
            double healBase = nutrition * (1.0 + saturation);
            double craftBonus = depth * 4.0 + Math.min(complexity, 8) * 1.5;
            return (int) Math.round(healBase + craftBonus);
        }
    }
}
