package com.calledex.visual_recipe_edit_goety.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Writes recipe JSON under PACK_ROOT in a data/goety/recipes layout. Every recipe therefore lands
 * in the goety namespace, and a "/" in recipeId creates subfolders.
 */
public class RecipeExporter {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Path PACK_ROOT = FMLPaths.CONFIGDIR.get().resolve("visual_recipe_edit_goety/rituals");
    private static final Path RECIPES_DIR = PACK_ROOT.resolve("data/goety/recipes");

    /**
     * craftType must be non-null, because isEmpty is called on it directly. Other optional strings
     * are skipped when null or empty.
     */
    public static boolean exportRitualRecipe(
            String factoryId,
            String recipeId,
            String craftType,
            @Nullable String outputItem,
            int outputCount,
            String activationItem,
            List<String> ingredients,
            int soulCost,
            int duration,
            int summonLife,
            String entityToSummon,
            String entityToSacrificeTag, String entityToSacrificeDisplayName,
            String entityToConvertTag, String entityToConvertDisplayName, String entityToConvertInto,
            String structureTag, String structureDisplayName,
            String enchantment,
            int xpLevelCost,
            String research
    ) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "goety:ritual");
        json.addProperty("ritual_type", factoryId);
        if (!craftType.isEmpty()) {
            json.addProperty("craftType", craftType);
        }

        // A null or empty output is written as "goety:jei_dummy/none" rather than leaving out
        // "result".
        String resultItem = (outputItem == null || outputItem.isEmpty()) ? "goety:jei_dummy/none" : outputItem;
        JsonObject result = new JsonObject();
        result.addProperty("item", resultItem);
        result.addProperty("count", outputCount);
        json.add("result", result);

        // Every ingredient is written as {"item": id}, so tag ingredients cannot be expressed
        // through this method.
        json.add("activation_item", ingredientFromString(activationItem));

        JsonArray inputs = new JsonArray();
        for (String ing : ingredients) {
            inputs.add(ingredientFromString(ing));
        }
        json.add("ingredients", inputs);

        json.addProperty("soulCost", soulCost);
        json.addProperty("duration", duration);

        // A negative summonLife means "not set" and omits the key, while 0 is still written.
        if (summonLife >= 0) json.addProperty("summonLife", summonLife);
        if (entityToSummon != null && !entityToSummon.isEmpty()) json.addProperty("entity_to_summon", entityToSummon);

        if (entityToSacrificeTag != null && !entityToSacrificeTag.isEmpty()) {
            JsonObject sac = new JsonObject();
            sac.addProperty("tag", entityToSacrificeTag);
            // A missing display name becomes "Unknown". The same applies to convert and structure.
            sac.addProperty("display_name", entityToSacrificeDisplayName != null ? entityToSacrificeDisplayName : "Unknown");
            json.add("entity_to_sacrifice", sac);
        }

        // Conversion is written only when both the source tag and the target are set. Otherwise
        // neither key appears.
        if (entityToConvertTag != null && !entityToConvertTag.isEmpty() && entityToConvertInto != null && !entityToConvertInto.isEmpty()) {
            JsonObject con = new JsonObject();
            con.addProperty("tag", entityToConvertTag);
            con.addProperty("display_name", entityToConvertDisplayName != null ? entityToConvertDisplayName : "Unknown");
            json.add("entity_to_convert", con);
            json.addProperty("entity_to_convert_into", entityToConvertInto);
        }

        if (structureTag != null && !structureTag.isEmpty()) {
            JsonObject struct = new JsonObject();
            struct.addProperty("tag", structureTag);
            struct.addProperty("display_name", structureDisplayName != null ? structureDisplayName : "Unknown");
            json.add("structure_to_locate", struct);
        }

        // xpLevelCost is written only together with an enchantment and is dropped otherwise.
        if (enchantment != null && !enchantment.isEmpty()) {
            json.addProperty("enchantment", enchantment);
            json.addProperty("xpLevelCost", xpLevelCost);
        }

        if (research != null && !research.isEmpty()) {
            json.addProperty("research", research);
        }

        return writeJson(json, RECIPES_DIR.resolve(recipeId + ".json"));
    }

    public static boolean exportBrazierRecipe(
            String recipeId,
            String outputItem,
            int outputCount,
            List<String> ingredients,
            int soulCost
    ) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "goety:brazier");

        JsonObject result = new JsonObject();
        result.addProperty("item", outputItem);
        result.addProperty("count", outputCount);
        json.add("result", result);

        JsonArray inputs = new JsonArray();
        for (String ing : ingredients) {
            inputs.add(ingredientFromString(ing));
        }
        json.add("ingredients", inputs);

        json.addProperty("soulCost", soulCost);

        return writeJson(json, RECIPES_DIR.resolve(recipeId + ".json"));
    }

    public static boolean exportCursedInfuserRecipe(
            String recipeId,
            String inputItem,
            String outputItem,
            int outputCount,
            float experience,
            int cookingTime,
            boolean grim
    ) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "goety:cursed_infuser_recipes");
        json.add("ingredient", ingredientFromString(inputItem));

        JsonObject result = new JsonObject();
        result.addProperty("item", outputItem);
        result.addProperty("count", outputCount);
        json.add("result", result);

        // The key here is "cookingtime" in lower case, while the soul absorber uses "cookingTime".
        // Each must stay spelled as its recipe type reads it.
        json.addProperty("experience", experience);
        json.addProperty("cookingtime", cookingTime);
        json.addProperty("grim", grim);

        return writeJson(json, RECIPES_DIR.resolve(recipeId + ".json"));
    }

    /**
     * Creates parent folders for nested recipe ids, then overwrites any existing file. It returns
     * false only on an IOException.
     */
    private static boolean writeJson(JsonObject json, Path filePath) {
        try {
            Files.createDirectories(filePath.getParent());
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .create();
            String jsonString = gson.toJson(json);
            Files.writeString(filePath, jsonString, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            LOGGER.info("Exported recipe to {}", filePath.toAbsolutePath());
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed to export recipe to {}", filePath, e);
            return false;
        }
    }

    private static JsonObject ingredientFromString(String itemId) {
        JsonObject ing = new JsonObject();
        ing.addProperty("item", itemId);
        return ing;
    }

    public static boolean exportSoulAbsorberRecipe(String recipeId, String inputItem, int soulIncrease,
                                                    int cookingTime) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "goety:soul_absorber_recipes");
        json.add("ingredient", ingredientFromString(inputItem));
        json.addProperty("soulIncrease", soulIncrease);
        json.addProperty("cookingTime", cookingTime);
        return writeJson(json, RECIPES_DIR.resolve(recipeId + ".json"));
    }

    public static boolean exportBrewingRecipe(String recipeId, String inputItem,
                                               @Nullable String entityType, @Nullable String entityTag,
                                               String effect, int soulCost, int capacityExtra,
                                               int duration) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "goety:brewing");
        json.add("ingredient", ingredientFromString(inputItem));
        // The "entity" object is written only if at least one of type or tag is given, and it may
        // hold both.
        if (entityType != null || entityTag != null) {
            JsonObject entity = new JsonObject();
            if (entityType != null) entity.addProperty("entity_type", entityType);
            if (entityTag != null) entity.addProperty("tag", entityTag);
            json.add("entity", entity);
        }
        json.addProperty("effect", effect);
        json.addProperty("soulCost", soulCost);
        json.addProperty("capacityExtra", capacityExtra);
        json.addProperty("duration", duration);
        return writeJson(json, RECIPES_DIR.resolve(recipeId + ".json"));
    }

    public static boolean exportPulverizeRecipe(String recipeId, String inputItem,
                                                 @Nullable String itemResult,
                                                 @Nullable String blockResult) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "goety:pulverize");
        json.add("ingredient", ingredientFromString(inputItem));
        // If both results are null, neither key is written.
        if (itemResult != null) json.addProperty("item_result", itemResult);
        if (blockResult != null) json.addProperty("block_result", blockResult);
        return writeJson(json, RECIPES_DIR.resolve(recipeId + ".json"));
    }

    /**
     * This returns false both when the file is missing (logged as a warning) and on an IOException
     * (logged as an error).
     */
    public static boolean deleteRecipe(String recipeId) {
        Path recipeFile = RECIPES_DIR.resolve(recipeId + ".json");
        try {
            boolean deleted = Files.deleteIfExists(recipeFile);
            if (deleted) {
                LOGGER.info("Deleted recipe file: {}", recipeFile.toAbsolutePath());
            } else {
                LOGGER.warn("Recipe file not found for deletion: {}", recipeFile.toAbsolutePath());
            }
            return deleted;
        } catch (IOException e) {
            LOGGER.error("Failed to delete recipe file: {}", recipeFile, e);
            return false;
        }
    }

    public static boolean createDisabledRecipe(String recipeId) {
        return createDisabledRecipe(RECIPES_DIR.resolve(recipeId + ".json"));
    }

    /**
     * This writes a shapeless crafting recipe with no ingredients and an air result. Placed at an
     * existing recipe id's path, it replaces that recipe's definition.
     */
    public static boolean createDisabledRecipe(Path filePath) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shapeless");
        JsonArray ingredients = new JsonArray();
        json.add("ingredients", ingredients);
        JsonObject result = new JsonObject();
        result.addProperty("item", "minecraft:air");
        json.add("result", result);
        return writeJson(json, filePath);
    }
}
