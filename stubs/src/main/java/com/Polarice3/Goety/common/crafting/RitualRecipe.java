// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a ritual recipe, read from the JSON that the editor and RecipeExporter write.
package com.Polarice3.Goety.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class RitualRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final ResourceLocation ritualType;
    private final String craftType;
    private final ItemStack result;
    private final Ingredient activationItem;
    private final List<Ingredient> ingredients = new ArrayList<>();
    private final int soulCost;
    private final int duration;
    private final int summonLife;
    @Nullable private final EntityType<?> entityToSummon;
    @Nullable private TagKey<EntityType<?>> entityToSacrifice;
    private String entityToSacrificeDisplayName = "";
    @Nullable private TagKey<EntityType<?>> entityToConvert;
    private String entityToConvertDisplayName = "";
    @Nullable private final EntityType<?> entityToConvertInto;
    @Nullable private TagKey<Structure> structureTag;
    private String structureName = "";
    @Nullable private final Enchantment enchantment;
    private final int xpLevelCost;

    public RitualRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.ritualType = new ResourceLocation(json.get("ritual_type").getAsString());
        this.craftType = json.has("craftType") ? json.get("craftType").getAsString() : "";
        this.result = CraftingHelper.getItemStack(json.getAsJsonObject("result"), true);
        this.activationItem = Ingredient.m_43917_(json.get("activation_item"));
        for (JsonElement ingredient : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_43917_(ingredient));
        this.soulCost = json.get("soulCost").getAsInt();
        this.duration = json.get("duration").getAsInt();
        this.summonLife = json.has("summonLife") ? json.get("summonLife").getAsInt() : -1;
        this.entityToSummon = entityType(json, "entity_to_summon");
        if (json.has("entity_to_sacrifice")) {
            JsonObject sacrifice = json.getAsJsonObject("entity_to_sacrifice");
            this.entityToSacrifice = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(sacrifice.get("tag").getAsString()));
            this.entityToSacrificeDisplayName = sacrifice.get("display_name").getAsString();
        }
        if (json.has("entity_to_convert")) {
            JsonObject convert = json.getAsJsonObject("entity_to_convert");
            this.entityToConvert = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(convert.get("tag").getAsString()));
            this.entityToConvertDisplayName = convert.get("display_name").getAsString();
        }
        this.entityToConvertInto = entityType(json, "entity_to_convert_into");
        if (json.has("structure_to_locate")) {
            JsonObject structure = json.getAsJsonObject("structure_to_locate");
            this.structureTag = TagKey.m_203882_(Registries.f_256944_, new ResourceLocation(structure.get("tag").getAsString()));
            this.structureName = structure.get("display_name").getAsString();
        }
        this.enchantment = json.has("enchantment") ? ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(json.get("enchantment").getAsString())) : null;
        this.xpLevelCost = json.has("xpLevelCost") ? json.get("xpLevelCost").getAsInt() : 0;
    }

    @Nullable
    private static EntityType<?> entityType(JsonObject json, String key) {
        return json.has(key) ? ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(json.get(key).getAsString())) : null;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeSerializer.RITUAL_TYPE.get();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return ingredients;
    }

    public ResourceLocation getRitualType() {
        return ritualType;
    }

    public String getCraftType() {
        return craftType;
    }

    public Ingredient getActivationItem() {
        return activationItem;
    }

    public int getSoulCost() {
        return soulCost;
    }

    public int getDuration() {
        return duration;
    }

    public int getSummonLife() {
        return summonLife;
    }

    @Nullable
    public EntityType<?> getEntityToSummon() {
        return entityToSummon;
    }

    @Nullable
    public TagKey<EntityType<?>> getEntityToSacrifice() {
        return entityToSacrifice;
    }

    public String getEntityToSacrificeDisplayName() {
        return entityToSacrificeDisplayName;
    }

    @Nullable
    public TagKey<EntityType<?>> getEntityToConvert() {
        return entityToConvert;
    }

    public String getEntityToConvertDisplayName() {
        return entityToConvertDisplayName;
    }

    @Nullable
    public EntityType<?> getEntityToConvertInto() {
        return entityToConvertInto;
    }

    @Nullable
    public TagKey<Structure> getStructureTag() {
        return structureTag;
    }

    public String getStructureName() {
        return structureName;
    }

    @Nullable
    public Enchantment getEnchantment() {
        return enchantment;
    }

    public int getXPLevelCost() {
        return xpLevelCost;
    }
}
