// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a brazier recipe: items burnt for an item, at a soul cost.
package com.Polarice3.Goety.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.crafting.CraftingHelper;

/**
 * Has no matches, assemble or getSerializer, unlike Minecraft's Recipe, which requires a recipe to
 * implement them.
 */
public class BrazierRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final ItemStack result;
    private final List<Ingredient> ingredients = new ArrayList<>();
    private final int soulCost;

    public BrazierRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.result = CraftingHelper.getItemStack(json.getAsJsonObject("result"), true);
        for (JsonElement ingredient : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_43917_(ingredient));
        this.soulCost = json.get("soulCost").getAsInt();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeSerializer.BRAZIER_TYPE.get();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return ingredients;
    }

    public int getSoulCost() {
        return soulCost;
    }
}
