// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a soul absorber recipe: an item that gives souls over a cooking time.
package com.Polarice3.Goety.common.crafting;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public class SoulAbsorberRecipes implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final int soulIncrease;
    private final int cookingTime;

    public SoulAbsorberRecipes(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.ingredient = Ingredient.m_43917_(json.get("ingredient"));
        this.soulIncrease = json.get("soulIncrease").getAsInt();
        this.cookingTime = json.get("cookingTime").getAsInt();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeSerializer.SOUL_ABSORBER.get();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return ItemStack.f_41583_;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return List.of(ingredient);
    }

    public int getSoulIncrease() {
        return soulIncrease;
    }

    public int getCookingTime() {
        return cookingTime;
    }
}
