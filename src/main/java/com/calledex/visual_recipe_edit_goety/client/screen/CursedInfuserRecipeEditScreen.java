/*
 * Builds a scrollable form for adding or editing one cursed infuser recipe: id, ingredient item,
 * output item and count, experience, cooking time and a grim toggle. The build method lays widgets
 * out row by row and records each widget's unscrolled y in widgetBaseY. Every frame, render shifts
 * those widgets by scrollOffset and draws labels at the same row offsets. Item picks go through
 * ItemSelectionScreen callbacks that set selectedInputItem or selectedOutputItem. Saving turns the
 * fields into JSON, has the Goety serializer parse it, writes it through RecipeExporter, swaps it
 * into RecipeReloadListener and then shows the list screen.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.CursedInfuserRecipes;
import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.google.gson.JsonObject;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.ItemSelectionScreen;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.calledex.visual_recipe_edit_goety.util.RecipeReloadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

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

import org.jetbrains.annotations.NotNull;

public class CursedInfuserRecipeEditScreen extends Screen {
    private EditBox recipeIdInput;
    private Item selectedInputItem = null;
    private Item selectedOutputItem = null;
    private EditBox outputCountInput;
    private EditBox experienceInput;
    private EditBox cookingTimeInput;
    /**
     * Kept outside any widget so it survives a rebuild; the grim button flips it, and on first
     * load it is seeded from the edited recipe.
     */
    private boolean grim = false;

    /**
     * A null value means add mode; a non-null value means edit mode, which also keeps the old
     * namespace and lets save replace the old recipe. isFirstLoad makes the recipe's values seed
     * the form only once.
     */
    private CursedInfuserRecipes initialRecipe = null;
    private boolean isFirstLoad = true;

    /**
     * scrollOffset is in pixels and is held within 0..maxScroll. contentBottom is the y just below
     * the save row and is also used to size the scroll bar.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private int contentBottom = 0;

    /**
     * Each widget's layout y before scrolling; render subtracts scrollOffset from it every frame.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new HashMap<>();

    private static final int LABEL_X = 20;
    private static final int FIELD_X = 130;
    private static final int FIELD_WIDTH = 160;
    /**
     * Rows step by ROW_HEIGHT plus ROW_SPACING, 29 px, from TOP_MARGIN: 30, 59, 88, 117, 146, 175.
     */
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 4;
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 20;

    public CursedInfuserRecipeEditScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.add_cursed_infuser"));
    }

    public CursedInfuserRecipeEditScreen(CursedInfuserRecipes existing) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.edit_cursed_infuser"));
        this.initialRecipe = existing;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // Emptied so the map holds only widgets created by this run.
        this.widgetBaseY.clear();

        String savedRecipeId = "";
        String savedExperience = "0.0"; // 默认值
        String savedCookingTime = "200"; // 默认值
        int savedOutputCount = 1;

        // The stored id keeps only the text after the last '/', so a path of "a/b" shows as "b".
        // The ingredient comes from the first item stack of the first ingredient.
        if (this.isFirstLoad && this.initialRecipe != null) {
            savedRecipeId = this.initialRecipe.m_6423_().m_135815_();
            if (savedRecipeId.contains("/")) {
                savedRecipeId = savedRecipeId.substring(savedRecipeId.lastIndexOf('/') + 1);
            }
            this.selectedInputItem = this.initialRecipe.m_7527_().get(0).m_43908_()[0].m_41720_();
            this.selectedOutputItem = this.initialRecipe.m_8043_(null).m_41720_();
            savedOutputCount = this.initialRecipe.m_8043_(null).m_41613_();
            savedExperience = String.valueOf(this.initialRecipe.getExperience());
            savedCookingTime = String.valueOf(this.initialRecipe.getCookingTime());
            this.grim = this.initialRecipe.isGrim();

        } else {
            // On later runs the values are read back from the existing boxes, so a rebuild keeps
            // what the user typed. A count that fails to parse stays 1, and one below 1 becomes 1,
            // so "abc" and "0" both give 1.
            if (this.recipeIdInput != null) savedRecipeId = this.recipeIdInput.m_94155_();
            if (this.experienceInput != null) savedExperience = this.experienceInput.m_94155_();
            if (this.cookingTimeInput != null) savedCookingTime = this.cookingTimeInput.m_94155_();
            if (this.outputCountInput != null) {
                try {
                    savedOutputCount = Integer.parseInt(this.outputCountInput.m_94155_().trim());
                } catch (NumberFormatException ignored) { }
                if (savedOutputCount < 1) savedOutputCount = 1;
            }
        }

        // Rows: id at 30, input select at 59, output select and count at 88, experience at 117,
        // cooking time at 146, grim at 175. The save button sits 10 px further down, at 214.
        int y = TOP_MARGIN;

        this.recipeIdInput = createEditBox(FIELD_X, y, FIELD_WIDTH, savedRecipeId);
        y += ROW_HEIGHT + ROW_SPACING;

        addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new ItemSelectionScreen((item) -> {
                    this.selectedInputItem = item;
                    this.f_96541_.m_91152_(this);
                }));
            }
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new ItemSelectionScreen((item) -> {
                    this.selectedOutputItem = item;
                    this.f_96541_.m_91152_(this);
                }));
            }
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);

        // The count box sits 45 px from the right edge of the screen, on the output row, not in
        // the FIELD_X column.
        this.outputCountInput = createEditBox(this.f_96543_ - 45, y, 30, String.valueOf(savedOutputCount));

        y += ROW_HEIGHT + ROW_SPACING;

        this.experienceInput = createEditBox(FIELD_X, y, 60, savedExperience);
        y += ROW_HEIGHT + ROW_SPACING;

        this.cookingTimeInput = createEditBox(FIELD_X, y, 60, savedCookingTime);
        y += ROW_HEIGHT + ROW_SPACING;

        Component grimText = Component.m_237115_("gui.visual_recipe_edit_goety.grim");
        // The label text is fixed when the button is created, so it shows ON or OFF as of this
        // build.
        addButton(Button.m_253074_(Component.m_237113_(grimText.getString() + ": " + (grim ? "§aON" : "§cOFF")), btn -> {
            grim = !grim;
            this.m_232761_();
        }).m_252794_(FIELD_X, y).m_253046_(80, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING + 10;

        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.save"), btn -> onSave())
                .m_252794_(150, y).m_253046_(100, 20).m_253136_(), y);

        // With the save button at 214, contentBottom is 244. On a 200 px tall screen the visible
        // limit is 180, so maxScroll is 64. Re-clamping keeps an old offset within range if the
        // screen got taller.
        contentBottom = y + 30;
        this.maxScroll = Math.max(0, contentBottom - (this.f_96544_ - BOTTOM_MARGIN));
        this.scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);

        this.isFirstLoad = false;
    }

    /**
     * Every failure is reported to the player in chat. An empty id or a null parse result returns
     * without leaving the screen, and so does any exception, which the outer catch handles.
     */
    private void onSave() {
        try {
            String newRecipeId = this.recipeIdInput.m_94155_().trim();
            if (newRecipeId.isEmpty()) {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.id_empty"), false);
                }
                return;
            }

            // An unselected item is written as "minecraft:air". requireNonNull throws if the
            // registry has no key for the item, and the outer catch reports that.
            String input = selectedInputItem != null ? Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(selectedInputItem)).toString() : "minecraft:air";
            String output = selectedOutputItem != null ? Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(selectedOutputItem)).toString() : "minecraft:air";
            int outputCount = 1;
            if (this.outputCountInput != null) {
                try {
                    outputCount = Integer.parseInt(this.outputCountInput.m_94155_().trim());
                } catch (NumberFormatException ignored) { }
                if (outputCount < 1) outputCount = 1;
            }
            // Unlike the lenient count, a bad experience or cooking time value throws
            // NumberFormatException here, which ends up as the "Save error" message.
            float experience = Float.parseFloat(this.experienceInput.m_94155_());
            int cookingTime = Integer.parseInt(this.cookingTimeInput.m_94155_());

            JsonObject json = new JsonObject();
            json.addProperty("type", "goety:cursed_infuser_recipes");
            json.add("ingredient", ingredientToJson(input));

            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("item", output);
            resultObj.addProperty("count", outputCount);
            json.add("result", resultObj);

            json.addProperty("experience", experience);
            json.addProperty("cookingtime", cookingTime);
            json.addProperty("grim", grim);

            // Edits keep the original namespace and new recipes use "goety". The path is only the
            // typed id, so editing goety:x/foo with id "foo" gives goety:foo, which no longer
            // equals the old id.
            ResourceLocation fullId;
            if (this.initialRecipe != null) {
                fullId = new ResourceLocation(this.initialRecipe.m_6423_().m_135827_(), newRecipeId);
            } else {
                fullId = ResourceLocation.fromNamespaceAndPath("goety", newRecipeId);
            }

            // Parsing happens before anything is written, so JSON the serializer rejects is never
            // exported.
            CursedInfuserRecipes newRecipe = ModRecipeSerializer.CURSED_INFUSER_RECIPES.get().m_6729_(fullId, json);

            if (newRecipe == null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Failed to parse recipe"), false);
                return;
            }

            boolean fileSaved = RecipeExporter.exportCursedInfuserRecipe(newRecipeId, input, output, outputCount, experience, cookingTime, grim);

            // When the id changed, the old file is deleted by its path; if that fails, a disabled
            // recipe is written in its place. The old recipe is then removed from the listener
            // even when the id is the same, so adding the new one below does not leave two
            // entries.
            if (fileSaved && this.initialRecipe != null) {
                ResourceLocation oldId = this.initialRecipe.m_6423_();
                String originalId = oldId.m_135815_();

                if (!oldId.equals(fullId)) {
                    boolean deleted = RecipeExporter.deleteRecipe(originalId);
                    if (!deleted) {
                        RecipeExporter.createDisabledRecipe(originalId);
                    }
                }
                RecipeReloadListener.removeRecipe(oldId, ModRecipeSerializer.CURSED_INFUSER.get());
            }

            if (fileSaved) {
                RecipeReloadListener.addRecipe(newRecipe);
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(
                            Component.m_237110_("message.visual_recipe_edit_goety.recipe_saved", newRecipeId),
                            false);
                }
            } else {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(
                            Component.m_237115_("message.visual_recipe_edit_goety.save_failed"),
                            false);
                }
            }

            // Reached after both a saved and a failed export, so the list screen opens either way.
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new CursedInfuserRecipeListScreen());
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Save error: " + e.getMessage()), false);
            }
        }
    }

    /**
     * All boxes are 20 px tall. Recording the base y is what lets render scroll them.
     */
    private EditBox createEditBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237119_());
        box.m_94144_(value);
        widgetBaseY.put(box, y);
        m_142416_(box);
        return box;
    }

    /**
     * Gives non-box widgets the same scroll bookkeeping as createEditBox.
     */
    private <T extends AbstractWidget> T addButton(T widget, int baseY) {
        widgetBaseY.put(widget, baseY);
        return this.m_142416_(widget);
    }

    private JsonObject ingredientToJson(String itemId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("item", itemId);
        return obj;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        // Widget positions are rewritten from their base y before anything is drawn, so each frame
        // uses the current scrollOffset.
        for (Map.Entry<AbstractWidget, Integer> entry : widgetBaseY.entrySet()) {
            entry.getKey().m_253211_(entry.getValue() - scrollOffset);
        }

        // Widget drawing is placed between these two graphics calls, given the band from
        // TOP_MARGIN to the screen height minus BOTTOM_MARGIN. Labels are drawn afterwards,
        // outside that band's calls.
        graphics.m_280588_(0, TOP_MARGIN, this.f_96543_, this.f_96544_ - BOTTOM_MARGIN);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280618_();

        // These label rows must match the widget rows laid out in the build method, or labels and
        // fields drift apart.
        int y = TOP_MARGIN;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.recipe_id", y);
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.ingredient", y, selectedInputItem != null ? Component.m_237115_(selectedInputItem.m_5524_()).getString() : getNotSelected());
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.output_item", y, selectedOutputItem != null ? Component.m_237115_(selectedOutputItem.m_5524_()).getString() : getNotSelected());
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.experience", y);
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.cooking_time", y);
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.grim", y);

        if (maxScroll > 0) {
            int scrollBarX = this.f_96543_ - 6;
            // The track is height minus 50. The thumb is track² / contentBottom, clamped to
            // 10..track, and its y is in proportion to scrollOffset / maxScroll. With height 200:
            // the track is 150, the thumb is 22500/244 = 92, and at offset 32 of 64 the thumb y is
            // 30 + 0.5 × 58 = 59.
            int scrollBarHeight = (int) ((float) (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) / contentBottom);
            scrollBarHeight = Mth.m_14045_(scrollBarHeight, 10, this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN);
            int scrollBarY = TOP_MARGIN + (int) ((float) scrollOffset / maxScroll * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN - scrollBarHeight));
            graphics.m_280509_(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0x80FFFFFF);
        }
    }

    private String getNotSelected() {
        return Component.m_237115_("gui.visual_recipe_edit_goety.not_selected").getString();
    }

    private void drawLabel(GuiGraphics graphics, String key, int y) {
        drawLabel(graphics, key, y, null);
    }

    /**
     * Text is drawn 2 px below the row's top so it lines up with the 20 px widgets. Extra info
     * sits at FIELD_X + 50, just past the 40 px select button.
     */
    private void drawLabel(GuiGraphics graphics, String key, int y, @Nullable String extraInfo) {
        int drawY = y - scrollOffset;
        graphics.m_280430_(this.f_96547_, Component.m_237115_(key), LABEL_X, drawY + 2, 0xAAAAAA);
        if (extraInfo != null) {
            graphics.m_280488_(this.f_96547_, extraInfo, FIELD_X + 50, drawY + 2, 0xFFFFFF);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (maxScroll > 0) {
            // Each wheel unit moves 10 px. A positive delta lowers the offset, and the result is
            // clamped to 0..maxScroll.
            scrollOffset = Mth.m_14045_(scrollOffset - (int) (delta * 10), 0, maxScroll);
            return true;
        }
        // When nothing can scroll, the event is handed to the default handling.
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // Closing the editor returns to a fresh list screen, not to the previous screen.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(new CursedInfuserRecipeListScreen());
        }
    }
}
