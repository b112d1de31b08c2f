// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): registers the game's content, and that of the content
// mods chosen at start, from the stand-in's data files content/<mod>.json.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.GameMasterBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.storage.loot.LootTable;

public final class Bootstrap {
    /** Content namespaces (minecraft first) with the mods each depends on. */
    private static final Map<String, List<String>> CONTENT = new LinkedHashMap<>();
    private static final List<RecipeHolder<?>> RECIPES = new ArrayList<>();
    private static final Map<ResourceKey<LootTable>, LootTable> LOOT_TABLES = new HashMap<>();
    private static final Map<ResourceLocation, Map<MobCategory, List<MobSpawnSettings.SpawnerData>>> SPAWNS = new LinkedHashMap<>();

    private Bootstrap() {}

    /** Registers the content once; the mods' ids must have a data file. */
    public static synchronized void bootStrap(List<String> contentMods) {
        // CONTENT fills during the first call, so any later call returns here whatever mods it
        // names; the game's bootStrap takes no list and reads no content files.
        if (!CONTENT.isEmpty()) return;
        Registry.register(BuiltInRegistries.ENTITY_TYPE, id("minecraft", "player"), new EntityType<LivingEntity>(LivingEntity::new, MobCategory.MISC));
        Map<String, JsonObject> files = new LinkedHashMap<>();
        files.put("minecraft", read("minecraft"));
        for (String mod : contentMods) files.put(mod, read(mod));
        files.forEach(Bootstrap::registerItemsAndMobs);
        files.forEach(Bootstrap::addRecipes);
        files.get("minecraft").getAsJsonArray("biomes").forEach(b -> SPAWNS.put(id("minecraft", b.getAsString()), new EnumMap<>(MobCategory.class)));
        files.forEach(Bootstrap::addLootAndSpawns);
    }

    public static Map<String, List<String>> contentMods() { return CONTENT; }
    public static List<RecipeHolder<?>> recipes() { return RECIPES; }
    public static Map<ResourceKey<LootTable>, LootTable> lootTables() { return LOOT_TABLES; }

