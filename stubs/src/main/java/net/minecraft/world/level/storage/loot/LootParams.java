// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the values a loot roll is made with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public final class LootParams {
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(Map<LootContextParam<?>, Object> params) { this.params = Map.copyOf(params); }

    public boolean hasParam(LootContextParam<?> param) { return params.containsKey(param); }

    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {}

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) {
            if (value != null) params.put(param, value);
            return this;
        }

        /** Throws when a parameter the set requires is missing. */
        public LootParams create(LootContextParamSet set) {
            // Checks only the required ones; the game's builder also throws on a parameter the set
            // does not allow.
            for (LootContextParam<?> param : set.required()) {
                if (!params.containsKey(param)) throw new IllegalArgumentException("Missing loot parameter " + param.name());
            }
            return new LootParams(params);
        }
    }
}
