/*
 * Provides a screen for creating or editing one pulverize recipe, with a recipe-id box, an input
 * item picker, an item/block output toggle, an output picker and a save button. m_7856_ clears and
 * rebuilds every widget from the selection fields, so those fields hold the state across rebuilds,
 * not the widgets. Each picker opens a selection screen whose callback stores the choice in a
 * field and switches back to this same instance. onSave builds JSON, parses it with the pulverize
 * serializer, writes the file through RecipeExporter, updates the in-memory recipes through
 * RecipeReloadListener and then opens the list screen. Widgets keep their unscrolled y in
 * widgetBaseY, and each render shifts them by scrollOffset.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.crafting.PulverizeRecipe;
import com.google.gson.JsonObject;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.BlockSelectionScreen;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class PulverizeRecipeEditScreen extends Screen {

    // UI 组件
    private EditBox recipeIdInput;

    // 数据
    private Item selectedInputItem = null;
    /**
     * Chooses which of selectedOutputItem and selectedOutputBlock is meaningful; the toggle nulls
     * the other one, so save never carries both.
     */
    private boolean outputIsItem = true;
    private Item selectedOutputItem = null;
    private Block selectedOutputBlock = null;

    private Button outputTypeButton;
    private Button outputSelectButton;


    /**
     * Null means create mode: the new id goes into the "goety" namespace and no old recipe or file
     * is removed on save.
     */
    private PulverizeRecipe initialRecipe = null;
    /**
     * The fields are seeded from initialRecipe only on the first m_7856_ run, so later rebuilds
     * after a picker or the toggle keep the user's choices instead of resetting them.
     */
    private boolean isFirstLoad = true;

    private int scrollOffset = 0;
    private int maxScroll = 0;
    private int contentBottom = 0;
    /**
     * Maps each widget to its unscrolled y; cleared on every rebuild because the widgets are
     * recreated each time.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new HashMap<>();

    private static final int LABEL_X = 20;
    private static final int FIELD_X = 130;
    private static final int FIELD_WIDTH = 160;
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 4;
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 20;

    public PulverizeRecipeEditScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.add_pulverize"));
    }

    public PulverizeRecipeEditScreen(PulverizeRecipe existing) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.edit_pulverize"));
        this.initialRecipe = existing;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        m_169413_();
        widgetBaseY.clear();

        String savedRecipeId = "";

        // Only the last path segment is shown, so "pulverize/bone" appears as "bone".
        if (isFirstLoad && initialRecipe != null) {
            savedRecipeId = initialRecipe.m_6423_().m_135815_();
            if (savedRecipeId.contains("/")) {
                savedRecipeId = savedRecipeId.substring(savedRecipeId.lastIndexOf('/') + 1);
            }

            // 初始化数据
            ItemStack[] stacks = initialRecipe.m_7527_().get(0).m_43908_();
            selectedInputItem = stacks.length > 0 ? stacks[0].m_41720_() : null;

            Item resultItem = initialRecipe.m_8043_(null).m_41720_();
            if (!resultItem.equals(Items.f_41852_)) { // 如果结果不是空气，说明是物品
                outputIsItem = true;
                selectedOutputItem = resultItem;
            } else { // 否则是方块
                outputIsItem = false;
                selectedOutputBlock = initialRecipe.getBlockResult();
            }
        } else if (recipeIdInput != null) {
            savedRecipeId = recipeIdInput.m_94155_();
        }

        // Each row adds ROW_HEIGHT + ROW_SPACING = 29, so rows start at 30, 59, 88 and 117; the
        // extra 10 below puts the save button at 156.
        int y = TOP_MARGIN;

        // 配方ID
        this.recipeIdInput = createEditBox(FIELD_X, y, FIELD_WIDTH, savedRecipeId);
        y += ROW_HEIGHT + ROW_SPACING;

        // 输入物品
        addButton(
                Button.m_253074_(getSelectText(selectedInputItem), btn -> {
                    // Switching back to this same instance rather than a new one keeps every
                    // field, including the freshly chosen item.
                    f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                        selectedInputItem = item;
                        f_96541_.m_91152_(this);
                    }));
                }).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH, 20).m_253136_(),
                y
        );
        y += ROW_HEIGHT + ROW_SPACING;

        // 输出类型切换
        String typeText = Component.m_237115_("gui.visual_recipe_edit_goety.output_type").getString() + ": " + (outputIsItem ? "物品" : "方块");
        this.outputTypeButton = addButton(
                Button.m_253074_(Component.m_237113_(typeText), btn -> {
                    // The fields change before m_232761_ is called, and m_7856_ reads outputIsItem
                    // to choose both the label and the picker type.
                    outputIsItem = !outputIsItem;
                    if (outputIsItem) {
                        selectedOutputBlock = null;
                    } else {
                        selectedOutputItem = null;
                    }
                    m_232761_();
                }).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH, 20).m_253136_(),
                y
        );
        y += ROW_HEIGHT + ROW_SPACING;

// 确定输出目标
        Object outputObject;
        if (outputIsItem) {
            // 处理物品输出
            outputObject = (selectedOutputItem != null) ? selectedOutputItem.m_7968_() : ItemStack.f_41583_;
        } else {
            // 处理方块输出
            outputObject = selectedOutputBlock;
        }

        Component selectText = getSelectText(outputObject);

        this.outputSelectButton = addButton(
                Button.m_253074_(selectText, btn -> {
                    if (outputIsItem) {
                        f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                            selectedOutputItem = item;
                            f_96541_.m_91152_(this);
                        }));
                    } else {
                        f_96541_.m_91152_(new BlockSelectionScreen(block -> {
                            selectedOutputBlock = block;
                            f_96541_.m_91152_(this);
                        }));
                    }
                }).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH, 20).m_253136_(),
                y
        );
        y += ROW_HEIGHT + ROW_SPACING + 10;

        addButton(
                Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.save"), btn -> onSave())
                        .m_252794_(150, y).m_253046_(100, 20).m_253136_(),
                y
        );

        // The visible bottom is height minus 20. Example: with a height of 180, contentBottom 186
        // gives maxScroll 26; with a height of 240 it is 0 and scrolling is off.
        contentBottom = y + 30;
        maxScroll = Math.max(0, contentBottom - (f_96544_ - BOTTOM_MARGIN));
        // Clamps an offset kept from before a resize into the new range.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);

        isFirstLoad = false;
    }

    /**
     * Null, an empty stack or any other type all give "gui.select"; an Item uses its description
     * id as a translation key.
     */
    private Component getSelectText(@Nullable Object selected) {
        if (selected == null) return Component.m_237115_("gui.select");
        if (selected instanceof Item i) return Component.m_237115_(i.m_5524_());
        if (selected instanceof Block b) return b.m_49954_();
        if (selected instanceof ItemStack s && !s.m_41619_()) return s.m_41786_();
        return Component.m_237115_("gui.select");
    }

    private void onSave() {
        try {
            String newRecipeId = recipeIdInput.m_94155_().trim();
            // A blank id aborts with a chat message before any JSON or file is made.
            if (newRecipeId.isEmpty()) {
                f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.id_empty"), false);
                return;
            }

            // With no input chosen, "minecraft:air" is written as the ingredient item.
            String input = selectedInputItem != null ? ForgeRegistries.ITEMS.getKey(selectedInputItem).toString() : "minecraft:air";
            // At most one of the two result strings is non-null, chosen by outputIsItem; with
            // nothing chosen both are null and neither key is written.
            String itemResult = (outputIsItem && selectedOutputItem != null) ? ForgeRegistries.ITEMS.getKey(selectedOutputItem).toString() : null;
            String blockResult = (!outputIsItem && selectedOutputBlock != null) ? ForgeRegistries.BLOCKS.getKey(selectedOutputBlock).toString() : null;

            // 1. 构建新配方JSON以用于创建内存中的对象
            JsonObject json = new JsonObject();
            json.addProperty("type", "goety:pulverize");
            json.add("ingredient", ingredientToJson(input));
            if (itemResult != null) json.addProperty("item_result", itemResult);
            if (blockResult != null) json.addProperty("block_result", blockResult);

            // Edit mode keeps the original namespace, but the path is only the typed id, so
            // "goety:pulverize/bone" edited to "bone2" becomes "goety:bone2".
            ResourceLocation fullId;
            if (initialRecipe != null) {
                fullId = new ResourceLocation(initialRecipe.m_6423_().m_135827_(), newRecipeId);
            } else {
                fullId = ResourceLocation.fromNamespaceAndPath("goety", newRecipeId);
            }

            // 2. 使用新的ID和JSON反序列化内存中的配方对象
            PulverizeRecipe newRecipe = ModRecipeSerializer.PULVERIZE.get().m_6729_(fullId, json);
            if (newRecipe == null) {
                f_96541_.f_91074_.m_5661_(Component.m_237113_("Failed to parse recipe"), false);
                return;
            }

            // 3. 从原始值创建并写入新的配方JSON文件
            boolean fileSaved = RecipeExporter.exportPulverizeRecipe(newRecipeId, input, itemResult, blockResult);

            // 4. 如果是编辑模式且新文件已写入，处理旧配方的删除/禁用
            if (fileSaved && initialRecipe != null) {
                ResourceLocation oldId = initialRecipe.m_6423_();
                String originalId = oldId.m_135815_();
                // Only a changed id touches the old file; originalId is the path alone, without
                // the namespace.
                if (!oldId.equals(fullId)) {
                    // ID已更改，尝试删除旧文件。如果失败，则禁用它。
                    boolean deleted = RecipeExporter.deleteRecipe(originalId);
                    if (!deleted) {
                        RecipeExporter.createDisabledRecipe(originalId);
                    }
                }

                // 在内存中移除旧配方
                RecipeReloadListener.removeRecipe(oldId, ModRecipeSerializer.PULVERIZE_TYPE.get());
            }

            // 5. 将新的 *内存* 对象添加到配方管理器，并发送成功消息
            if (fileSaved) {
                RecipeReloadListener.addRecipe(newRecipe);
                f_96541_.f_91074_.m_5661_(Component.m_237110_("message.visual_recipe_edit_goety.recipe_saved", newRecipeId), false);
            } else {
                // A failed write changes nothing in memory, yet the screen still returns to the
                // list.
                f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.save_failed"), false);
            }

            // 6. 返回到列表屏幕
            f_96541_.m_91152_(new PulverizeRecipeListScreen());

        } catch (Exception e) {
            // Any exception keeps this screen open and reports its message in chat when a player
            // exists.
            e.printStackTrace();
            if (f_96541_.f_91074_ != null)
                f_96541_.f_91074_.m_5661_(Component.m_237113_("Save error: " + e.getMessage()), false);
        }
    }

    private EditBox createEditBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237119_());
        box.m_94144_(value);
        widgetBaseY.put(box, y);
        m_142416_(box);
        return box;
    }

    /**
     * Returns the widget with its own type so callers can store it in a typed field.
     */
    private <T extends AbstractWidget> T addButton(T widget, int baseY) {
        widgetBaseY.put(widget, baseY);
        m_142416_(widget);
        return widget;
    }

    private JsonObject ingredientToJson(String itemId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("item", itemId);
        return obj;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        // Positions are reset from the base y every frame before super draws the widgets, so
        // scrolling needs no rebuild.
        for (Map.Entry<AbstractWidget, Integer> entry : widgetBaseY.entrySet()) {
            entry.getKey().m_253211_(entry.getValue() - scrollOffset);
        }

        // Widgets render between m_280588_ and m_280618_ over the band from TOP_MARGIN to height
        // minus BOTTOM_MARGIN; labels are drawn after that pair.
        graphics.m_280588_(0, TOP_MARGIN, this.f_96543_, this.f_96544_ - BOTTOM_MARGIN);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280618_();

        // These label steps must match the row steps in m_7856_, or labels drift away from their
        // fields.
        int y = TOP_MARGIN;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.recipe_id", y);
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.ingredient", y);
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, "gui.visual_recipe_edit_goety.output_type", y);
        y += ROW_HEIGHT + ROW_SPACING;

        drawLabel(graphics, outputIsItem ? "gui.visual_recipe_edit_goety.output_item" : "gui.visual_recipe_edit_goety.output_block", y);

        // 滚动条
        if (maxScroll > 0) {
            int scrollBarX = this.f_96543_ - 6;
            // Thumb height is the visible band squared over contentBottom: with a height of 180
            // that is 130*130/186 = 90, kept between 10 and 130.
            int scrollBarHeight = (int)((float)(f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) * (f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) / contentBottom);
            scrollBarHeight = Mth.m_14045_(scrollBarHeight, 10, f_96544_ - TOP_MARGIN - BOTTOM_MARGIN);
            // The thumb travels over the band minus its own height in proportion to
            // scrollOffset/maxScroll, so at offset 13 of 26 it starts at 30 + 20 = 50.
            int scrollBarY = TOP_MARGIN + (int)((float)scrollOffset / maxScroll * (f_96544_ - TOP_MARGIN - BOTTOM_MARGIN - scrollBarHeight));
            graphics.m_280509_(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0x80FFFFFF);
        }
    }

    private void drawLabel(GuiGraphics graphics, String key, int y) {
        drawLabel(graphics, key, y, null);
    }

    private void drawLabel(GuiGraphics graphics, String key, int y, @Nullable String extraInfo) {
        int drawY = y - scrollOffset;
        graphics.m_280430_(this.f_96547_, Component.m_237115_(key), LABEL_X, drawY + 2, 0xAAAAAA);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (maxScroll > 0) {
            // One wheel step of delta 1 moves 10 pixels; positive delta lowers the offset, which
            // scrolls content down toward the top.
            scrollOffset = Mth.m_14045_(scrollOffset - (int)(delta * 10), 0, maxScroll);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // Closing always leads to a new list screen rather than the previous one.
        f_96541_.m_91152_(new PulverizeRecipeListScreen());
    }
}
