/*
 * Screen for creating or editing a Goety brazier recipe: recipe id, output item and count, soul
 * cost and a list of ingredient items are edited here and turned into recipe JSON on save. Picking
 * an item or adding or removing a row rebuilds the whole screen, so the build step reads the
 * current field text back before recreating widgets and only on the first build copies values from
 * the recipe being edited. Scrolling is done by hand: each widget's unscrolled y is kept in a map
 * and shifted by the offset every frame, and the material list is moved the same way. Saving
 * parses the JSON with Goety's brazier serializer, writes the file through RecipeExporter, and
 * only after a successful write swaps the recipe in memory through RecipeReloadListener before
 * returning to the list screen.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.BrazierRecipe;
import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.ItemSelectionScreen;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.calledex.visual_recipe_edit_goety.util.RecipeReloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/**
 * 炼炉配方编辑屏幕
 * 提供炼炉配方的创建和编辑功能
 */
public class BrazierRecipeEditScreen extends Screen
{
    // 输入框和选择器
    private EditBox recipeIdInput;                    // 配方ID输入框
    /**
     * Null means no output chosen yet; saving then writes minecraft:air as the result.
     */
    private Item selectedOutputItem = null;           // 选定的输出物品
    private EditBox outputCountInput;                 // 输出物品数量输入框
    /**
     * One slot per material row in row order; a null slot is an unpicked row, shown as not
     * selected and left out when saving. MaterialEntry reads this list by position.
     */
    private final List<Item> ingredients = new ArrayList<>(); // 配方所需材料列表
    private MaterialList materialList;                // 材料列表组件
    private EditBox soulCostInput;                    // 灵魂消耗输入框
    /**
     * Non-null puts the screen in edit mode: the first-build values, the namespace on save and the
     * removal of the old recipe all depend on it.
     */
    private BrazierRecipe initialRecipe = null;       // 初始配方（用于编辑模式）
    /**
     * Guards the copy from initialRecipe so rebuilds after an item pick do not overwrite the
     * user's edits with the original values.
     */
    private boolean isFirstLoad = true;

    // 滚动相关变量
    private int scrollOffset = 0;                     // 滚动偏移量
    /**
     * Largest scroll in pixels, zero when all content fits; recomputed on every build.
     */
    private int maxScroll = 0;                        // 最大滚动量
    private int contentBottom = 0;                    // 内容底部位置

    // 控件位置映射
    private final Map<AbstractWidget, Integer> widgetBaseY = new HashMap<>();

    // 布局常量
    private static final int LABEL_X = 20;            // 标签X坐标
    private static final int FIELD_X = 130;           // 输入框X坐标
    private static final int FIELD_WIDTH = 160;       // 输入框宽度
    private static final int ROW_HEIGHT = 25;         // 行高
    private static final int ROW_SPACING = 4;         // 行间距
    private static final int TOP_MARGIN = 30;         // 顶部边距
    private static final int BOTTOM_MARGIN = 20;      // 底部边距
    /**
     * Fixed pixel height of the material list; rows beyond it scroll inside the list itself.
     */
    private static final int MATERIAL_LIST_HEIGHT = 90; // 材料列表高度

