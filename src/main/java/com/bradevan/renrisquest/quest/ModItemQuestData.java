/*
 * Builds a crafting-depth ladder for the items of Create, Mekanism and mods linked to them, then
 * draws random item-delivery quests from it. buildDepthMap gathers the target namespaces in two
 * steps: first a walk over mod dependencies, then a recipe scan. It then filters registry items,
 * builds a result-to-ingredients graph from recipes, and raises depths until they settle, indexing
 * the results by namespace and depth. generateModItemQuest only reads these static maps, so it
 * returns null until buildDepthMap has filled them. The built flag makes every later build call a
 * no-op.
 */
package com.bradevan.renrisquest.quest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.fml.ModList;

/**
 * Scans recipes to build a depth map and generates MOD item quests.
 * <p>
 * Only MODs that depend on / integrate with Create or Mekanism qualify.
 * Each namespace maintains its own progression ladder.
 */
public class ModItemQuestData {

    private static final Set<String> CORE_MOD_IDS = Set.of(
            "create",
            "mekanism"
    );

    /**
     * Filled by both detection phases; the recipe phase also reads it while adding, so a namespace
     * added there counts for recipes scanned later in the same pass.
     */
    private static final Set<String> TARGET_NAMESPACES = new HashSet<>();

    /**
     * Keys are exactly the collected target items. Any ingredient outside that set is read as
     * depth 0 through getOrDefault.
     */
    private static final Map<String, Integer> DEPTH_MAP = new HashMap<>();
    /**
     * Holds the largest ingredient count seen in any single recipe for the item. Every alternative
     * of an Ingredient is counted, so one tag slot matching five planks adds five.
     */
    private static final Map<String, Integer> COMPLEXITY_MAP = new HashMap<>();
    /**
     * Maps namespace to depth to item ids, and is what pickItem draws rewards from.
     */
    private static final Map<String, Map<Integer, List<String>>> DEPTH_INDEX = new HashMap<>();
    /**
     * Set before any work is done, so a build that finds no targets still counts as built and
     * leaves every map empty.
     */
    private static boolean built = false;

    /**
     * Indexed by depth and clamped to the last entry, so any depth of 5 or more shares the final
     * values.
     */
    private static final int[] REQUIRED_AMOUNTS = {8, 6, 4, 2, 1, 1};
    private static final int[] REWARD_AMOUNTS = {4, 3, 2, 2, 1, 1};
    private static final int[][] XP_RANGES = {
            {100, 300},
            {250, 600},
            {500, 1100},
            {900, 1700},
            {1400, 2200},
            {1900, 2500}
    };

    /**
     * Example: a delivery item whose recipe lists 5 distinct ingredient items gets 0.5, which
     * multiplies both XP bounds by 1.5.
     */
    private static double complexityBonus(int ingredientVariety) {
        if (ingredientVariety >= 6) return 1.0;
        if (ingredientVariety >= 4) return 0.5;
        if (ingredientVariety >= 2) return 0.2;
        return 0.0;
    }

    // ==================== Depth map ====================