    /** The biome registry, with each biome's spawns. */
    public static RegistryAccess.Frozen registryAccess() {
        // A new registry is built from SPAWNS on each call; in the game, biomes and their spawn
        // lists load from data packs instead.
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, null);
        SPAWNS.forEach((biome, spawns) -> {
            Map<MobCategory, WeightedRandomList<MobSpawnSettings.SpawnerData>> lists = new EnumMap<>(MobCategory.class);
            spawns.forEach((category, list) -> lists.put(category, new WeightedRandomList<>(List.copyOf(list))));
            biomes.register(ResourceKey.create(Registries.BIOME, biome), new Biome(new MobSpawnSettings(lists)));
        });
        return new RegistryAccess.ImmutableRegistryAccess(Map.of(Registries.BIOME, biomes));
    }

    private static JsonObject read(String mod) {
        try (InputStream in = Bootstrap.class.getResourceAsStream("/content/" + mod + ".json")) {
            if (in == null) throw new IllegalArgumentException("No content mod named " + mod);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read content of " + mod, e);
        }
    }

    private static void registerItemsAndMobs(String ns, JsonObject file) {
        List<String> dependencies = new ArrayList<>();
        if (file.has("dependencies")) file.getAsJsonArray("dependencies").forEach(d -> dependencies.add(d.getAsString()));
        CONTENT.put(ns, dependencies);
        for (Map.Entry<String, JsonElement> e : entries(file, "items")) {
            JsonObject spec = e.getValue().getAsJsonObject();
            Item.Properties properties = new Item.Properties();
            if (spec.has("food")) {
                JsonArray food = spec.getAsJsonArray("food");
                int nutrition = food.get(0).getAsInt();
                // The data gives the saturation modifier; an item's food gives nutrition * modifier * 2.
                properties.food(new FoodProperties(nutrition, nutrition * food.get(1).getAsFloat() * 2));
            }
            if (spec.has("rarity")) properties.rarity(Rarity.valueOf(spec.get("rarity").getAsString().toUpperCase()));
            ResourceLocation itemId = id(ns, e.getKey());
            Item item;
            if (flag(spec, "block") || flag(spec, "game_master")) {
                Block block = Registry.register(BuiltInRegistries.BLOCK, itemId, new Block(BlockBehaviour.Properties.of()));
                item = flag(spec, "game_master") ? new GameMasterBlockItem(block, properties) : new BlockItem(block, properties);
            } else {
                item = flag(spec, "spawn_egg") ? new SpawnEggItem(properties) : new Item(properties);
            }
            Registry.register(BuiltInRegistries.ITEM, itemId, item);
        }
        for (Map.Entry<String, JsonElement> e : entries(file, "mobs")) {
            JsonObject spec = e.getValue().getAsJsonObject();
            EntityType<LivingEntity> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, id(ns, e.getKey()),
                    new EntityType<>(LivingEntity::new, MobCategory.valueOf(spec.get("category").getAsString().toUpperCase())));
            AttributeSupplier.Builder attributes = AttributeSupplier.builder();
            for (Map.Entry<String, JsonElement> a : entries(spec, "attributes")) attributes.add(Attributes.byName(a.getKey()), a.getValue().getAsDouble());
            DefaultAttributes.put(type, attributes.build());
        }
    }

    /** A recipe naming an item that isn't loaded is left out, as the game leaves it out. */
    private static void addRecipes(String ns, JsonObject file) {
        if (!file.has("recipes")) return;
        int index = 0;
        recipes:
        for (JsonElement element : file.getAsJsonArray("recipes")) {
            JsonArray recipe = element.getAsJsonArray();
            List<Ingredient> ingredients = new ArrayList<>();
            for (int i = 1; i < recipe.size(); i++) {
                List<ItemStack> options = new ArrayList<>();
                JsonArray ids = recipe.get(i).isJsonArray() ? recipe.get(i).getAsJsonArray() : new JsonArray();
                if (!recipe.get(i).isJsonArray()) ids.add(recipe.get(i));
                for (JsonElement option : ids) {
                    Item item = item(option.getAsString());
                    if (item == null) continue recipes;
                    options.add(new ItemStack(item));
                }
                ingredients.add(Ingredient.of(options.toArray(ItemStack[]::new)));
            }
            Item result = item(recipe.get(0).getAsString());
            if (result == null) continue;
            ResourceLocation resultId = BuiltInRegistries.ITEM.getKey(result);
            // In the game a recipe's id comes from its data-pack file path; here it is
            // <ns>:<result path>_<index>, and index counts only the file's kept recipes, so in
            // namespace foo the second kept recipe, making minecraft:bread, is foo:bread_1.
            RECIPES.add(new RecipeHolder<>(id(ns, resultId.getPath() + "_" + index++), new ShapelessRecipe(new ItemStack(result), ingredients)));
        }
    }

    private static void addLootAndSpawns(String ns, JsonObject file) {
        for (Map.Entry<String, JsonElement> e : entries(file, "mobs")) {
            JsonObject spec = e.getValue().getAsJsonObject();
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id(ns, e.getKey()));
            List<LootTable.Drop> drops = new ArrayList<>();
            for (JsonElement d : spec.getAsJsonArray("loot")) {
                JsonArray drop = d.getAsJsonArray();
                Item item = item(drop.get(0).getAsString());
                if (item == null) continue;
                float chance = drop.size() > 3 ? drop.get(3).getAsFloat() : 1.0f;
                drops.add(new LootTable.Drop(item, drop.get(1).getAsInt(), drop.get(2).getAsInt(), chance, drop.size() > 4));
            }
            // The game loads loot tables from data packs; here a table is built only for a mob
            // with at least one drop whose item is registered, and any other mob gets
            // LootTable.EMPTY from the holder.
            if (!drops.isEmpty()) LOOT_TABLES.put(type.getDefaultLootTable(), new LootTable(drops));
            for (JsonElement biome : spec.has("biomes") ? spec.getAsJsonArray("biomes") : new JsonArray()) {
                var spawns = SPAWNS.get(ResourceLocation.parse(biome.getAsString()));
                if (spawns != null) spawns.computeIfAbsent(type.getCategory(), c -> new ArrayList<>()).add(new MobSpawnSettings.SpawnerData(type));
            }
        }
    }

    private static Iterable<Map.Entry<String, JsonElement>> entries(JsonObject object, String member) {
        return object.has(member) ? object.getAsJsonObject(member).entrySet() : List.of();
    }

    private static boolean flag(JsonObject spec, String name) { return spec.has(name) && spec.get(name).getAsBoolean(); }

    private static Item item(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        return BuiltInRegistries.ITEM.containsKey(location) ? BuiltInRegistries.ITEM.get(location) : null;
    }

    private static ResourceLocation id(String ns, String path) { return ResourceLocation.fromNamespaceAndPath(ns, path); }
}
