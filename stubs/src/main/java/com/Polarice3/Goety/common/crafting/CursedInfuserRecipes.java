// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a cursed infuser recipe: one item cooked into another, grim or not.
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
import net.minecraftforge.common.crafting.CraftingHelper;

/**
 * No matches, assemble or getSerializer here, unlike Minecraft's Recipe, which requires them.
 */
public class CursedInfuserRecipes implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;
    private final boolean grim;

    public CursedInfuserRecipes(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.ingredient = Ingredient.m_43917_(json.get("ingredient"));
        this.result = CraftingHelper.getItemStack(json.getAsJsonObject("result"), true);
        this.experience = json.get("experience").getAsFloat();
        this.cookingTime = json.get("cookingtime").getAsInt();
        this.grim = json.has("grim") && json.get("grim").getAsBoolean();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeSerializer.CURSED_INFUSER.get();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return List.of(ingredient);
    }

    public float getExperience() {
        return experience;
    }

    public int getCookingTime() {
        return cookingTime;
    }

    public boolean isGrim() {
        return grim;
    }
}
