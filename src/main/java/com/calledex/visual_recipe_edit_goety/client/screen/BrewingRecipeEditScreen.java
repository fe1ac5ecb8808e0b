/*
 * A form for creating or editing a Goety brewing recipe, with rows for the recipe id, ingredient
 * item, output effect, numbers and an optional entity condition. m_7856_ places each row at a
 * fixed unscrolled y and records that y in widgetBaseY. Rendering then shifts every widget by
 * scrollOffset and draws matching labels. Selection sub-screens write their pick into a field
 * through a callback and switch back to this screen, so choices live in fields and survive each
 * new layout pass. onSave turns the form into JSON, parses it with Goety's brewing serializer,
 * exports it, swaps the live recipe and opens BrewingMaterialListScreen.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.BrewingRecipe;
import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.google.gson.JsonObject;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.EntitySelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.GenericTagSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.ItemSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.MobEffectSelectionScreen;
import com.calledex.visual_recipe_edit_goety.util.CommonTags;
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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class BrewingRecipeEditScreen extends Screen {
    private EditBox recipeIdInput;
    private Item selectedInputItem = null;
    /**
     * When true, the layout adds a mode button and a selector row, and onSave writes an entity
     * condition; when false, no condition is saved even if one was picked.
     */
    private boolean showEntityCondition = false;
    /**
     * Chooses between the tag and the entity type; toggling it clears the value of the other mode,
     * so at most one of them is saved.
     */
    private boolean useEntityTag = false;
    /**
     * An empty string means no tag, and onSave then writes no "tag" key.
     */
    private String entityTag = "";
    private EntityType<?> entityType = null;
    private MobEffect selectedEffect = null;
    private EditBox soulCostInput;
    private EditBox capacityExtraInput;
    private EditBox durationInput;

    /**
     * Null means a new recipe, saved in the "goety" namespace; otherwise the edited recipe keeps
     * its namespace and is replaced on save.
     */
    private BrewingRecipe initialRecipe = null;
    /**
     * Fields are filled from initialRecipe only on the first layout pass; later passes keep the
     * text the user has typed.
     */
    private boolean isFirstLoad = true;

    /**
     * Pixels subtracted from every widget's and label's base y, kept within 0..maxScroll.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private int contentBottom = 0;
    /**
     * Unscrolled y of each widget, so render can place it at base y minus scrollOffset on every
     * frame.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new HashMap<>();
    private static final int LABEL_X = 20;
    private static final int FIELD_X = 130;
    private static final int FIELD_WIDTH = 160;
    /**
     * Each row advances ROW_HEIGHT + ROW_SPACING = 29 pixels.
     */
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 4;
    /**
     * TOP_MARGIN and BOTTOM_MARGIN bound the clipped band in which widgets are drawn and scrolled.
     */
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 20;

    public BrewingRecipeEditScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.add_brewing"));
    }

    public BrewingRecipeEditScreen(BrewingRecipe existing) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.edit_brewing"));
        this.initialRecipe = existing;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // Widgets are created anew on this pass, so old map entries are dropped and only the
        // current widgets get repositioned.
        this.widgetBaseY.clear();

        // Defaults for a new recipe: an empty id, soul cost and extra capacity 0, duration 100.
        String savedRecipeId = "";
        String savedSoulCost = "0";
        String savedCapacityExtra = "0";
        String savedDuration = "100";

        if (this.isFirstLoad && this.initialRecipe != null) {
            // Only the last path segment is shown, so "brewing/speed" becomes "speed"; onSave
            // later builds the id from this text alone.
            savedRecipeId = this.initialRecipe.m_6423_().m_135815_();
            if (savedRecipeId.contains("/")) {
                savedRecipeId = savedRecipeId.substring(savedRecipeId.lastIndexOf('/') + 1);
            }

            // Only the item of the ingredient's first matching stack is kept, so an ingredient
            // matching several items is reduced to one.
            this.selectedInputItem = this.initialRecipe.getInput().m_43908_()[0].m_41720_();
            this.selectedEffect = this.initialRecipe.getOutput();
            savedSoulCost = String.valueOf(this.initialRecipe.getSoulCost());
            savedCapacityExtra = String.valueOf(this.initialRecipe.getCapacityExtra());
            savedDuration = String.valueOf(this.initialRecipe.getDuration());

            // An entity type takes precedence over a tag if the recipe has both.
            if (this.initialRecipe.getEntityType() != null) {
                this.entityType = this.initialRecipe.getEntityType();
                this.useEntityTag = false;
                this.showEntityCondition = true;
            } else if (this.initialRecipe.getEntityTypeTag() != null) {
                this.entityTag = this.initialRecipe.getEntityTypeTag().f_203868_().toString();
                this.useEntityTag = true;
                this.showEntityCondition = true;
            }
        } else {
            // On later passes the text already typed is carried over. On the first pass of a new
            // recipe the boxes are still null, so the defaults stay.
            if (this.recipeIdInput != null) savedRecipeId = this.recipeIdInput.m_94155_();
            if (this.soulCostInput != null) savedSoulCost = this.soulCostInput.m_94155_();
            if (this.capacityExtraInput != null) savedCapacityExtra = this.capacityExtraInput.m_94155_();
            if (this.durationInput != null) savedDuration = this.durationInput.m_94155_();
        }

        // The row order here must match the label order in m_88315_, which walks the same 29-pixel
        // steps.
        int y = TOP_MARGIN;

        recipeIdInput = createEditBox(FIELD_X, y, FIELD_WIDTH, savedRecipeId);
        y += ROW_HEIGHT + ROW_SPACING;

        // The callback stores the item and switches back to this screen, which lays itself out
        // again with isFirstLoad false, so the typed values are kept.
        addButton(Button.m_253074_(
                Component.m_237115_("gui.select"),
                btn -> this.f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                    this.selectedInputItem = item;
                    this.f_96541_.m_91152_(this);
                }))
        ).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        addButton(Button.m_253074_(
                Component.m_237115_("gui.select"),
                btn -> this.f_96541_.m_91152_(new MobEffectSelectionScreen(effect -> {
                    this.selectedEffect = effect;
                    this.f_96541_.m_91152_(this);
                }))
        ).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        soulCostInput = createEditBox(FIELD_X, y, 60, savedSoulCost);
        y += ROW_HEIGHT + ROW_SPACING;

        capacityExtraInput = createEditBox(FIELD_X, y, 60, savedCapacityExtra);
        y += ROW_HEIGHT + ROW_SPACING;

        durationInput = createEditBox(FIELD_X, y, 60, savedDuration);
        y += ROW_HEIGHT + ROW_SPACING;

        // The label reflects the current state. The click flips the flag and calls m_232761_,
        // after which the entity rows appear or disappear.
        addButton(Button.m_253074_(
                Component.m_237115_(showEntityCondition ? "gui.visual_recipe_edit_goety.hide_entity_condition" : "gui.visual_recipe_edit_goety.show_entity_condition"),
                btn -> {
                    showEntityCondition = !showEntityCondition;
                    this.m_232761_();
                }
        ).m_252794_(FIELD_X, y).m_253046_(120, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // Two extra rows appear only while the condition is shown: the mode toggle, then a
        // selector for a tag or an entity type.
        if (showEntityCondition) {
            addButton(Button.m_253074_(
                    Component.m_237113_("模式: " + (useEntityTag ? "标签" : "实体类型")),
                    btn -> {
                        useEntityTag = !useEntityTag;
                        if (useEntityTag) entityType = null;
                        else entityTag = "";
                        this.m_232761_();
                    }
            ).m_252794_(FIELD_X, y).m_253046_(80, 20).m_253136_(), y);
            y += ROW_HEIGHT + ROW_SPACING;

            if (useEntityTag) {
                addButton(Button.m_253074_(
                        Component.m_237115_("gui.select"),
                        btn -> this.f_96541_.m_91152_(new GenericTagSelectionScreen(
                                CommonTags.getEntityTags(),
                                tag -> {
                                    entityTag = tag;
                                    this.f_96541_.m_91152_(this);
                                },
                                "screen.visual_recipe_edit_goety.select_entity_tag"
                        ))
                ).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
                y += ROW_HEIGHT + ROW_SPACING;
            } else {
                addButton(Button.m_253074_(
                        Component.m_237115_("gui.select"),
                        btn -> this.f_96541_.m_91152_(new EntitySelectionScreen(entity -> {
                            entityType = entity;
                            this.f_96541_.m_91152_(this);
                        }))
                ).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
                y += ROW_HEIGHT + ROW_SPACING;
            }
        }

        // A 10-pixel gap separates the save button from the last row.
        y += 10;
        addButton(Button.m_253074_(
                Component.m_237115_("gui.visual_recipe_edit_goety.save"),
                btn -> onSave()
        ).m_252794_(150, y).m_253046_(100, 20).m_253136_(), y);

        // Example without entity rows: seven rows bring y from 30 to 233, the gap adds 10 to make
        // 243, and contentBottom is 273. At height 240 the visible bottom is 220, so maxScroll =
        // 53.
        contentBottom = y + 30;
        maxScroll = Math.max(0, contentBottom - (this.f_96544_ - BOTTOM_MARGIN));
        // Keeps an earlier offset in range when the rows shrink or the screen height changes.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);

        this.isFirstLoad = false;
    }

    /**
     * An empty id ends the method with a chat message and the screen stays open. Any exception,
     * such as a non-numeric number field, is reported by the catch block.
     */
    private void onSave() {
        try {
            String newRecipeId = recipeIdInput.m_94155_().trim();
            if (newRecipeId.isEmpty()) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.id_empty"), false);
                return;
            }

            // If nothing was picked, the ingredient defaults to "minecraft:air" and the effect
            // defaults to "minecraft:speed".
            String input = selectedInputItem != null ? ForgeRegistries.ITEMS.getKey(selectedInputItem).toString() : "minecraft:air";
            String entityTypeStr = null;
            String entityTagStr = null;
            if (showEntityCondition) {
                entityTypeStr = useEntityTag ? null : (entityType != null ? ForgeRegistries.ENTITY_TYPES.getKey(entityType).toString() : null);
                entityTagStr = useEntityTag ? (entityTag.isEmpty() ? null : entityTag) : null;
            }
            String effect = selectedEffect != null ? ForgeRegistries.MOB_EFFECTS.getKey(selectedEffect).toString() : "minecraft:speed";
            // Integer.parseInt throws NumberFormatException on blank or non-integer text; the
            // catch block below reports it.
            int soulCost = Integer.parseInt(soulCostInput.m_94155_());
            int capacityExtra = Integer.parseInt(capacityExtraInput.m_94155_());
            int duration = Integer.parseInt(durationInput.m_94155_());

            JsonObject json = new JsonObject();
            json.addProperty("type", "goety:brewing");
            json.add("ingredient", ingredientToJson(input));
            // The "entity" object is written only when a type or tag exists, and it never holds
            // both keys, because the mode clears the other one.
            if (entityTypeStr != null || entityTagStr != null) {
                JsonObject entity = new JsonObject();
                if (entityTypeStr != null) entity.addProperty("entity_type", entityTypeStr);
                if (entityTagStr != null) entity.addProperty("tag", entityTagStr);
                json.add("entity", entity);
            }
            json.addProperty("effect", effect);
            json.addProperty("soulCost", soulCost);
            json.addProperty("capacityExtra", capacityExtra);
            json.addProperty("duration", duration);

            ResourceLocation fullId;
            // An edited recipe keeps its original namespace with the new path; a new recipe is
            // placed under "goety".
            if (this.initialRecipe != null) {
                fullId = new ResourceLocation(this.initialRecipe.m_6423_().m_135827_(), newRecipeId);
            } else {
                fullId = ResourceLocation.fromNamespaceAndPath("goety", newRecipeId);
            }

            // The JSON is parsed before anything is written, so a null result ends the method
            // before any file is exported.
            BrewingRecipe newRecipe = ModRecipeSerializer.BREWING.get().m_6729_(fullId, json);
            if (newRecipe == null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Failed to parse recipe"), false);
                return;
            }

            // The exporter receives the bare path, not the namespace.
            boolean fileSaved = RecipeExporter.exportBrewingRecipe(newRecipeId, input, entityTypeStr, entityTagStr, effect, soulCost, capacityExtra, duration);

            // When an edit renames the recipe, the old file is deleted. If deletion fails, a
            // disabled recipe is written in its place. The old id always leaves the live set, and
            // the new recipe is added next, so keeping the same id replaces it.
            if (fileSaved && this.initialRecipe != null) {
                ResourceLocation oldId = this.initialRecipe.m_6423_();
                String originalId = oldId.m_135815_();
                if (!oldId.equals(fullId)) {
                    boolean deleted = RecipeExporter.deleteRecipe(originalId);
                    if (!deleted) {
                        RecipeExporter.createDisabledRecipe(originalId);
                    }
                }
                RecipeReloadListener.removeRecipe(oldId, ModRecipeSerializer.BREWING_TYPE.get());
            }

            if (fileSaved) {
                RecipeReloadListener.addRecipe(newRecipe);
                this.f_96541_.f_91074_.m_5661_(Component.m_237110_("message.visual_recipe_edit_goety.recipe_saved", newRecipeId), false);
            } else {
                this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.save_failed"), false);
            }

            // This is reached whether or not the file was saved; only the early returns and
            // exceptions keep this screen open.
            this.f_96541_.m_91152_(new BrewingMaterialListScreen());
        } catch (Exception e) {
            e.printStackTrace();
            if (this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Save error: " + e.getMessage()), false);
            }
        }
    }

    /**
     * Every box is 20 pixels high and registers its base y so that scrolling moves it.
     */
    private EditBox createEditBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237119_());
        box.m_94144_(value);
        widgetBaseY.put(box, y);
        this.m_142416_(box);
        return box;
    }

    /**
     * Like createEditBox, it records the unscrolled y before adding the widget, and it returns the
     * widget typed as given.
     */
    private <T extends AbstractWidget> T addButton(T widget, int baseY) {
        widgetBaseY.put(widget, baseY);
        this.m_142416_(widget);
        return widget;
    }

    /**
     * The ingredient is written as a single "item" key; tags are not produced here.
     */
    private JsonObject ingredientToJson(String itemId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("item", itemId);
        return obj;
    }

    /**
     * Widgets are moved to base y minus scrollOffset every frame, then drawn inside a scissor band
     * from TOP_MARGIN to height minus BOTTOM_MARGIN. Labels are drawn after m_280618_ and shift by
     * the same offset.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        for (Map.Entry<AbstractWidget, Integer> entry : widgetBaseY.entrySet()) {
            entry.getKey().m_253211_(entry.getValue() - scrollOffset);
        }

        graphics.m_280588_(0, TOP_MARGIN, this.f_96543_, this.f_96544_ - BOTTOM_MARGIN);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280618_();

        // The labels walk the same 29-pixel rows as the layout so that each label lines up with
        // its widget.
        int y = TOP_MARGIN;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.recipe_id", y);
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.ingredient", y,
                selectedInputItem != null ? Component.m_237115_(selectedInputItem.m_5524_()).getString() : getNotSelected());
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.effect", y,
                selectedEffect != null ? Component.m_237115_(selectedEffect.m_19481_()).getString() : getNotSelected());
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.soul_cost", y);
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.capacity_extra", y);
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.duration", y);
        y += ROW_HEIGHT + ROW_SPACING;
        if (showEntityCondition) {
            // Skips the toggle row and the mode row, so the entity label lands on the selector
            // row: from 204, two rows give 262.
            y += (ROW_HEIGHT + ROW_SPACING) * 2;
            drawLabel(graphics, "gui.visual_recipe_edit_goety.entity", y,
                    useEntityTag ? entityTag : (entityType != null ? Component.m_237115_(entityType.m_20675_()).getString() : getNotSelected()));
        }

        if (maxScroll > 0) {
            int scrollBarX = this.f_96543_ - 6;
            // The bar height scales the visible band h = height − 50 by h / contentBottom, then is
            // clamped to 10..h. For height 240 and contentBottom 273 it is 190·190/273 = 132, and
            // the bar travels 190 − 132 = 58 pixels as scrollOffset goes from 0 to maxScroll.
            int scrollBarHeight = (int) ((float)(this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) / contentBottom);
            scrollBarHeight = Mth.m_14045_(scrollBarHeight, 10, this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN);
            int scrollBarY = TOP_MARGIN + (int) ((float)scrollOffset / maxScroll * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN - scrollBarHeight));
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
     * The label is drawn in gray at x 20 and the optional value in white at x 180, both 2 pixels
     * below the scrolled row y.
     */
    private void drawLabel(GuiGraphics graphics, String key, int y, @Nullable String extraInfo) {
        int drawY = y - scrollOffset;
        graphics.m_280430_(this.f_96547_, Component.m_237115_(key), LABEL_X, drawY + 2, 0xAAAAAA);
        if (extraInfo != null) {
            graphics.m_280488_(this.f_96547_, extraInfo, 180, drawY + 2, 0xFFFFFF);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (maxScroll > 0) {
            // Each wheel unit moves 10 pixels, and a positive delta lowers the offset. When the
            // content fits, the event passes to the parent instead.
            scrollOffset = Mth.m_14045_(scrollOffset - (int)(delta * 10), 0, maxScroll);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        // After the parent's handling, this opens BrewingMaterialListScreen rather than leaving no
        // screen.
        super.m_7379_();
        this.f_96541_.m_91152_(new BrewingMaterialListScreen());
    }
}
