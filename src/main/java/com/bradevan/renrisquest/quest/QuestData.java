/*
 * Builds the quest records shown on a quest board and the generators that fill its pages. A
 * one-time server scan (scanAllEntities) maps entity types to spawn biomes. It then scores each
 * living entity type from its default attributes, rolls that type's loot table for a reward, and
 * sorts the results into vanilla and modded pools ordered by id. The page generators draw from
 * those pools, from the fixed ITEM_POOL table and from ModItemQuestData and FoodQuestData, and
 * fall back to simpler sources when a pool is empty or a generator returns null. Each QuestData
 * keeps item fields and mob fields side by side, chooses between them by questType, and
 * round-trips through toNBT and fromNBT.
 */
package com.bradevan.renrisquest.quest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

/**
 * Used both as the per-quest record and as the static home of the scanned mob pools, so the
 * generators here depend on scanAllEntities having run; before the scan the mob pools are empty
 * and the mob generators return item quests.
 */
public class QuestData {

    /**
     * Chooses which field group a quest uses: ITEM reads deliveryItemId with requiredAmount as the
     * number of items to hand in, while MOB reads targetMobId with requiredAmount as the kill
     * count.
     */
    public enum QuestType {
        ITEM,
        MOB
    }

    // ================================================================
    // Mob difficulty score thresholds for the rank tiers
    // ================================================================
    private static final double S_BOSS_S  = 500.0;
    /**
     * Each threshold is an inclusive lower bound, and a score is placed in the highest tier it
     * reaches, so a score of 36 lands in the tier that starts at S_EASY.
     */
    private static final double S_BOSS_A  = 200.0;
    private static final double S_HARD    = 100.0;
    private static final double S_MEDIUM  = 50.0;
    private static final double S_EASY    = 25.0;
    private static final double S_TRIVIAL = 12.0;


    // ================================================================
    // MOB TARGETING - Scanned entity data
    // ================================================================

    /**
     * Allowlist of friendly mobs that may be quest targets.
     * All other mobs of friendly categories are skipped.
     */
    private static final java.util.Set<String> FRIENDLY_ALLOWLIST = java.util.Set.of(
        "cow", "pig", "sheep", "chicken", "horse"
    );
    /**
     * Immutable snapshot of one entity type taken at scan time, holding kill target, XP range, a
     * fixed loot-derived reward and spawn biomes; generated quests copy these values, so two
     * quests for the same mob share the same reward item until the next scan.
     */
    public static class ScannedMob {
        public final String      entityId;
        public final String      displayName;
        public final int         killCount;
        public final int         xpMin;
        public final int         xpMax;
        public final String      rewardItemId;
        public final int         rewardCount;
        public final double      score;
        /**
         * This is the list object stored in ENTITY_BIOME_MAP, or a fresh empty list when the map
         * has no entry for the mob; quest builders copy it before storing it on a quest.
         */
        public final List<String> biomes;  // valid spawn biomes

        /**
         * Private so that only build creates instances, after it has passed its rejection checks.
         */
        private ScannedMob(String entityId, String displayName,
                           int killCount, int xpMin, int xpMax,
                           String rewardItemId, int rewardCount, double score,
                           List<String> biomes) {
            this.entityId     = entityId;
            this.displayName  = displayName;
            this.killCount    = killCount;
            this.xpMin        = xpMin;
            this.xpMax        = xpMax;
            this.rewardItemId = rewardItemId;
            this.rewardCount  = rewardCount;
            this.score        = score;
            this.biomes       = biomes;
        }

        /**
         * Returns null to drop a mob from the pools when health is not positive, when the score
         * reaches S_BOSS_S, or when lootReward yields nothing; otherwise it derives the kills, the
         * XP range and the reward from one score. Example: hp 20, attack 3, armor 2, speed 0.25
         * gives 20 + 12 + 4 + 0 = 36.
         */
        public static ScannedMob build(ResourceLocation id,
                                        EntityType<?> type,
                                        AttributeSupplier defaults,
                                        ServerLevel level) {
            double hp    = attr(defaults, Attributes.MAX_HEALTH,       20.0);
            double atk   = attr(defaults, Attributes.ATTACK_DAMAGE,    0.0);
            double armor = attr(defaults, Attributes.ARMOR,            0.0);
            double speed = attr(defaults, Attributes.MOVEMENT_SPEED,   0.25);

            if (hp <= 0) return null;

            // Score: total HP + attack + armor + small speed bonus
            double score = hp + atk * 4 + armor * 2 + (speed > 0.32 ? 8.0 : 0.0);

            // Skip ultra-high end bosses
            if (score >= S_BOSS_S) return null;

            // Kill count: S/A=1, B=2, C=3, D=5, E=8, F=10
            int kills;
            // For the score of 36: it is at least 25 and below 50, so kills = 5.
            if      (score >= S_BOSS_S)  kills = 1;
            else if (score >= S_BOSS_A)  kills = 1;
            else if (score >= S_HARD)    kills = 2;
            else if (score >= S_MEDIUM)  kills = 3;
            else if (score >= S_EASY)    kills = 5;
            else if (score >= S_TRIVIAL) kills = 8;
            else                         kills = 10;

            // For the score of 36: xpPer = 72 and xpBase = 360, so xpMin = 360 and xpMax = 720.
            // The truncating cast floors fractional scores.
            int xpPer  = (int)(score * 2);
            int xpBase = xpPer * kills;
            // The floor of 50 only affects the minimum. For a score of 1, xpBase is 20, giving
            // xpMin 50 and xpMax 40; rollXpReward then returns xpMin because max is not above min.
            int xpMin  = Math.max(50, xpBase);
            int xpMax  = xpBase * 2;

            // Reward from actual loot_table - no hardcoded fallbacks
            String[] rewardResult = lootReward(id, type, level, score);
            // A mob whose loot roll fails or drops nothing never enters a pool.
            if (rewardResult == null) return null;  // no rewardable loot = no quest
            String rewardId = rewardResult[0];
            // lootReward packs the count as a decimal string built by String.valueOf, so this
            // parse reverses that step.
            int rewardCnt   = Integer.parseInt(rewardResult[1]);

            // Only the path is used, with the namespace dropped, so "cave_spider" becomes "cave
            // spider".
            String name = id.getPath().replace('_', ' ');
            // This lookup depends on step 1 of scanAllEntities having filled the map before any
            // build call.
            List<String> biomeList = ENTITY_BIOME_MAP.getOrDefault(id.toString(), new ArrayList<>());

            return new ScannedMob(id.toString(), name, kills, xpMin, xpMax,
                                  rewardId, rewardCnt, score, biomeList);
        }