    /**
     * 构造函数 - 添加新配方模式
     */
    public BrazierRecipeEditScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.add_brazier"));
    }

    /**
     * 构造函数 - 编辑现有配方模式
     *
     * @param existing 要编辑的现有配方
     */
    public BrazierRecipeEditScreen(BrazierRecipe existing) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.edit_brazier"));
        initialRecipe = existing;
    }

    /**
     * 初始化界面
     * 设置所有UI组件和记录基础坐标
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_169413_();
        // The position map is emptied so controls from the previous build are no longer moved by
        // render.
        widgetBaseY.clear();

        // 默认值变量
        String savedRecipeId = "";
        String savedSoulCost = "0";
        int savedOutputCount = 1;

        // 第一次加载界面时，从现有配方初始化界面数据
        if (isFirstLoad && initialRecipe != null) {
            ingredients.clear();
            // Only the last path segment is shown, e.g. a path brazier/my_recipe becomes
            // my_recipe; on save the typed text becomes the whole path.
            savedRecipeId = initialRecipe.m_6423_().m_135815_();
            if (savedRecipeId.contains("/"))
                savedRecipeId = savedRecipeId.substring(savedRecipeId.lastIndexOf('/') + 1);
            selectedOutputItem = initialRecipe.m_8043_(null).m_41720_();
            savedOutputCount = initialRecipe.m_8043_(null).m_41613_();
            
            // 读取配方中的材料数据
            for (Ingredient ing : initialRecipe.m_7527_()) {
                // Each ingredient keeps only its first matching item, so an ingredient matching
                // several items collapses to one, and one with no items becomes an empty row.
                ingredients.add(ing.m_43908_().length > 0 ? ing.m_43908_()[0].m_41720_() : null);
            }
            savedSoulCost = String.valueOf(initialRecipe.getSoulCost());
        } else {
            // 如果配方不是首次加载，说明是因为用户对配方进行了修改后又加载了一次配方编辑界面，这时我们应该保存修改
            if (recipeIdInput != null) savedRecipeId = recipeIdInput.m_94155_();
            if (soulCostInput != null) savedSoulCost = soulCostInput.m_94155_();
            // A new recipe starts with one empty row so there is something to pick; deleting every
            // row brings one back on the next build.
            if (ingredients.isEmpty()) ingredients.add(null);
            if (outputCountInput != null) {
                try {
                    // Unparsable or blank text keeps the default of 1 and anything below 1 is
                    // raised to 1, so a typed 0 or -3 comes back as 1.
                    savedOutputCount = Integer.parseInt(outputCountInput.m_94155_().trim());
                } catch (NumberFormatException ignored) {}
                if (savedOutputCount < 1) savedOutputCount = 1;
            }
        }

        int y = TOP_MARGIN;
        recipeIdInput = createEditBox(FIELD_X, y, FIELD_WIDTH, savedRecipeId);
        y += ROW_HEIGHT + ROW_SPACING;

        // 选择输出物品的按钮
        addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
            if (f_96541_ != null)
                f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                    selectedOutputItem = item;
                    f_96541_.m_91152_(this);
                }));
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        // The count box sits 45 pixels in from the screen's right edge rather than at FIELD_X, on
        // the same row as the select button.
        outputCountInput = createEditBox(f_96543_ - 45, y, 30, String.valueOf(savedOutputCount));
        y += ROW_HEIGHT + ROW_SPACING;

        // 灵魂消耗输入框
        soulCostInput = createEditBox(FIELD_X, y, 60, savedSoulCost);
        // The extra 6 pixels before the ingredients row must match the spacing used when drawing
        // labels, or labels drift from their widgets.
        y += ROW_HEIGHT + ROW_SPACING + 6;

        // 初始化材料列表
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.add_ingredient"), btn -> {
            ingredients.add(null);
            // Adding a row rebuilds the screen; the rebuild branch keeps the typed text, so
            // nothing already entered is lost.
            m_232761_(); // 重新初始化界面
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;
        int matListTop = y, matListBottom = y + MATERIAL_LIST_HEIGHT;
        // The list is made at its unscrolled bounds and is not put in the position map, because
        // render moves it separately through updateScrollPosition.
        materialList = new MaterialList(f_96541_, 240, MATERIAL_LIST_HEIGHT, matListTop, matListBottom, ROW_HEIGHT);
        materialList.m_93507_(FIELD_X);
        m_142416_(materialList);
        // One entry per slot, each holding its index, so entries must be recreated whenever a slot
        // is removed or their indexes go stale.
        for (int i = 0; i < ingredients.size(); i++) {
            materialList.m_7085_(new MaterialEntry(i));
        }
        y = matListBottom + 10;

        // 保存按钮
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.save"), btn -> onSave())
                .m_252794_(150, y).m_253046_(100, 20).m_253136_(), y);

        // 计算总内容底部+最大滚动
        contentBottom = y + 30;
        // For example, content ending at 300 on a 250-high screen gives 300 - (250 - 20) = 70
        // pixels of scroll.
        maxScroll = Math.max(0, contentBottom - (f_96544_ - BOTTOM_MARGIN));
        // The old offset survives rebuilds but is clamped, so removing rows cannot leave the view
        // scrolled past the new end.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);

        isFirstLoad = false;
    }

    /**
     * 保存配方
     * 验证输入并将配方保存为JSON文件
     */
    private void onSave()
    {
        try {
            // The trimmed text becomes the whole recipe path; its characters are not checked here,
            // so a bad path surfaces as an exception caught at the end.
            String newRecipeId = recipeIdInput.m_94155_().trim();
            // 验证配方ID不为空
            if (newRecipeId.isEmpty()) {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null)
                    this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.id_empty"), false);
                return;
            }
            // 获取输出物品并使用输入的数量
            String output = selectedOutputItem != null ? Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(selectedOutputItem)).toString() : "minecraft:air";
            int outputCount = 1;
            if (outputCountInput != null) {
                try {
                    // Same rule as the build step: unparsable text means 1 and values below 1
                    // become 1.
                    outputCount = Integer.parseInt(outputCountInput.m_94155_().trim());
                } catch (NumberFormatException ignored) {
                }
                if (outputCount < 1) outputCount = 1;
            }
            // 获取所有非空材料
            List<String> ingredientIds = new ArrayList<>();
            // Empty rows are dropped here, so a recipe whose rows are all empty saves an empty
            // ingredients array.
            for (Item item : ingredients) {
                if (item != null) 
                    ingredientIds.add(Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(item)).toString());
            }
            // 获取灵魂消耗值
            int soulCost = parseInt(soulCostInput.m_94155_(), 0);
            // 创建配方JSON对象
            JsonObject json = new JsonObject();
            // The JSON holds the type, a result with item and count, ingredients as single-item
            // objects, and soulCost, which is 0 when the soul cost text is not a number.
            json.addProperty("type", "goety:brazier");
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("item", output);
            resultObj.addProperty("count", outputCount);
            json.add("result", resultObj);
            // 添加材料
            JsonArray inputs = new JsonArray();
            for (String ing : ingredientIds) {
                inputs.add(ingredientToJson(ing));
            }
            json.add("ingredients", inputs);
            // 添加灵魂消耗
            json.addProperty("soulCost", soulCost);
            // 如果是编辑现有配方，保留命名空间并更新路径
            ResourceLocation fullId;
            // In edit mode the original namespace is kept, so a recipe from another namespace
            // stays there; a new recipe always goes under goety.
            if (initialRecipe != null) {
                // 使用原有配方的命名空间，但更新路径部分
                fullId = new ResourceLocation(initialRecipe.m_6423_().m_135827_(), newRecipeId);
            } else {
                // 新配方使用默认命名空间
                fullId = ResourceLocation.fromNamespaceAndPath("goety", newRecipeId);
            }
            // Parsing through the brazier serializer checks the JSON before anything is written
            // and yields the recipe object that is added to memory afterwards.
            BrazierRecipe newRecipe = ModRecipeSerializer.BRAZIER.get().m_6729_(fullId, json);
            if (newRecipe == null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Failed to parse recipe"), false);
                return;
            }
            // 同步导出到文件
            boolean fileSaved = RecipeExporter.exportBrazierRecipe(
                newRecipeId,
                output,
                outputCount,
                ingredientIds,
                soulCost
            );
            // 如果是编辑模式，文件保存成功后再移除原配方
            if (fileSaved && initialRecipe != null) {
                // In every successful edit-mode save the old recipe is removed from memory,
                // whether or not the id changed, before the new one is added.
                ResourceLocation oldId = initialRecipe.m_6423_();
                String originalId = oldId.m_135815_();
                // 删除原配方文件
                if (!oldId.equals(fullId)) {
                    // The old file is touched only when the full id changed; if it cannot be
                    // deleted, a disabled recipe is written under the old path in its place.
                    boolean deleted = RecipeExporter.deleteRecipe(originalId);
                    // 删除失败时创建禁用配方以覆盖原配方
                    if (!deleted)
                        RecipeExporter.createDisabledRecipe(originalId);
                }
                // 同步移除内存中的原配方
                RecipeReloadListener.removeRecipe(oldId, ModRecipeSerializer.BRAZIER_TYPE.get());
            }
            // 文件保存成功后，再添加到内存
            if (fileSaved) {
                // 添加到内存
                RecipeReloadListener.addRecipe(newRecipe);
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null)
                    this.f_96541_.f_91074_.m_5661_(Component.m_237110_("message.visual_recipe_edit_goety.recipe_saved", newRecipeId), false);
            } else {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null)
                    this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.save_failed"), false);
            }
            // 返回配方列表
            if (this.f_96541_ != null)
                this.f_96541_.m_91152_(new BrazierRecipeListScreen());
        } catch (Exception e) {
            // Any failure, such as a missing registry key or a malformed id, is printed and shown
            // to the player in chat, and the screen stays open with its edits.
            e.printStackTrace();
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Save error: " + e.getMessage()), false);
            }
        }
    }

    /**
     * 创建编辑框并记录基础坐标
     *
     * @param x 编辑框X坐标
     * @param y 编辑框Y坐标
     * @param width 编辑框宽度
     * @param text 初始文本
     * @return 创建的编辑框
     */
    private EditBox createEditBox(int x, int y, int width, String text) {
        // Height is fixed at 20; the box is recorded at its unscrolled y so render can shift it
        // with the rest.
        EditBox box = new EditBox(f_96547_, x, y, width, 20, Component.m_237119_());
        box.m_94144_(text);
        widgetBaseY.put(box, y);
        m_142416_(box);
        return box;
    }

    /**
     * 添加按钮并记录基础坐标
     *
     * @param btn 按钮控件
     * @param y Y坐标
     * @param <T> 控件类型
     * @return 添加的按钮
     */
    private <T extends AbstractWidget> T addButton(T btn, int y) {
        // The y is passed separately because the builder already placed the button; only y is
        // recorded, since x never scrolls.
        widgetBaseY.put(btn, y);
        m_142416_(btn);
        return btn;
    }

    /**
     * 解析整数，失败时返回默认值
     *
     * @param s 要解析的字符串
     * @param def 默认值
     * @return 解析结果或默认值
     */
    private int parseInt(String s, int def) {
        // Trims before parsing, so padded input such as " 25 " still gives 25.
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    /**
     * 将物品ID转换为JSON对象
     *
     * @param itemId 物品ID
     * @return 表示物品的JSON对象
     */
    private JsonObject ingredientToJson(String itemId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("item", itemId);
        return obj;
    }

    /**
     * 渲染界面
     *
     * @param graphics 图形渲染器
     * @param mouseX 鼠标X坐标
     * @param mouseY 鼠标Y坐标
     * @param partialTick 部分刻时间
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics); // Render background

        // Title
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        // 应用滚动到控件
        for (var en : widgetBaseY.entrySet()) {
            // Positions are recomputed from the stored base every frame, so changing scrollOffset
            // alone is enough to move every control.
            en.getKey().m_253211_(en.getValue() - scrollOffset);
        }
        // 应用滚动到MaterialList
        if (materialList != null) materialList.updateScrollPosition(scrollOffset);

        // 启用剪裁
        graphics.m_280588_(0, TOP_MARGIN, this.f_96543_, this.f_96544_ - BOTTOM_MARGIN);

        // Render widgets
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Disable scissor
        graphics.m_280618_();

        // Labels
        int y = TOP_MARGIN;
        // These rows repeat the layout arithmetic of the build step, so any change to row order or
        // spacing must be made in both places.
        drawLabel(graphics, "gui.visual_recipe_edit_goety.recipe_id", y); y += ROW_HEIGHT + ROW_SPACING;
        // The output row shows the chosen item's translated name at LABEL_X + 160, or the
        // not-selected text.
        drawLabel(graphics, "gui.visual_recipe_edit_goety.output_item", y, selectedOutputItem != null ? Component.m_237115_(selectedOutputItem.m_5524_()).getString() : getNotSelected());
        y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.soul_cost", y); y += ROW_HEIGHT + ROW_SPACING + 6;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.ingredients", y);
        // Render scroll bar
        if (maxScroll > 0) {
            // Thumb height is the visible track times the visible fraction: on a 250-high screen
            // the track is 200, and content ending at 300 gives 200 * 200 / 300 = 133.
            int barX = this.f_96543_ - 6, barHeight = (int)((float)(this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) / contentBottom);
            barHeight = Mth.m_14045_(barHeight, 10, this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN);
            // The thumb top moves linearly from TOP_MARGIN to the track end as scrollOffset goes
            // from 0 to maxScroll, which is positive here so the division is defined.
            int barY = TOP_MARGIN + (int)((float)scrollOffset / maxScroll * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN - barHeight));
            graphics.m_280509_(barX, barY, barX + 4, barY + barHeight, 0x80FFFFFF);
        }
    }

    /**
     * 获取"未选择"文本
     */
    private String getNotSelected() {
        return Component.m_237115_("gui.visual_recipe_edit_goety.not_selected").getString();
    }

    /**
     * 绘制标签
     */
    private void drawLabel(GuiGraphics graphics, String key, int y) {
        drawLabel(graphics, key, y, null);
    }
    private void drawLabel(GuiGraphics graphics, String key, int y, @Nullable String value) {
        // Labels are drawn after the scissor is disabled, so they are not clipped, but they shift
        // by the same offset as the widgets.
        int renderedY = y - scrollOffset;
        graphics.m_280430_(this.f_96547_, Component.m_237115_(key), LABEL_X, renderedY + 2, 0xAAAAAA);
        if (value != null)
            graphics.m_280488_(this.f_96547_, value, LABEL_X + 160, renderedY + 2, 0xFFFFFF);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        // The wheel over the material list scrolls the list itself; elsewhere it moves the whole
        // screen when there is anything to scroll.
        if (materialList != null && materialList.m_5953_(mouseX, mouseY)) {
            return materialList.m_6050_(mouseX, mouseY, scroll);
        }
        // 添加屏幕控制滚动
        if (maxScroll > 0) {
            // Ten pixels per scroll unit, against the wheel delta: a scroll of 1.0 from offset 30
            // gives 20, and the result stays within 0 to maxScroll.
            scrollOffset = Mth.m_14045_(scrollOffset - (int)(scroll * 10), 0, maxScroll);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, scroll);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // After the base behaviour runs, the brazier recipe list replaces this screen, so unsaved
        // edits are discarded.
        if (this.f_96541_ != null)
            this.f_96541_.m_91152_(new BrazierRecipeListScreen());
    }

    /**
     * 材料列表组件
     */
    class MaterialList extends ObjectSelectionList<MaterialEntry>
    {
        /**
         * Unscrolled bounds, kept so updateScrollPosition shifts the list from a fixed base each
         * frame instead of accumulating offsets.
         */
        int initialTop, initialBottom;
        public MaterialList(Minecraft mc, int width, int height, int top, int bottom, int entryHeight) {
            super(mc, width, height, top, bottom, entryHeight);
            this.initialTop = top;
            this.initialBottom = bottom;
            this.m_93488_(false);
            this.m_93496_(false);
        }
        protected int m_5756_() { return getRight() - 6; }
        public int m_5759_() { return f_93388_ - 10; }
        public int getEntryTop(int idx) { return super.m_7610_(idx); }
        public int getEntryHeight() { return f_93387_; }
        /**
         * Entries are appended straight to the backing list and 0 is returned regardless of their
         * position.
         */
        @Override
        public int m_7085_(@NotNull MaterialEntry e) { super.m_6702_().add(e); return 0; }
        /**
         * Moves top and bottom by the screen's offset so the list scrolls with the other controls
         * while keeping its height.
         */
        public void updateScrollPosition(int offset) { f_93390_ = initialTop - offset; f_93391_ = initialBottom - offset; }
    }

    /**
     * 材料列表条目
     */
    class MaterialEntry extends ObjectSelectionList.Entry<MaterialEntry>
    {
        /**
         * Position in ingredients, fixed when the entry is made and valid only until the next
         * rebuild.
         */
        private final int index;

        public MaterialEntry(int index) {
            this.index = index;
        }

        @NotNull
        public Component m_142172_() {
            return Component.m_237110_("gui.visual_recipe_edit_goety.material_entry", index);
        }

        /**
         * 渲染材料条目
         */
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // The row reads its slot live, so a pick made in the selection screen shows as soon as
            // this screen returns.
            Item item = ingredients.get(this.index);
            String name = item != null ?
                    Component.m_237115_(item.m_5524_()).getString() :
                    Component.m_237115_("gui.visual_recipe_edit_goety.not_selected").getString();

            // Show material name
            graphics.m_280488_(f_96547_, name, left + 5, top + 5, 0xFFFFFF);

            // Green select
            String selText = Component.m_237115_("gui.visual_recipe_edit_goety.select").getString();
            // The captions sit at FIELD_WIDTH - 45 and FIELD_WIDTH + 5 from the row's left; the
            // click handler uses the same offsets, so both must change together.
            graphics.m_280488_(f_96547_, selText, left + FIELD_WIDTH - 45, top + 5, 0x55FF55);

            // Red delete button
            String delText = Component.m_237115_("gui.visual_recipe_edit_goety.delete").getString();
            graphics.m_280488_(f_96547_, delText, left + FIELD_WIDTH + 5, top + 5, 0xFF5555);
        }

        /**
         * Handling mouse click events
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            MaterialList list = materialList;
            // The entry checks its own row bounds from its index, so a click outside its row
            // returns false.
            int entryTop = list.getEntryTop(index);
            int entryBottom = entryTop + list.getEntryHeight();
            if (mouseY < entryTop || mouseY >= entryBottom) return false;
            int left = list.m_5747_();
            String selText = Component.m_237115_("gui.visual_recipe_edit_goety.select").getString();
            String delText = Component.m_237115_("gui.visual_recipe_edit_goety.delete").getString();
            // Hit areas span exactly the caption widths: with left 135 and a select caption 30
            // wide, select hits from 250 to 280 and delete starts at 300.
            int selectWidth = f_96547_.m_92895_(selText);
            int delWidth = f_96547_.m_92895_(delText);

            int selStart = left + FIELD_WIDTH - 45;
            int selEnd = selStart + selectWidth;
            int delStart = left + FIELD_WIDTH + 5;
            int delEnd = delStart + delWidth;

            // Click to select
            if (mouseX >= selStart && mouseX <= selEnd) {
                if (f_96541_ != null) {
                    f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                        // The slot is set in place and this same screen instance is shown again,
                        // which rebuilds it without losing typed text.
                        ingredients.set(this.index, item);
                        f_96541_.m_91152_(BrazierRecipeEditScreen.this);
                    }));
                }
                return true;
            }
            // Click to remove
            else if (mouseX >= delStart && mouseX <= delEnd) {
                // Removing shifts later slots down, so the screen is rebuilt at once to give
                // entries fresh indexes.
                ingredients.remove(this.index);
                m_232761_();
                return true;
            }
            return false;
        }
    }
}
