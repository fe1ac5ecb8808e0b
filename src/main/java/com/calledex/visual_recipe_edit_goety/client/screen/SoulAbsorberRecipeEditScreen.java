/*
 * Provides a scrollable form for creating or editing a soul absorber recipe, with fields for id,
 * input item, soul increase and cooking time. Each widget's unscrolled y is stored in widgetBaseY;
 * every frame moves each widget to that base minus scrollOffset, and the wheel keeps scrollOffset
 * between 0 and maxScroll. Building the widgets again keeps typed text, and isFirstLoad ensures
 * initialRecipe fills the fields only once. Returning from item selection therefore does not reset
 * the form. onSave builds JSON and parses it with Goety's serializer. It then exports the file,
 * swaps the recipe in RecipeReloadListener and returns to the list screen.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.crafting.SoulAbsorberRecipes;
import com.google.gson.JsonObject;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.ItemSelectionScreen;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.calledex.visual_recipe_edit_goety.util.RecipeReloadListener;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class SoulAbsorberRecipeEditScreen extends Screen {
    private EditBox recipeIdInput;
    private Item selectedInputItem = null;
    private EditBox soulIncreaseInput;
    private EditBox cookingTimeInput;

    @Nullable
    private SoulAbsorberRecipes initialRecipe = null;
    /**
     * After the first build this stays false, so later builds, such as returning from
     * ItemSelectionScreen to this same instance, reuse the field text.
     */
    private boolean isFirstLoad = true;

    private int scrollOffset = 0;
    private int maxScroll = 0;
    private int contentBottom = 0;
    /**
     * This maps each widget to its y at zero scroll; drawing subtracts scrollOffset from these
     * values.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new HashMap<>();

    private static final int LABEL_X = 20;
    private static final int FIELD_X = 130;
    private static final int FIELD_WIDTH = 160;
    /**
     * Each row advances y by ROW_HEIGHT + ROW_SPACING = 29 px.
     */
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 4;
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 20;

    public SoulAbsorberRecipeEditScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.add_soul_absorber"));
    }

    public SoulAbsorberRecipeEditScreen(SoulAbsorberRecipes existing) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.edit_soul_absorber"));
        this.initialRecipe = existing;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // This map is cleared together with the widget removal, so it only holds widgets created
        // in this pass.
        widgetBaseY.clear();

        String savedRecipeId = "";
        String savedSoulIncrease = "10";
        String savedCookingTime = "200";

        if (isFirstLoad && initialRecipe != null) {
            // Only the last path segment is kept, so "a/b/c" becomes "c".
            savedRecipeId = initialRecipe.m_6423_().m_135815_();
            if (savedRecipeId.contains("/")) {
                savedRecipeId = savedRecipeId.substring(savedRecipeId.lastIndexOf('/') + 1);
            }
            // This line requires at least one ingredient with at least one item; otherwise the
            // indexing throws.
            selectedInputItem = initialRecipe.m_7527_().get(0).m_43908_()[0].m_41720_();
            savedSoulIncrease = String.valueOf(initialRecipe.getSoulIncrease());
            savedCookingTime = String.valueOf(initialRecipe.getCookingTime());
        } else {
            // The fields are null only before the first build; after that, their current text
            // carries over.
            if (recipeIdInput != null) savedRecipeId = recipeIdInput.m_94155_();
            if (soulIncreaseInput != null) savedSoulIncrease = soulIncreaseInput.m_94155_();
            if (cookingTimeInput != null) savedCookingTime = cookingTimeInput.m_94155_();
        }

        // The rows land at y 30, 59, 88 and 117. The save button sits at 156, which puts
        // contentBottom at 186.
        int y = TOP_MARGIN;

        recipeIdInput = createEditBox(FIELD_X, y, FIELD_WIDTH, savedRecipeId);
        y += ROW_HEIGHT + ROW_SPACING;

        addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
            // The callback stores the chosen item and shows this same instance again, which
            // rebuilds the form with the typed values kept.
            this.f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                selectedInputItem = item;
                this.f_96541_.m_91152_(this);
            }));
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        soulIncreaseInput = createEditBox(FIELD_X, y, 60, savedSoulIncrease);
        y += ROW_HEIGHT + ROW_SPACING;

        cookingTimeInput = createEditBox(FIELD_X, y, 60, savedCookingTime);
        y += ROW_HEIGHT + ROW_SPACING + 10;

        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.save"), btn -> onSave())
                .m_252794_(FIELD_X + 20, y)
                .m_253046_(100, 20)
                .m_253136_(), y);

        contentBottom = y + 30;
        // With a screen height of 180, the visible bottom is 160, so maxScroll = 186 − 160 = 26.
        // Any height of 206 or more gives 0.
        maxScroll = Math.max(0, contentBottom - (f_96544_ - BOTTOM_MARGIN));
        // The offset is clamped again because a smaller scroll range after a resize could
        // otherwise leave it out of bounds.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);

        isFirstLoad = false;
    }

    private void onSave() {
        try {
            String newRecipeId = recipeIdInput.m_94155_().trim();
            // An empty id shows a message and keeps the screen open without writing anything.
            if (newRecipeId.isEmpty()) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.id_empty"), false);
                return;
            }

            // With no item selected, the ingredient falls back to "minecraft:air".
            String input = selectedInputItem != null
                    ? ForgeRegistries.ITEMS.getKey(selectedInputItem).toString()
                    : "minecraft:air";

            // Text that is not a number makes parseInt throw; the catch below shows the error and
            // the screen stays open.
            int soulIncrease = Integer.parseInt(soulIncreaseInput.m_94155_());
            int cookingTime = Integer.parseInt(cookingTimeInput.m_94155_());

            JsonObject json = new JsonObject();
            json.addProperty("type", "goety:soul_absorber_recipes");
            json.add("ingredient", ingredientToJson(input));
            json.addProperty("soulIncrease", soulIncrease);
            json.addProperty("cookingTime", cookingTime);

            ResourceLocation fullId;
            // An edited recipe keeps its original namespace, while a new recipe is placed under
            // "goety".
            if (initialRecipe != null) {
                fullId = new ResourceLocation(initialRecipe.m_6423_().m_135827_(), newRecipeId);
            } else {
                fullId = ResourceLocation.fromNamespaceAndPath("goety", newRecipeId);
            }

            // The JSON is parsed before export so a recipe the serializer rejects stops here,
            // before any file is written.
            SoulAbsorberRecipes newRecipe = ModRecipeSerializer.SOUL_ABSORBER_RECIPES.get().m_6729_(fullId, json);
            if (newRecipe == null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Failed to parse recipe"), false);
                return;
            }

            boolean fileSaved = RecipeExporter.exportSoulAbsorberRecipe(newRecipeId, input, soulIncrease, cookingTime);

            // If the file was written while editing and the id has changed, the old file is
            // deleted by its path. If deletion fails, a disabled recipe is written in its place.
            // The old id is then removed from the live recipes in either case.
            if (fileSaved && initialRecipe != null) {
                ResourceLocation oldId = initialRecipe.m_6423_();
                String originalId = oldId.m_135815_();
                if (!oldId.equals(fullId)) {
                    boolean deleted = RecipeExporter.deleteRecipe(originalId);
                    if (!deleted) {
                        RecipeExporter.createDisabledRecipe(originalId);
                    }
                }
                RecipeReloadListener.removeRecipe(oldId, ModRecipeSerializer.SOUL_ABSORBER.get());
            }

            // The new recipe joins the live set only if the file was written; either way, the
            // screen moves on to the list.
            if (fileSaved) {
                RecipeReloadListener.addRecipe(newRecipe);
                this.f_96541_.f_91074_.m_5661_(Component.m_237110_("message.visual_recipe_edit_goety.recipe_saved", newRecipeId), false);
            } else {
                this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.save_failed"), false);
            }

            this.f_96541_.m_91152_(new SoulAbsorberRecipeListScreen());

        } catch (Exception e) {
            e.printStackTrace();
            // This guards against a missing player before reporting the error.
            if (this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Save error: " + e.getMessage()), false);
            }
        }
    }

    private EditBox createEditBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(f_96547_, x, y, width, 20, Component.m_237119_());
        box.m_94144_(value);
        widgetBaseY.put(box, y);
        this.m_142416_(box);
        return box;
    }

    private <T extends AbstractWidget> T addButton(T widget, int baseY) {
        widgetBaseY.put(widget, baseY);
        this.m_142416_(widget);
        return widget;
    }

    private JsonObject ingredientToJson(String itemId){
        JsonObject obj = new JsonObject();
        obj.addProperty("item", itemId);
        return obj;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        // Every frame each widget is moved to its base y minus scrollOffset, so scrolling never
        // touches widgetBaseY.
        for (Map.Entry<AbstractWidget, Integer> entry : widgetBaseY.entrySet()) {
            entry.getKey().m_253211_(entry.getValue() - scrollOffset);
        }

        int viewportTop = TOP_MARGIN;
        int viewportBottom = f_96544_ - BOTTOM_MARGIN;
        // viewportTop and viewportBottom enclose the super call, framing the widget pass between
        // TOP_MARGIN and the height minus BOTTOM_MARGIN.
        graphics.m_280588_(0, viewportTop, f_96543_, viewportBottom);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280618_();

        // The label rows use the same 29 px steps as the build method, so each label lines up with
        // its field; drawLabel applies the scroll.
        int y = TOP_MARGIN;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.recipe_id", y);
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.ingredient", y,
                selectedInputItem != null ? Component.m_237115_(selectedInputItem.m_5524_()).getString() : getNotSelected());
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.soul_increase", y);
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.cooking_time", y);

        if (maxScroll > 0) {
            int scrollBarX = f_96543_ - 6;
            // The thumb size is the visible span squared divided by contentBottom. For height 180,
            // the span is 130, so 130 × 130 / 186 = 90. The thumb then moves through the remaining
            // 40 px as scrollOffset goes from 0 to 26.
            int scrollBarHeight = (int)((viewportBottom - viewportTop) * (float)(viewportBottom - viewportTop) / contentBottom);
            scrollBarHeight = Mth.m_14045_(scrollBarHeight, 10, viewportBottom - viewportTop);
            int scrollBarY = viewportTop + (int)((float)scrollOffset / maxScroll * (viewportBottom - viewportTop - scrollBarHeight));
            graphics.m_280509_(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0x80FFFFFF);
        }
    }

    private String getNotSelected() {
        return Component.m_237115_("gui.visual_recipe_edit_goety.not_selected").getString();
    }

    private void drawLabel(GuiGraphics graphics, String key, int y) {
        drawLabel(graphics, key, y, null);
    }

    private void drawLabel(GuiGraphics graphics, String key, int y, @Nullable String extraInfo) {
        int drawY = y - scrollOffset;
        graphics.m_280430_(this.f_96547_, Component.m_237115_(key), LABEL_X, drawY + 2, 0xAAAAAA);
        if (extraInfo != null) {
            // The extra text starts at FIELD_X + 50, just right of the 40 px select button.
            graphics.m_280488_(this.f_96547_, extraInfo, FIELD_X + 50, drawY + 2, 0xFFFFFF);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (maxScroll > 0) {
            // Each wheel step moves the content 10 px; a positive delta lowers scrollOffset, and
            // the result is clamped between 0 and maxScroll.
            scrollOffset = Mth.m_14045_(scrollOffset - (int)(delta * 10), 0, maxScroll);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // Closing leads back to SoulAbsorberRecipeListScreen, the same screen that saving opens.
        this.f_96541_.m_91152_(new SoulAbsorberRecipeListScreen());
    }
}