        /**
         * Read loot_table from EntityType and return a random dropped item as reward.
         * No loot table = no reward = null (quest skipped).
         * This runs at scan time.
         */
        private static String[] lootReward(ResourceLocation id, EntityType<?> type,
                                            ServerLevel level, double score) {
            // Any exception in the lookup, the entity creation or the roll makes the mob
            // rewardless (null) instead of stopping the whole scan.
            try {
                // Get loot table key from entity type
                var lootKey = type.getDefaultLootTable();

                // Load the loot table from the server registry
                var server = level.getServer();
                // The table is read from the server's reloadable registries, so the reward
                // reflects whatever loot tables are loaded when the scan runs.
                var table = server.reloadableRegistries().getLootTable(lootKey);
                // Types without a loot table resolve to LootTable.EMPTY and yield no reward.
                if (table == LootTable.EMPTY) return null;

                // Create a dummy entity instance for loot context
                // We need this to simulate the drop
                @SuppressWarnings("unchecked")
                EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) type;
                // The cast is unchecked. Callers only pass types that have a default attribute
                // supplier, and a failure still ends in the catch below.
                var dummy = livingType.create(level);
                // create can return null for types that cannot be created in this level.
                if (dummy == null) return null;

                // Build loot params - mimic a kill (with LAST_DAMAGE_PLAYER for killer.loot filters)
                FakePlayer fakePlayer = FakePlayerFactory.getMinecraft(level);
                // A generic kill damage source together with the fake player as LAST_DAMAGE_PLAYER
                // lets loot conditions that require a player kill pass.
                DamageSource dmgSrc = level.damageSources().genericKill();
                // The ENTITY parameter set requires THIS_ENTITY, ORIGIN and DAMAGE_SOURCE; the
                // origin is the world origin because only item ids matter here, not drop
                // positions.
                LootParams lootParams = new LootParams.Builder(level)
                    .withParameter(LootContextParams.THIS_ENTITY, dummy)
                    .withParameter(LootContextParams.ORIGIN, net.minecraft.world.phys.Vec3.ZERO)
                    .withParameter(LootContextParams.DAMAGE_SOURCE, dmgSrc)
                    .withOptionalParameter(LootContextParams.LAST_DAMAGE_PLAYER, fakePlayer)
                    .create(LootContextParamSets.ENTITY);

                // Roll the loot table once and collect distinct item ids
                Random rng = new Random();
                // Distinct ids keep an item that drops in several stacks from being weighted more
                // heavily in the pick below.
                List<String> dropped = new ArrayList<>();
                // A single unseeded roll decides the candidates, so each scan can settle on a
                // different reward for the same mob, and rare drops only appear when this one roll
                // hits them.
                for (var stack : table.getRandomItems(lootParams, rng.nextLong())) {
                    if (stack.isEmpty()) continue;
                    String iid = BuiltInRegistries.ITEM
                        .getKey(stack.getItem()).toString();
                    // Stack counts are discarded; the reward count comes from rewardCount(score),
                    // not from the drop.
                    if (!dropped.contains(iid)) dropped.add(iid);
                }
                // The dummy was never added to the level; discard marks it removed once its loot
                // has been read.
                dummy.discard();

                // Optional drops that missed on this roll leave the list empty, which drops the
                // mob from the pool.
                if (dropped.isEmpty()) return null;  // no drops = no reward = no quest

                // Uniform choice among the distinct ids that dropped.
                String chosen = dropped.get(rng.nextInt(dropped.size()));
                return new String[]{ chosen, String.valueOf(rewardCount(score)) };
            } catch (Exception e) {
                // Every failure path ends as "no quest for this mob".
                return null;
            }
        }

        /** Fixed reward count based on score when using loot table rewards. */
        private static int rewardCount(double score) {
            // Weaker mobs pay more items: a score of 36 (at least 25) gives 16, and a score below
            // 12 gives 32.
            if (score >= S_BOSS_S) return 2;
            if (score >= S_BOSS_A) return 3;
            if (score >= S_HARD)   return 6;
            if (score >= S_MEDIUM) return 10;
            if (score >= S_EASY)   return 16;
            if (score >= S_TRIVIAL) return 24;
            return 32;
        }

        /**
         * Maps each score tier to one fixed item id and pairs it with rewardCount, using the same
         * two-element shape that lootReward returns.
         */
        private static String[] fallback(double score) {
            String item;
            if      (score >= S_BOSS_S)  item = "minecraft:netherite_ingot";
            else if (score >= S_BOSS_A)  item = "minecraft:diamond";
            else if (score >= S_HARD)    item = "minecraft:emerald";
            else if (score >= S_MEDIUM)  item = "minecraft:gold_ingot";
            else if (score >= S_EASY)    item = "minecraft:iron_ingot";
            else if (score >= S_TRIVIAL) item = "minecraft:bone";
            else                         item = "minecraft:feather";
            return new String[]{ item, String.valueOf(rewardCount(score)) };
        }

