package com.bradevan.renrisquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loadingTheModRegistersItsBlockAndItems() {
        TestGame.mc();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.parse("renrisquest:quest_board")));
        assertEquals("renrisquest:quest_receipt", BuiltInRegistries.ITEM.get(ResourceLocation.parse("renrisquest:quest_receipt")).toString());
    }
}
