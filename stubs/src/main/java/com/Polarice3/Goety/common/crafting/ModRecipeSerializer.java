// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: Goety's recipe types and the serializers that read their JSON.
package com.Polarice3.Goety.common.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipeSerializer {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "goety");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "goety");

    public static final RegistryObject<RecipeType<RitualRecipe>> RITUAL_TYPE = type("ritual");
    public static final RegistryObject<RecipeType<BrazierRecipe>> BRAZIER_TYPE = type("brazier");
    public static final RegistryObject<RecipeType<CursedInfuserRecipes>> CURSED_INFUSER = type("cursed_infuser");
    public static final RegistryObject<RecipeType<SoulAbsorberRecipes>> SOUL_ABSORBER = type("soul_absorber");
    public static final RegistryObject<RecipeType<BrewingRecipe>> BREWING_TYPE = type("brewing");
    public static final RegistryObject<RecipeType<PulverizeRecipe>> PULVERIZE_TYPE = type("pulverize");

    /**
     * Each serializer is only a constructor over the ID and JSON, so it can only read JSON.
     * Minecraft's RecipeSerializer also reads and writes recipes over the network, through
     * fromNetwork and toNetwork.
     */
    public static final RegistryObject<RecipeSerializer<RitualRecipe>> RITUAL = RECIPE_SERIALIZERS.register("ritual", () -> RitualRecipe::new);
    public static final RegistryObject<RecipeSerializer<BrazierRecipe>> BRAZIER = RECIPE_SERIALIZERS.register("brazier", () -> BrazierRecipe::new);
    public static final RegistryObject<RecipeSerializer<CursedInfuserRecipes>> CURSED_INFUSER_RECIPES = RECIPE_SERIALIZERS.register("cursed_infuser_recipes", () -> CursedInfuserRecipes::new);
    public static final RegistryObject<RecipeSerializer<SoulAbsorberRecipes>> SOUL_ABSORBER_RECIPES = RECIPE_SERIALIZERS.register("soul_absorber_recipes", () -> SoulAbsorberRecipes::new);
    public static final RegistryObject<RecipeSerializer<BrewingRecipe>> BREWING = RECIPE_SERIALIZERS.register("brewing", () -> BrewingRecipe::new);
    public static final RegistryObject<RecipeSerializer<PulverizeRecipe>> PULVERIZE = RECIPE_SERIALIZERS.register("pulverize", () -> PulverizeRecipe::new);

    private static <T extends Recipe<?>> RegistryObject<RecipeType<T>> type(String name) {
        return RECIPE_TYPES.register(name, () -> RecipeType.simple(new ResourceLocation("goety", name)));
    }
}