        /**
         * Returns the default d when the supplier lacks the attribute or the lookup throws. For
         * example, a mob with no ATTACK_DAMAGE scores 0 attack and one with no MAX_HEALTH counts
         * as 20 health.
         */
        private static double attr(AttributeSupplier s, net.minecraft.core.Holder<Attribute> a, double d) {
            try { return s.hasAttribute(a) ? s.getValue(a) : d; } catch (Exception e) { return d; }
        }
    }

    /** VANILLA MOB pool - scanned mobs from the minecraft namespace. */
    private static final List<ScannedMob> VANILLA_MOB_POOL = new ArrayList<>();
    /** MOD MOB pool — only mobs from non-minecraft namespaces. */
    private static final List<ScannedMob> MODDED_MOB_POOL = new ArrayList<>();
    /**
     * Set at the start of a scan and never reset here, so every later call to scanAllEntities
     * returns at once, even if the first scan found nothing.
     */
    private static boolean scanned = false;
    /**
     * Rotation queue of modded mobs; generateModdedMobQuest drains it and refills it with a
     * reshuffled copy of MODDED_MOB_POOL, so each modded mob is handed out once per cycle.
     */
    private static final java.util.ArrayDeque<ScannedMob> MODDED_MOB_QUEUE = new java.util.ArrayDeque<>();

    /** Exclusion list - categories & paths to skip. */
    private static boolean isExcluded(String path, EntityType<?> type) {
        // Skip vehicles, projectiles, effect entities via MISC category
        if (type.getCategory() == MobCategory.MISC) return true;
        // Only allow allowlisted friendly mobs
        MobCategory cat = type.getCategory();
        // All of these categories count as friendly. Inside them only the five allowlisted paths
        // pass, and since the check uses only the path, an entity named "cow" in any namespace
        // also passes.
        boolean isFriendlyCategory = cat == MobCategory.CREATURE || cat == MobCategory.AMBIENT
            || cat == MobCategory.WATER_CREATURE || cat == MobCategory.WATER_AMBIENT
            || cat == MobCategory.UNDERGROUND_WATER_CREATURE || cat == MobCategory.AXOLOTLS;
        // Any friendly mob that is not allowlisted is rejected here, before the path checks below
        // run.
        if (isFriendlyCategory && !FRIENDLY_ALLOWLIST.contains(path)) return true;
        // Bosses
        if (path.equals("ender_dragon") || path.equals("wither")) return true;
        // Structural / passive entities
        if (path.equals("player")          || path.equals("fishing_bobber")   ||
            path.equals("item")            || path.equals("experience_orb")   ||
            path.equals("item_frame")      || path.equals("glow_item_frame")  ||
            path.equals("painting")        || path.equals("armor_stand")      ||
            path.equals("leash_knot")      || path.equals("end_crystal")      ||
            path.equals("falling_block")   || path.equals("tnt")              ||
            path.equals("lightning_bolt")  || path.equals("marker")           ||
            path.equals("area_effect_cloud") || path.equals("interaction")    ||
            path.equals("block_display")   || path.equals("item_display")     ||
            path.equals("text_display")    || path.equals("evoker_fangs")      ||
            path.equals("giant")           || path.equals("killer_bunny")     ||
            path.equals("illusioner")      || path.equals("zombie_horse")     ||
            path.equals("skeleton_horse")  ||
            path.contains("minecart")      || path.contains("boat")           ||
            path.contains("arrow")         || path.contains("fireball")       ||
            path.contains("snowball")      || path.contains("trident")        ||
            path.contains("thrown")        || path.contains("firework")       ||
            path.contains("shulker_bullet")) return true;
        // Substring checks above catch variants such as "chest_boat" or "spectral_arrow"; any
        // other path in a non-MISC, non-friendly category reaches this line and is kept.
        return false;
    }

    // Biome map: entityId string -> list of biome string ids
    private static final java.util.Map<String, List<String>> ENTITY_BIOME_MAP =
        new java.util.HashMap<>();

    /**
     * Scan all registered entity types, score them, and build the mob pool.
     * Runs only once; later calls return immediately.
     */
    public static synchronized void scanAllEntities(net.minecraft.server.MinecraftServer server) {
        // Synchronized with the flag check, so concurrent callers cannot run two scans.
        if (scanned) return;
        // The flag is set before any work is done, so a scan that throws partway is not retried.
        scanned = true;
        // The clears empty any previous contents so the pools and the biome map hold only this
        // scan's results.
        VANILLA_MOB_POOL.clear();
        MODDED_MOB_POOL.clear();
        ENTITY_BIOME_MAP.clear();

        // The overworld is the level in which dummy entities and the fake player are made for the
        // loot rolls.
        ServerLevel overworld = server.overworld();

        // ── Step 1: Build biome map from biome spawn data ──────────────
        try {
            // With no biome registry, step 1 is skipped and every mob gets an empty biome list.
            var biomeReg = server.registryAccess().registry(
                net.minecraft.core.registries.Registries.BIOME).orElse(null);
            if (biomeReg != null) {
                // Iterates every registered biome and inverts its spawn settings into an
                // entity-to-biomes map.
                for (var biomeEntry : biomeReg.entrySet()) {
                    String biomeId = biomeEntry.getKey().location().toString();
                    var biome = biomeEntry.getValue();
                    // getMobs(cat).unwrap() lists the spawner entries of one category
                    var rawSettings = biome.modifiableBiomeInfo().get()
                        .mobSpawnSettings();
                    // Walks each spawn category the biome defines, so a mob is recorded for a
                    // biome whatever category it spawns under there.
                    for (var cat : rawSettings.getSpawnerTypes()) {
                        var spawnList = rawSettings.getMobs(cat).unwrap();
                        for (var sd : spawnList) {
                            // The spawn entry's entity type is turned back into its registry id,
                            // which matches the id.toString() key that build looks up.
                            String entityId = BuiltInRegistries.ENTITY_TYPE.getKey(sd.type).toString();
                            // Each spawn entry adds the biome id to that entity's list, creating
                            // the list on first use.
                            ENTITY_BIOME_MAP.computeIfAbsent(entityId, k -> new ArrayList<>()).add(biomeId);
                        }
                    }
                }
                // Logs how many entity types received biome data.
                System.out.println("[renriquestboard] Biome map built: " + ENTITY_BIOME_MAP.size()
                    + " entities with biome data.");
            }
        } catch (Exception e) {
            // A failed biome scan is logged and step 2 still runs; mobs then get whatever biome
            // lists had been collected before the failure.
            System.err.println("[renriquestboard] Biome scan failed: " + e);
        }

        // ── Step 2: Score entity types by their default attributes ──────────────
        for (var entry : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            EntityType<?> type  = entry.getValue();
            // Only types with default attributes, which are living entities, can be scored; this
            // check also guards the LivingEntity cast below.
            if (!DefaultAttributes.hasSupplier(type)) continue;
            // isExcluded receives only the path, so its name checks match any namespace.
            if (isExcluded(id.getPath(), type)) continue;

            AttributeSupplier defaults;
            try {
                // The cast is unchecked; a failure skips this type instead of aborting the scan.
                defaults = DefaultAttributes.getSupplier(
                    (EntityType<? extends LivingEntity>) type);
            } catch (Exception e) { continue; }

        // Scan both vanilla (minecraft:) and modded mobs
        ScannedMob mob = ScannedMob.build(id, type, defaults, overworld);
        // Null means build rejected the mob: its health was not positive, its score was too high,
        // or it had no loot.
        if (mob == null) continue;
        // The namespace alone decides the pool: entries from the minecraft namespace go to the
        // vanilla pool and all others to the modded pool.
        if ("minecraft".equals(id.getNamespace())) {
            VANILLA_MOB_POOL.add(mob);
        } else {
            MODDED_MOB_POOL.add(mob);
        }
        }

        // Sorting by id makes pool order independent of registry iteration order, so the same
        // seeded Random picks the same mob when the registry contents match.
        java.util.Comparator<ScannedMob> cmp =
            java.util.Comparator.comparing(m -> m.entityId);
        VANILLA_MOB_POOL.sort(cmp);
        MODDED_MOB_POOL.sort(cmp);
        // Clearing the queue makes the next modded quest refill from the freshly scanned pool.
        MODDED_MOB_QUEUE.clear();
        System.out.println("[renriquestboard] MOD MOB pool: " + MODDED_MOB_POOL.size() + " mobs registered.");
    }

    /**
     * Returns the live static list, not a copy.
     */
    public static List<ScannedMob> getVanillaMobPool() { return VANILLA_MOB_POOL; }
    public static List<ScannedMob> getModdedMobPool() { return MODDED_MOB_POOL; }

    /**
     * True as soon as a scan has started; it does not report whether that scan completed.
     */
    public static boolean isScanned() { return scanned; }

    // Entries: item id, required amount, reward XP min, reward XP max
    private static final List<Object[]> ITEM_POOL = Arrays.asList(
        // Common blocks
        new Object[]{ "minecraft:cobblestone",        16,  30,  200 },
        new Object[]{ "minecraft:gravel",             16,  30,  180 },
        new Object[]{ "minecraft:sand",               16,  30,  180 },
        // Basic materials
        new Object[]{ "minecraft:coal",               16,  50,  250 },
        new Object[]{ "minecraft:oak_log",            8,   50,  250 },
        new Object[]{ "minecraft:birch_log",          8,   50,  250 },
        new Object[]{ "minecraft:spruce_log",         8,   50,  250 },
        // Crafting materials
        new Object[]{ "minecraft:iron_ore",           8,   80,  350 },
        new Object[]{ "minecraft:copper_ingot",       16,  60,  300 },
        new Object[]{ "minecraft:iron_ingot",         8,  100,  500 },
        new Object[]{ "minecraft:gold_ingot",         4,  150,  650 },
        // Block-level materials
        new Object[]{ "minecraft:iron_block",         2, 200,  800 },
        new Object[]{ "minecraft:gold_block",         1, 250,  900 },
        // Food
        new Object[]{ "minecraft:wheat",             16,  40,  220 },
        new Object[]{ "minecraft:carrot",            16,  40,  220 },
        new Object[]{ "minecraft:potato",            16,  40,  220 },
        // Mob drops
        new Object[]{ "minecraft:string",             8,  100, 450 },
        new Object[]{ "minecraft:leather",            4,  120, 500 },
        new Object[]{ "minecraft:feather",            8,  80,  350 },
        new Object[]{ "minecraft:bone",               8,  80,  340 },
        new Object[]{ "minecraft:gunpowder",          4,  120, 480 },
        new Object[]{ "minecraft:slime_ball",         4,  120, 480 },
        new Object[]{ "minecraft:blaze_rod",          2,  180, 700 },
        new Object[]{ "minecraft:ender_pearl",        2,  200, 750 },
        // Mined materials
        new Object[]{ "minecraft:quartz",             8,  120, 500 },
        new Object[]{ "minecraft:redstone",           8,  120, 500 },
        new Object[]{ "minecraft:lapis_lazuli",       4,  140, 560 },
        new Object[]{ "minecraft:obsidian",           4,  180, 700 },
        // Diamond / Emerald
        new Object[]{ "minecraft:diamond",            1,  300,1200 },
        new Object[]{ "minecraft:emerald",            1,  300,1200 },
        // Endgame materials
        new Object[]{ "minecraft:ancient_debris",     1,  600,2200 },
        new Object[]{ "minecraft:netherite_ingot",    1,  900,3000 },
        new Object[]{ "minecraft:nether_star",        1, 1500,5000 }
    );

    /**
     * Number of quests generateCMPage produces.
     */
    public static final int CM_PAGE_SIZE = 10;
    /** Number of quests on a food page. */
    public static final int FOOD_PAGE_SIZE = 10;

    // ================================================================
    // Quest field values
    // ================================================================
    private String questId;
    /**
     * Starts as ITEM; the generators and fromNBT overwrite it.
     */
    private QuestType questType = QuestType.ITEM;
    private String posterName;
    /**
     * Null means no acceptor; toNBT writes null as "" and fromNBT turns "" back into null.
     */
    private String acceptorName;
    private String deliveryItemId = "minecraft:air";
    /**
     * Serialized with the quest; the generators in this file leave it at 1.
     */
    private int deliveryCount = 1;
    private String rewardItemId = "minecraft:air";
    /**
     * Separate from rewardAmount, which is the field the generators fill from the scanned reward;
     * this one stays at 1 unless it is restored from NBT.
     */
    private int rewardCount = 1;
    /**
     * Number of items to deliver for ITEM quests, or kills required for MOB quests.
     */
    private int requiredAmount;
    private int rewardAmount;
    private int rewardXpMin;
    /**
     * Together with rewardXpMin this forms the inclusive range used by rollXpReward, and it drives
     * the rank of item quests.
     */
    private int rewardXpMax;
    private boolean accepted;
    private boolean completed;
    /**
     * Marks a placeholder slot made by createEmpty rather than a real quest.
     */
    private boolean emptySlot;
    /**
     * Creation time in epoch milliseconds; isExpired measures from it.
     */
    private long generatedTime;

    // MOB quest data
    private String targetMobId = "";
    private String targetMobName = "";
    private List<String> spawnBiomes = new ArrayList<>();
    private double difficultyScore = 0;

    // Pick a random ITEM_POOL entry as a delivery quest.
    public static QuestData generateItemQuest(Random random) {
        // Uniform pick over all entries; the casts depend on each entry holding a String followed
        // by three Integers.
        Object[] e = ITEM_POOL.get(random.nextInt(ITEM_POOL.size()));
        QuestData q = new QuestData();
        q.questType = QuestType.ITEM;
        // The same fixed escaped poster name is used by every generator in this file; createEmpty
        // uses "" instead.
        q.posterName = "\u63b2\u793a\u677f";
        q.deliveryItemId = (String) e[0];
        q.requiredAmount = (Integer) e[1];
        q.rewardXpMin = (Integer) e[2];
        q.rewardXpMax = (Integer) e[3];
        // Item quests pay only XP: an air reward id makes getRewardItem return ItemStack.EMPTY.
        q.rewardItemId = "minecraft:air";
        q.rewardAmount = 0;
        return q;
    }

    /**
     * Generate a mob quest from the vanilla pool and return it.
     */
    public static QuestData generateVanillaMobQuest(Random random) {
        return generateMobQuest(VANILLA_MOB_POOL, random);
    }

    /**
     * MOD MOB — pop from a shuffled queue of the whole modded pool.
     * When the queue runs empty, refill and reshuffle it.
     */
    public static QuestData generateModdedMobQuest(Random random) {
        // With no modded mobs the vanilla pool is used, and if that is empty too, generateMobQuest
        // returns an item quest.
        if (MODDED_MOB_POOL.isEmpty()) {
            // Fallback to vanilla if no modded mobs registered
            return generateMobQuest(VANILLA_MOB_POOL, random);
        }

        // Refill queue if empty
        if (MODDED_MOB_QUEUE.isEmpty()) {
            // The queue receives a shuffled copy, so the sorted pool itself keeps its order.
            List<ScannedMob> shuffled = new ArrayList<>(MODDED_MOB_POOL);
            Collections.shuffle(shuffled, random);
            MODDED_MOB_QUEUE.addAll(shuffled);
        }

        // poll takes from the head, so each mob in the shuffled copy is used once before the next
        // refill.
        ScannedMob mob = MODDED_MOB_QUEUE.poll();
        if (mob == null) {
            // Should not happen; generate vanilla fallback
            return generateMobQuest(VANILLA_MOB_POOL, random);
        }
        // Modded quests are built through mobToQuest, while vanilla quests go through
        // generateMobQuest; both copy the same fields from ScannedMob.
        return mobToQuest(mob);
    }

    /**
     * Copies every ScannedMob field onto a new MOB quest through the setters.
     */
    private static QuestData mobToQuest(ScannedMob mob) {
        QuestData q = new QuestData();
        q.setQuestType(QuestType.MOB);
        q.setPosterName("\u63b2\u793a\u677f");
        q.setTargetMobId(mob.entityId);
        q.setTargetMobName(mob.displayName);
        q.setRequiredAmount(mob.killCount);
        q.setRewardXpMin(mob.xpMin);
        q.setRewardXpMax(mob.xpMax);
        q.setRewardItemId(mob.rewardItemId);
        q.setRewardAmount(mob.rewardCount);
        // Mob quests also carry bone as their delivery item id.
        q.setDeliveryItemId("minecraft:bone");
        q.setDifficultyScore(mob.score);
        // A copy, so editing a quest's biome list cannot change the scanned mob or the biome map.
        q.setSpawnBiomes(new ArrayList<>(mob.biomes));
        return q;
    }

    /**
     * Draws with replacement, so the same mob can appear more than once on one page.
     */
    private static QuestData generateMobQuest(List<ScannedMob> pool, Random random) {
        if (pool.isEmpty()) {
            return generateItemQuest(random);
        }
        // Uniform index into the id-sorted pool.
        ScannedMob mob = pool.get(random.nextInt(pool.size()));
        QuestData q = new QuestData();
        q.questType = QuestType.MOB;
        q.posterName = "\u63b2\u793a\u677f";
        q.targetMobId = mob.entityId;
        q.targetMobName = mob.displayName;
        q.requiredAmount = mob.killCount;
        q.rewardXpMin = mob.xpMin;
        q.rewardXpMax = mob.xpMax;
        q.rewardItemId = mob.rewardItemId;
        q.rewardAmount = mob.rewardCount;
        q.deliveryItemId = "minecraft:bone";
        q.difficultyScore = mob.score;
        q.spawnBiomes = new ArrayList<>(mob.biomes);
        return q;
    }

    /**
     * VANILLA page: 3 item quests + 17 vanilla mob quests.
     */
    public static List<QuestData> generateVanillaPage(Random random) {
        List<QuestData> list = new ArrayList<>();
        // A fixed mix of 3 item quests and 17 mob quests, 20 in total; the shuffle mixes the two
        // kinds across the page.
        for (int i = 0; i < 3; i++) list.add(generateItemQuest(random));
        for (int i = 0; i < 17; i++) list.add(generateVanillaMobQuest(random));
        Collections.shuffle(list, random);
        return list;
    }

    /**
     * MOD MOB page: mix of mod items (from ModItemQuestData) and
     * mod mobs (from MODDED_MOB_POOL), 20 quests in total.
     * Mod mobs come from a shuffled queue so every mob is used once per cycle.
     */
    public static List<QuestData> generateModdedPage(Random random) {
        List<QuestData> list = new ArrayList<>();

        // Phase 1: Mod items from ModItemQuestData (up to 8 slots)
        int itemCount = 0;
        // Mod item quests are tried only once their data has been built, so before that the whole
        // page is filled with modded mobs.
        if (ModItemQuestData.isBuilt()) {
            // At most 30 attempts for at most 8 successes; nulls from the generator are skipped,
            // so fewer than 8 item quests can result.
            for (int attempt = 0; attempt < 30 && itemCount < 8; attempt++) {
                QuestData q = ModItemQuestData.generateModItemQuest(random);
                if (q != null) {
                    list.add(q);
                    itemCount++;
                }
            }
        }

        // Phase 2: Mod mobs — fill the rest
        int mobCount = 20 - itemCount;
        // The mob count fills up to 20 in total: for example, 5 item quests leave 15 mob quests.
        // Each one rotates through the modded queue.
        for (int i = 0; i < mobCount; i++) {
            // Use the queue to rotate mod mobs
            list.add(generateModdedMobQuest(random));
        }

        // Shuffled so item quests do not always come first.
        Collections.shuffle(list, random);
        return list;
    }

    public static List<QuestData> generateCMPage(Random random) {
        List<QuestData> list = new ArrayList<>();
        // Each slot gets up to 5 attempts at a mod item quest, then falls back to a vanilla
        // ITEM_POOL quest, so the page always holds CM_PAGE_SIZE quests.
        for (int i = 0; i < CM_PAGE_SIZE; i++) {
            QuestData q = null;
            if (ModItemQuestData.isBuilt()) {
                for (int attempt = 0; attempt < 5 && q == null; attempt++) {
                    q = ModItemQuestData.generateModItemQuest(random);
                }
            }
            if (q == null) q = generateItemQuest(random);
            list.add(q);
        }
        Collections.shuffle(list, random);
        return list;
    }
    /**
     * Generate a single quest for CM pages.
     * Uses ModItemQuestData if built; falls back to ITEM_POOL otherwise.
     */
    public static QuestData generateCMItemQuest(Random random) {
        // Same selection as one slot of generateCMPage, applied to a single quest.
        if (!ModItemQuestData.isBuilt()) return generateItemQuest(random);
        for (int attempt = 0; attempt < 5; attempt++) {
            QuestData q = ModItemQuestData.generateModItemQuest(random);
            if (q != null) return q;
        }
        return generateItemQuest(random);
    }

    /**
     * FOOD page: 10 food-only quests. Uses FoodQuestData pool.
     * Falls back to basic vanilla food if no quest could be generated.
     */
    public static List<QuestData> generateFoodPage(Random random) {
        List<QuestData> list = new ArrayList<>();
        // Each slot gets up to 5 attempts from FoodQuestData before the vanilla fallback, so the
        // page always holds FOOD_PAGE_SIZE quests.
        for (int i = 0; i < FOOD_PAGE_SIZE; i++) {
            QuestData q = null;
            if (FoodQuestData.isBuilt()) {
                for (int attempt = 0; attempt < 5 && q == null; attempt++) {
                    q = FoodQuestData.generateFoodQuest(random);
                }
            }
            if (q == null) {
                // Fallback: basic vanilla food
                q = generateVanillaFoodFallback(random);
            }
            list.add(q);
        }
        Collections.shuffle(list, random);
        return list;
    }

    /** Fallback food quests when FoodQuestData yields nothing. */
    private static QuestData generateVanillaFoodFallback(Random random) {
        // Fixed list of food item ids, one of which is picked uniformly.
        String[] fallback = {
            "minecraft:bread", "minecraft:cooked_beef", "minecraft:cooked_chicken",
            "minecraft:cooked_porkchop", "minecraft:cooked_salmon",
            "minecraft:golden_carrot", "minecraft:pumpkin_pie",
            "minecraft:mushroom_stew", "minecraft:rabbit_stew"
        };
        QuestData q = new QuestData();
        q.setQuestType(QuestType.ITEM);
        q.setPosterName("\u63b2\u793a\u677f");
        q.setDeliveryItemId(fallback[random.nextInt(fallback.length)]);
        // nextInt(4) returns 0 to 3, so the amount ranges from 3 to 6.
        q.setRequiredAmount(3 + random.nextInt(4)); // 3-6 items
        q.setRewardXpMin(200);
        q.setRewardXpMax(600);
        q.setRewardItemId("minecraft:air");
        q.setRewardAmount(0);
        return q;
    }

    // ================================================================
    // Constructor
    // ================================================================
    public QuestData() {
        // Keeps the first 8 characters of a random UUID, which are hex digits; fromNBT overwrites
        // this id with the saved one.
        this.questId = UUID.randomUUID().toString().substring(0, 8);
        // fromNBT overwrites this with the saved time when one is present, so expiry continues
        // across a save and reload.
        this.generatedTime = System.currentTimeMillis();
    }

    public int rollXpReward(Random random) {
        // Covers equal bounds and the case where the minimum was raised above the maximum, such as
        // 50 and 40, by returning the minimum.
        if (rewardXpMax <= rewardXpMin) return rewardXpMin;
        // The bound is inclusive: for 360 and 720, nextInt(361) gives 0 to 360, so the result
        // ranges from 360 to 720.
        return rewardXpMin + random.nextInt(rewardXpMax - rewardXpMin + 1);
    }

    public boolean isEmptySlot() { return emptySlot; }
    public void setEmptySlot(boolean empty) { this.emptySlot = empty; }

    /**
     * Placeholder for an unused board slot: flagged as emptySlot, with a blank poster and air
     * items, so both item getters return ItemStack.EMPTY.
     */
    public static QuestData createEmpty() {
        QuestData q = new QuestData();
        q.emptySlot = true;
        q.questType = QuestType.ITEM;
        q.posterName = "";
        q.deliveryItemId = "minecraft:air";
        q.rewardItemId = "minecraft:air";
        return q;
    }

    public boolean isExpired() {
        // 3,600,000 ms is one hour after generatedTime.
        long expireMs = 3600000L;
        return (System.currentTimeMillis() - generatedTime) >= expireMs;
    }

    private static ItemStack resolveStack(String id, int count) {
        // Null, empty, air, unparsable and unregistered ids all resolve to ItemStack.EMPTY instead
        // of throwing.
        if (id == null || id.isEmpty() || id.equals("minecraft:air")) return ItemStack.EMPTY;
        ResourceLocation loc = ResourceLocation.tryParse(id);
        if (loc == null) return ItemStack.EMPTY;
        if (!BuiltInRegistries.ITEM.containsKey(loc)) return ItemStack.EMPTY;
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(loc));
        // Both callers in this file pass a count of 1.
        s.setCount(count);
        return s;
    }

    /**
     * Used for display or matching; requiredAmount and rewardAmount are kept separately from these
     * stacks.
     */
    public ItemStack getDeliveryItem() { return resolveStack(deliveryItemId, 1); }
    public ItemStack getRewardItem() { return resolveStack(rewardItemId, 1); }

    // ================================================================
    // NBT Serialization
    // ================================================================
    public CompoundTag toNBT() {
        // Writes every field under a fixed key; fromNBT reads the same keys back.
        CompoundTag t = new CompoundTag();
        t.putString("questId", questId);
        t.putString("questType", questType.name());
        // Null strings are written as "" because putString needs a value.
        t.putString("posterName", posterName != null ? posterName : "");
        t.putString("acceptorName", acceptorName != null ? acceptorName : "");
        t.putBoolean("accepted", accepted);
        t.putBoolean("completed", completed);
        t.putBoolean("emptySlot", emptySlot);
        // Item fields (used when questType == ITEM)
        t.putString("deliveryItemId", deliveryItemId);
        t.putInt("deliveryCount", deliveryCount);
        t.putInt("requiredAmount", requiredAmount);
        t.putString("rewardItemId", rewardItemId);
        t.putInt("rewardCount", rewardCount);
        t.putInt("rewardAmount", rewardAmount);
        t.putInt("rewardXpMin", rewardXpMin);
        t.putInt("rewardXpMax", rewardXpMax);
        t.putLong("generatedTime", generatedTime);
        // Mob fields (used when questType == MOB)
        t.putString("targetMobId", targetMobId);
        t.putString("targetMobName", targetMobName);
        t.putDouble("difficultyScore", difficultyScore);
        // boardIndex is written with the mob fields and read back with a default of -1.
        t.putInt("boardIndex", boardIndex);
        // Biome list as comma-separated string
        t.putString("spawnBiomes", spawnBiomes != null ? String.join(",", spawnBiomes) : "");
        return t;
    }

    public static QuestData fromNBT(CompoundTag t, net.minecraft.core.HolderLookup.Provider provider) {
        QuestData d = new QuestData();
        d.questId = t.getString("questId");
        // Tags without a questType key load as ITEM; otherwise the saved enum name is restored.
        d.questType = t.contains("questType") ? QuestType.valueOf(t.getString("questType")) : QuestType.ITEM;
        d.posterName = t.getString("posterName");
        String acc = t.getString("acceptorName");
        // Restores null for "", matching how toNBT wrote a missing acceptor.
        d.acceptorName = acc.isEmpty() ? null : acc;
        d.accepted = t.getBoolean("accepted");
        d.completed = t.getBoolean("completed");
        d.emptySlot = t.getBoolean("emptySlot");
        // Item fields
        d.deliveryItemId = t.getString("deliveryItemId");
        d.deliveryCount = t.getInt("deliveryCount");
        d.requiredAmount = t.getInt("requiredAmount");
        d.rewardItemId = t.getString("rewardItemId");
        d.rewardCount = t.getInt("rewardCount");
        d.rewardAmount = t.getInt("rewardAmount");
        d.rewardXpMin = t.getInt("rewardXpMin");
        d.rewardXpMax = t.getInt("rewardXpMax");
        // An older tag without a saved time starts its one-hour expiry at load time.
        d.generatedTime = t.contains("generatedTime") ? t.getLong("generatedTime") : System.currentTimeMillis();
        // Mob fields
        d.targetMobId = t.getString("targetMobId");
        d.targetMobName = t.getString("targetMobName");
        // A missing score loads as 0, which makes getRank fall back to the XP thresholds for mob
        // quests.
        d.difficultyScore = t.contains("difficultyScore") ? t.getDouble("difficultyScore") : 0;
        // -1 matches the field's default when no index was stored.
        d.boardIndex = t.contains("boardIndex") ? t.getInt("boardIndex") : -1;
        // Missing keys read as "", which becomes an empty list; otherwise the comma-joined string
        // written by toNBT is split back into separate ids.
        String biomesStr = t.getString("spawnBiomes");
        d.spawnBiomes = biomesStr.isEmpty() ? new ArrayList<>()
            : new ArrayList<>(Arrays.asList(biomesStr.split(",")));
        return d;
    }

    // ================================================================
    // Mob rank from the difficulty score
    public static String mobRank(double score) {
        // Uses the same thresholds as the kill and reward ladders in ScannedMob, so a score of 36
        // ranks D, needs 5 kills and pays 16 items.
        if (score >= S_BOSS_S) return "S";
        if (score >= S_BOSS_A) return "A";
        if (score >= S_HARD)   return "B";
        if (score >= S_MEDIUM) return "C";
        if (score >= S_EASY)   return "D";
        if (score >= S_TRIVIAL)return "E";
        return "F";
    }

    // Item rank from the quest's maximum XP reward
    public static String itemRank(int xpMax) {
        // Thresholds match ITEM_POOL maxima: cobblestone at 200 ranks D, blaze rod at 700 ranks B
        // and netherite at 3000 ranks S.
        if (xpMax >= 3000) return "S";    // nether_star, netherite
        if (xpMax >= 1200) return "A";    // diamond, emerald, ancient_debris
        if (xpMax >= 700)  return "B";    // blaze_rod, ender_pearl, obsidian
        if (xpMax >= 400)  return "C";    // iron_ingot, quartz, redstone
        if (xpMax >= 200)  return "D";    // iron_ore, bone, coal
        if (xpMax >= 100)  return "E";    // basic items
        return "F";
    }

    /**
     * Rank for a depth level: 5+ = S down to 0 = E.
     */
    public static String depthRank(int depth) {
        // Any depth of 0 or below, including negative values, ranks E.
        if (depth >= 5) return "S";
        if (depth >= 4) return "A";
        if (depth >= 3) return "B";
        if (depth >= 2) return "C";
        if (depth >= 1) return "D";
        return "E";
    }

    public String getRank() {
        // Mob quests rank by score when one is set, and item quests rank by their maximum XP.
        if (questType == QuestType.MOB) {
            // Only positive scores count, so a mob quest whose score was never set or did not load
            // uses the XP ladder below.
            if (difficultyScore > 0) return mobRank(difficultyScore);
            // Fallback for mob quests without score data
            if (rewardXpMax >= 1600) return "S";
            if (rewardXpMax >= 800)  return "A";
            if (rewardXpMax >= 600)  return "B";
            if (rewardXpMax >= 500)  return "C";
            if (rewardXpMax >= 400)  return "D";
            if (rewardXpMax >= 300)  return "E";
            return "F";
        }
        // Any type other than MOB ranks by itemRank.
        return itemRank(rewardXpMax);
    }

    // ================================================================
    // Getters / Setters
    // ================================================================
    public String getQuestId() { return questId; }
    public void setQuestId(String id) { this.questId = id; }
    public QuestType getQuestType() { return questType; }
    public void setQuestType(QuestType type) { this.questType = type; }
    public String getPosterName() { return posterName; }
    public void setPosterName(String name) { this.posterName = name; }
    public String getAcceptorName() { return acceptorName; }
    public void setAcceptorName(String name) { this.acceptorName = name; }
    public int getRequiredAmount() { return requiredAmount; }
    public void setRequiredAmount(int amount) { this.requiredAmount = amount; }
    public int getRewardAmount() { return rewardAmount; }
    public void setRewardAmount(int amount) { this.rewardAmount = amount; }
    public int getRewardXpMin() { return rewardXpMin; }
    public void setRewardXpMin(int xp) { this.rewardXpMin = xp; }
    public int getRewardXpMax() { return rewardXpMax; }
    public void setRewardXpMax(int xp) { this.rewardXpMax = xp; }
    public boolean isAccepted() { return accepted; }
    public void setAccepted(boolean v) { this.accepted = v; }
    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean v) { this.completed = v; }
    public long getGeneratedTime() { return generatedTime; }
    public void setGeneratedTime(long time) { this.generatedTime = time; }

    // MOB quest getters/setters
    public String getTargetMobId() { return targetMobId; }
    public void setTargetMobId(String id) { this.targetMobId = id; }
    public String getTargetMobName() { return targetMobName; }
    public void setTargetMobName(String name) { this.targetMobName = name; }

    // ITEM quest getters/setters
    public String getDeliveryItemId() { return deliveryItemId; }
    public void setDeliveryItemId(String id) { this.deliveryItemId = id; }
    public String getRewardItemId() { return rewardItemId; }
    public void setRewardItemId(String id) { this.rewardItemId = id; }

    public List<String> getSpawnBiomes() { return spawnBiomes; }
    public void setSpawnBiomes(List<String> b) {
        // Null is replaced with an empty list, so getSpawnBiomes never returns null after this
        // setter.
        this.spawnBiomes = b != null ? b : new ArrayList<>();
    }
    public double getDifficultyScore() { return difficultyScore; }
    public void setDifficultyScore(double v) { this.difficultyScore = v; }

    /**
     * -1 means no board position has been assigned.
     */
    private int boardIndex = -1;
    public int getBoardIndex() { return boardIndex; }
    public void setBoardIndex(int idx) { this.boardIndex = idx; }

    /**
     * Clamps to the range 1 to 10000: 0 and negative values become 1, and 12000 becomes 10000.
     */
    public static int clampXp(int xp) { return Math.max(1, Math.min(xp, 10000)); }
}
