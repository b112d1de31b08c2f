/*
 * Checks item quest generation: ModItemQuestData's target namespaces, excluded items, and per-item
 * amounts and xp. It also checks FoodQuestData's xp score and how the required amount and xp
 * follow from it. Expected values come as compact tables parsed by table(), and seeded Random
 * draws keep each run repeatable.
 */
package com.bradevan.renrisquest.quest;

import static org.junit.jupiter.api.Assertions.*;

import com.bradevan.renrisquest.TestGame;
import java.util.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.food.FoodProperties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemPoolsTest {
    @BeforeAll
    static void load() { TestGame.mc(); }

    /**
     * Splits on ", " and then at the first space, so "create:zinc_ingot 8 3 100 300" maps
     * create:zinc_ingot to "8 3 100 300".
     */
    private static Map<String, String> table(String rows) {
        Map<String, String> map = new HashMap<>();
        for (String row : rows.split(", ")) map.put(row.substring(0, row.indexOf(' ')), row.substring(row.indexOf(' ') + 1));
        return map;
    }

    @Test
    void targetNamespacesComeFromDepsAndRecipes() {
        assertEquals(Set.of("create", "mekanism", "createaddition", "moremobs"), ModItemQuestData.getTargetNamespaces());
    }

    @Test
    void modItemQuestsScaleWithDepth() {
        // required, reward, xp min, xp max by depth and ingredients in content/*.json
        Map<String, String> expected = table("create:zinc_ingot 8 3 100 300, create:golden_sheet 6 2 250 600, "
                + "create:brass_ingot 6 2 300 720, create:shaft 4 2 500 1100, create:cogwheel 2 1 1350 2550, "
                + "create:large_cogwheel 1 1 1680 2640, createaddition:copper_spool 2 1 1080 2040, "
                + "moremobs:frost_blade 6 2 300 720, mekanism:steel_casing 4 2 600 1320");
        Set<String> excluded = Set.of("create:creative_motor", "create:light_bulb", "mekanism:creative_energy_cube");
        Set<String> seen = new HashSet<>();
        Random random = new Random(11);
        for (int i = 0; i < 3000; i++) {
            QuestData q = ModItemQuestData.generateModItemQuest(random);
            // The generator may return null; those draws are skipped.
            if (q == null) continue;
            String d = q.getDeliveryItemId(), r = q.getRewardItemId();
            // Delivery and reward must share a namespace, must differ, and neither may be
            // excluded.
            assertTrue(d.split(":")[0].equals(r.split(":")[0]) && !d.equals(r) && Collections.disjoint(excluded, List.of(d, r)), d + " " + r);
            // Only the first quest per delivery item is compared, so its amounts and xp must not
            // vary between draws; the final assert then requires every table item to turn up
            // within the 3000 draws.
            if (expected.containsKey(d) && seen.add(d)) {
                assertEquals(expected.get(d), q.getRequiredAmount() + " " + q.getRewardAmount() + " " + q.getRewardXpMin() + " " + q.getRewardXpMax(), d);
            }
        }
        assertEquals(expected.keySet(), seen);
    }

    @Test
    void foodScoreFormula() {
        // FoodEntry takes name, nutrition, saturation, depth and ingredient count, as in the call
        // below; these lines pin xpScore for three inputs.
        assertEquals(22, new FoodQuestData.FoodEntry("a", 6, 0.6f, 2, 3).xpScore());
        assertEquals(13, new FoodQuestData.FoodEntry("b", 1, 0f, 0, 20).xpScore());
        assertEquals(2, new FoodQuestData.FoodEntry("c", 1, 0.5f, 0, 0).xpScore());
    }

    @Test
    void foodQuestsScaleWithScore() {
        // depth, ingredients of the foods with recipes in content/*.json
        Map<String, String> recipes = table("bread 11, golden_carrot 12, pumpkin_pie 13, mushroom_stew 13, cooked_beef 11, "
                + "cooked_rice 12, tomato_sauce 12, beef_patty 11, beef_stew 14, vegetable_soup 15, pasta_with_meatballs 24, "
                + "cooked_bear_steak 11, bear_stew 23");
        Set<Integer> amounts = new HashSet<>();
        Random random = new Random(5);
        for (int i = 0; i < 500; i++) {
            QuestData q = FoodQuestData.generateFoodQuest(random);
            FoodProperties food = q.getDeliveryItem().get(DataComponents.FOOD);
            // Each table value is two digits, depth then ingredients; foods not in the table count
            // as 0 and 0.
            String dc = recipes.getOrDefault(q.getDeliveryItemId().split(":")[1], "00");
            int score = new FoodQuestData.FoodEntry("", food.nutrition(), food.saturation(), dc.charAt(0) - '0', dc.charAt(1) - '0').xpScore();
            // Tiers are: score 100 and up needs 1, 70-99 needs 2, 45-69 needs 3, 25-44 needs 5,
            // and anything lower needs 8. For example, score 22 needs 8, so base is 22*8*6 = 1056,
            // min xp is 1056 and max is round(1689.6) = 1690; the item reward amount must be 0.
            int required = score >= 100 ? 1 : score >= 70 ? 2 : score >= 45 ? 3 : score >= 25 ? 5 : 8;
            int base = score * required * 6;
            assertEquals(List.of(required, Math.max(50, base), (int) Math.round(base * 1.6), 0), List.of(q.getRequiredAmount(),
                    q.getRewardXpMin(), q.getRewardXpMax(), q.getRewardAmount()), q.getDeliveryItemId());
            amounts.add(required);
        }
        // Seed 5 over 500 draws must reach all five tiers.
        assertEquals(Set.of(1, 2, 3, 5, 8), amounts);
    }
}