    public static synchronized void buildDepthMap(MinecraftServer server) {
        // The method is synchronized and the flag is checked first, so concurrent or repeated
        // calls build at most once per class load.
        if (built) return;
        built = true;

        TARGET_NAMESPACES.clear();
        DEPTH_MAP.clear();
        DEPTH_INDEX.clear();
        COMPLEXITY_MAP.clear();

        // Phase 1: find MODs that depend on Create or Mekanism
        detectTargetNamespaces();
        // Returning here leaves DEPTH_MAP empty, which makes generateModItemQuest return null.
        if (TARGET_NAMESPACES.isEmpty()) {
            System.out.println("[renriquestboard] ModItemQuestData: No target MODs found (Create/Mekanism not installed). MOD item quests will be skipped.");
            return;
        }
        System.out.println("[renriquestboard] ModItemQuestData: target namespaces = " + TARGET_NAMESPACES);

        // Phase 2: find recipe-discovered namespaces that use Create/Mekanism items
        detectNamespacesFromRecipes(server);

        // Collect target items
        Set<String> targetItems = new HashSet<>();
        for (var entry : BuiltInRegistries.ITEM.entrySet()) {
            if (!TARGET_NAMESPACES.contains(entry.getKey().location().getNamespace())) continue;
            Item item = entry.getValue();
            // Spawn eggs, game-master blocks and EPIC-rarity block items are never quest
            // candidates.
            if (item instanceof SpawnEggItem) continue;
            if (item instanceof net.minecraft.world.item.GameMasterBlockItem) continue;
            if (item instanceof net.minecraft.world.item.BlockItem) {
                if (item.components().has(net.minecraft.core.component.DataComponents.RARITY)) {
                    net.minecraft.world.item.Rarity rarity = item.components().get(net.minecraft.core.component.DataComponents.RARITY);
                    if (rarity == net.minecraft.world.item.Rarity.EPIC) continue;
                }
            }
            String path = entry.getKey().location().getPath();
            // These are substring checks, so any path containing one of the words is dropped, for
            // example every path containing "light".
            if (path.contains("debug") || path.contains("command_block") || path.contains("barrier")
                    || path.contains("light") || path.contains("structure_void")
                    || path.contains("structure_block") || path.contains("jigsaw")) continue;
            targetItems.add(entry.getKey().location().toString());
        }

        System.out.println("[renriquestboard] ModItemQuestData: " + targetItems.size() + " target items collected from " + TARGET_NAMESPACES.size() + " namespaces.");

        // ---- Build recipe graph ----
        Map<String, Set<String>> recipeGraph = new HashMap<>();
        net.minecraft.core.RegistryAccess.Frozen regAccess = server.registryAccess();
        // Only recipes whose result is a collected target item go into the graph.
        for (net.minecraft.world.item.crafting.RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            net.minecraft.world.item.crafting.Recipe<?> recipe = holder.value();
            net.minecraft.world.item.ItemStack result;
            // A recipe whose result lookup throws is skipped rather than aborting the build.
            try { result = recipe.getResultItem(regAccess); } catch (Exception e) { continue; }
            if (result.isEmpty()) continue;
            String resultId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
            if (!targetItems.contains(resultId)) continue;
            Set<String> ingredients = new HashSet<>();
            try {
                for (net.minecraft.world.item.crafting.Ingredient ing : recipe.getIngredients()) {
                    if (ing.isEmpty()) continue;
                    for (net.minecraft.world.item.ItemStack s : ing.getItems()) {
                        if (!s.isEmpty()) ingredients.add(BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
                    }
                }
            } catch (Exception e) { continue; }
            // Several recipes for the same result merge their ingredients into one set, while
            // complexity keeps the largest single-recipe count.
            recipeGraph.computeIfAbsent(resultId, k -> new HashSet<>()).addAll(ingredients);
            COMPLEXITY_MAP.merge(resultId, ingredients.size(), Math::max);
        }

        // Propagate crafting depth; the pass limit keeps recipe cycles from looping forever
        for (String id : targetItems) DEPTH_MAP.put(id, 0);
        // Each pass sets a result's depth to one more than its deepest ingredient. Example: a
        // plate made from a non-target ingot gets 0 + 1 = 1, and a gear made from that plate
        // reaches 2 by the second pass. Depths only increase, so a cycle keeps rising until the
        // 12th pass ends.
        for (int pass = 0; pass < 12; pass++) {
            boolean changed = false;
            for (var e : recipeGraph.entrySet()) {
                String result = e.getKey();
                int maxIngDepth = 0;
                for (String ing : e.getValue()) maxIngDepth = Math.max(maxIngDepth, DEPTH_MAP.getOrDefault(ing, 0));
                int newDepth = maxIngDepth + 1;
                if (DEPTH_MAP.getOrDefault(result, 0) < newDepth) {
                    DEPTH_MAP.put(result, newDepth);
                    changed = true;
                }
            }
            // Stops early once a full pass changes nothing.
            if (!changed) break;
        }

        for (var e : DEPTH_MAP.entrySet()) {
            String id = e.getKey();
            int dep = e.getValue();
            // Ids come from ResourceLocation.toString, which yields "namespace:path".
            String ns = id.contains(":") ? id.split(":")[0] : "unknown";
            DEPTH_INDEX.computeIfAbsent(ns, k -> new HashMap<>())
                    .computeIfAbsent(dep, k -> new ArrayList<>()).add(id);
        }

        System.out.println("[renriquestboard] ModItemQuestData: depth map built.");
        DEPTH_INDEX.forEach((ns, dm) -> System.out.printf("  %s: %d depth levels, %d items%n",
                ns, dm.size(), dm.values().stream().mapToInt(List::size).sum()));
    }

    /** Phase 1: BFS from Create + Mekanism, following getDependencies() */
    private static void detectTargetNamespaces() {
        // Add core mods
        for (String coreId : CORE_MOD_IDS) {
            // Core ids double as namespaces here, and only loaded ones seed the walk.
            if (ModList.get().isLoaded(coreId)) {
                TARGET_NAMESPACES.add(coreId);
            }
        }
        if (TARGET_NAMESPACES.isEmpty()) return;

        // The polled entry itself is unused. Each round rescans every mod and adds any mod that
        // declares a dependency on a namespace already in the set. This makes the result
        // transitive, and the visited set ensures each mod is queued at most once, so the loop
        // ends.
        Queue<String> queue = new LinkedList<>(TARGET_NAMESPACES);
        Set<String> visited = new HashSet<>(TARGET_NAMESPACES);

        while (!queue.isEmpty()) {
            queue.poll();
            ModList.get().getSortedMods().forEach(container -> {
                String modId = container.getModId();
                if (visited.contains(modId)) return;
                boolean dep = container.getModInfo().getDependencies().stream()
                        .anyMatch(d -> TARGET_NAMESPACES.contains(d.getModId()));
                if (dep) {
                    TARGET_NAMESPACES.add(modId);
                    visited.add(modId);
                    queue.add(modId);
                }
            });
        }
        System.out.println("[renriquestboard] Phase1 namespaces: " + TARGET_NAMESPACES);
    }

    /** Phase 2: scan recipes — if an item uses Create/Mekanism in its recipe, its namespace qualifies */
    static void detectNamespacesFromRecipes(MinecraftServer server) {
        net.minecraft.core.RegistryAccess.Frozen regAccess = server.registryAccess();
        for (net.minecraft.world.item.crafting.RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            net.minecraft.world.item.crafting.Recipe<?> recipe = holder.value();
            net.minecraft.world.item.ItemStack result;
            try { result = recipe.getResultItem(regAccess); } catch (Exception e) { continue; }
            if (result.isEmpty()) continue;
            String resultNs = BuiltInRegistries.ITEM.getKey(result.getItem()).getNamespace();
            // A result already in a target namespace needs no further check.
            if (TARGET_NAMESPACES.contains(resultNs)) continue;

            boolean usesCore = false;
            try {
                for (net.minecraft.world.item.crafting.Ingredient ing : recipe.getIngredients()) {
                    if (ing.isEmpty()) continue;
                    for (net.minecraft.world.item.ItemStack s : ing.getItems()) {
                        if (!s.isEmpty()) {
                            String ingNs = BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace();
                            // Stops at the first ingredient from a target namespace; the outer
                            // check then ends the ingredient loop too.
                            if (TARGET_NAMESPACES.contains(ingNs)) { usesCore = true; break; }
                        }
                    }
                    if (usesCore) break;
                }
            } catch (Exception e) { continue; }
            // Vanilla items are never promoted, even when their recipes use Create or Mekanism
            // parts.
            if (usesCore && !resultNs.equals("minecraft")) {
                TARGET_NAMESPACES.add(resultNs);
            }
        }
        System.out.println("[renriquestboard] Phase2 namespaces: " + TARGET_NAMESPACES);
    }

    public static boolean isBuilt() { return built; }

    /**
     * The returned read-only view still reflects later changes to the set.
     */
    public static Set<String> getTargetNamespaces() { return Collections.unmodifiableSet(TARGET_NAMESPACES); }

    // ==================== Quest generation ====================

    /** Returns null if the depth map is empty or no valid quest was found. */
    public static QuestData generateModItemQuest(Random random) {
        if (DEPTH_MAP.isEmpty()) return null;

        // Candidates are drawn uniformly from all items, regardless of namespace or depth.
        List<String> candidates = new ArrayList<>(DEPTH_MAP.keySet());
        if (candidates.isEmpty()) return null;

        // Gives up after 10 random draws that fail to yield a distinct, registered reward.
        for (int attempt = 0; attempt < 10; attempt++) {
            String deliveryId = candidates.get(random.nextInt(candidates.size()));
            int depth = DEPTH_MAP.getOrDefault(deliveryId, 0);
            String ns = deliveryId.contains(":") ? deliveryId.split(":")[0] : "minecraft";

            // The reward comes from the same namespace, one depth higher, and falls back to the
            // same depth when that bucket is empty.
            String rewardId = pickItem(ns, depth + 1, random);
            if (rewardId == null) rewardId = pickItem(ns, depth, random);
            if (rewardId == null || rewardId.equals(deliveryId)) continue;
            // Both ids are checked against the live item registry before use.
            if (!itemExists(deliveryId) || !itemExists(rewardId)) continue;

            // Example: a depth-2 delivery needs 4 items, pays 2 rewards (index 3), and gives XP
            // 500–1100. With 6 or more ingredients that doubles to 1000–2200 before clampXp.
            int dIdx = Math.min(depth, REQUIRED_AMOUNTS.length - 1);
            int rIdx = Math.min(depth + 1, REWARD_AMOUNTS.length - 1);
            int[] xp = XP_RANGES[Math.min(depth, XP_RANGES.length - 1)];
            double bonus = complexityBonus(COMPLEXITY_MAP.getOrDefault(deliveryId, 0));
            int xpMin = QuestData.clampXp((int) Math.round(xp[0] * (1.0 + bonus)));
            int xpMax = QuestData.clampXp((int) Math.round(xp[1] * (1.0 + bonus)));

            QuestData q = new QuestData();
            q.setQuestType(QuestData.QuestType.ITEM);
            // A fixed poster name is used for every quest built here.
            q.setPosterName("\u63b2\u793a\u677f");
            q.setDeliveryItemId(deliveryId);
            q.setRequiredAmount(REQUIRED_AMOUNTS[dIdx]);
            q.setRewardItemId(rewardId);
            q.setRewardAmount(REWARD_AMOUNTS[rIdx]);
            q.setRewardXpMin(xpMin);
            q.setRewardXpMax(xpMax);
            return q;
        }
        return null;
    }

    private static String pickItem(String ns, int depth, Random random) {
        // Returns null when the namespace or depth bucket is absent, which the caller treats as a
        // failed lookup.
        Map<Integer, List<String>> dm = DEPTH_INDEX.get(ns);
        if (dm == null) return null;
        List<String> items = dm.get(depth);
        if (items == null || items.isEmpty()) return null;
        return items.get(random.nextInt(items.size()));
    }

    private static boolean itemExists(String id) {
        // tryParse yields null for malformed ids, so those count as missing.
        ResourceLocation loc = ResourceLocation.tryParse(id);
        return loc != null && BuiltInRegistries.ITEM.containsKey(loc);
    }
}
