// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a brewing material: an ingredient that adds an effect to a brew, optionally only from an
// entity type or an entity tag.
package com.Polarice3.Goety.common.crafting;

import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Like the other recipes here, it lacks matches, assemble and getSerializer, which Minecraft's
 * Recipe requires.
 */
public class BrewingRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient input;
    private final MobEffect output;
    private final int soulCost;
    private final int capacityExtra;
    private final int duration;
    @Nullable private EntityType<?> entityType;
    @Nullable private TagKey<EntityType<?>> entityTypeTag;

    public BrewingRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.input = Ingredient.m_43917_(json.get("ingredient"));
        this.output = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(json.get("effect").getAsString()));
        if (output == null) throw new IllegalArgumentException("Unknown effect " + json.get("effect").getAsString());
        this.soulCost = json.get("soulCost").getAsInt();
        this.capacityExtra = json.get("capacityExtra").getAsInt();
        this.duration = json.get("duration").getAsInt();
        if (json.has("entity")) {
            JsonObject entity = json.getAsJsonObject("entity");
            if (entity.has("entity_type")) this.entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(entity.get("entity_type").getAsString()));
            if (entity.has("tag")) this.entityTypeTag = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(entity.get("tag").getAsString()));
        }
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeSerializer.BREWING_TYPE.get();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return ItemStack.f_41583_;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return List.of(input);
    }

    public Ingredient getInput() {
        return input;
    }

    public MobEffect getOutput() {
        return output;
    }

    public int getSoulCost() {
        return soulCost;
    }

    public int getCapacityExtra() {
        return capacityExtra;
    }

    public int getDuration() {
        return duration;
    }

    @Nullable
    public EntityType<?> getEntityType() {
        return entityType;
    }

    @Nullable
    public TagKey<EntityType<?>> getEntityTypeTag() {
        return entityTypeTag;
    }
}
