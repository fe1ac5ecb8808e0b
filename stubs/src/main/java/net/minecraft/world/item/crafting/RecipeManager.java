// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the recipes the game knows, by type and id.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        return new ArrayList<>((Collection<T>) recipes.getOrDefault(type, Map.of()).values());
    }

    public Collection<Recipe<?>> m_44051_() {
        return recipes.values().stream().flatMap(byId -> byId.values().stream()).toList();
    }

    public void m_44024_(Iterable<Recipe<?>> all) {
        recipes.clear();
        for (Recipe<?> recipe : all) {
            // A repeated id within one type overwrites the earlier recipe here, while Minecraft
            // throws IllegalStateException on a duplicate.
            recipes.computeIfAbsent(recipe.m_6671_(), type -> new LinkedHashMap<>()).put(recipe.m_6423_(), recipe);
        }
    }
}
