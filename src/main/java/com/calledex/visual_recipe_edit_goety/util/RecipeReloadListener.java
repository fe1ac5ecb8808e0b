/*
 * Changes the recipes held by the client level's RecipeManager by rebuilding its full recipe
 * collection and passing the whole of it back. A recipe is matched by its id together with its
 * type. addRecipe replaces any recipe with the same id and type, and removeRecipe drops exactly
 * those. Both return without doing anything when there is no client level.
 */
package com.calledex.visual_recipe_edit_goety.util;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

import org.slf4j.Logger;

public class RecipeReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void addRecipe(Recipe<?> recipe) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        RecipeManager manager = mc.f_91073_.m_7465_();
        // removeIf runs on this ArrayList copy, not on the collection that m_44051_ returned.
        Collection<Recipe<?>> all = new ArrayList<>(manager.m_44051_());

        // Both id and type must match, so a recipe with the same id but a different type stays,
        // and the result can hold two recipes with one id.
        all.removeIf(r ->
                r.m_6423_().equals(recipe.m_6423_()) && r.m_6671_().equals(recipe.m_6671_())
        );

        all.add(recipe);
        // The whole list, not just the changed recipe, is passed to m_44024_.
        manager.m_44024_(all);
    }

    public static void removeRecipe(ResourceLocation recipeId, RecipeType<?> recipeType) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        RecipeManager manager = mc.f_91073_.m_7465_();
        Collection<Recipe<?>> all = manager.m_44051_().stream()
                .filter(r -> !(r.m_6423_().equals(recipeId) && r.m_6671_().equals(recipeType)))
                .collect(Collectors.toList());
        manager.m_44024_(all);
    }
}
