// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a pulverize recipe: an item ground into an item or a block.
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
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class PulverizeRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack itemResult;
    private final Block blockResult;

    public PulverizeRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.ingredient = Ingredient.m_43917_(json.get("ingredient"));
        this.itemResult = json.has("item_result")
                ? new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("item_result").getAsString())))
                : ItemStack.f_41583_;
        this.blockResult = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(json.has("block_result") ? json.get("block_result").getAsString() : "air"));
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeSerializer.PULVERIZE_TYPE.get();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return itemResult;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return List.of(ingredient);
    }

    public Block getBlockResult() {
        return blockResult;
    }
}
