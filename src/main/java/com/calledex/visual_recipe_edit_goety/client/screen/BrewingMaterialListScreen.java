/*
 * Lists the client's brewing recipes, each shown by its first input item and the effect it
 * produces, with a search box that matches either name and buttons to add, edit or delete a recipe
 * or go back to the main editor screen. Layout, focus and key handling, and returning to the main
 * screen on close work as in the brazier list screen. init caches every brewing recipe from the
 * client level's recipe manager, and filterList rebuilds rows from that cache on each text change.
 * Deleting removes or disables the recipe JSON in the export pack, informs RecipeReloadListener,
 * and opens a new screen so the cache is read again.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.BrewingRecipe;
import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.calledex.visual_recipe_edit_goety.util.RecipeReloadListener;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;

public class BrewingMaterialListScreen extends Screen {
    private RecipeList list;
    private EditBox searchBox;
    /**
     * Filled in init from the recipe manager; filtering and the rows read only this cache.
     */
    private List<BrewingRecipe> allRecipes;
    private Button addButton;

    public BrewingMaterialListScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.brewing_material_list"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Requires a loaded client level; the brewing recipe type is resolved at call time.
        this.allRecipes = this.f_96541_.f_91073_.m_7465_().m_44013_(ModRecipeSerializer.BREWING_TYPE.get());

        // Search Bar
        this.searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20,
                Component.m_237115_("gui.visual_recipe_edit_goety.search"));
        this.searchBox.m_94199_(100);
        this.searchBox.m_94182_(true);
        this.searchBox.m_94202_(0xFFFFFF);
        // Each edit passes the whole box text to filterList.
        this.searchBox.m_94151_(this::filterList);
        this.m_142416_(this.searchBox);

        // List
        this.list = new RecipeList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 48, 35);
        this.list.m_93488_(false);
        this.list.m_93496_(false);
        this.m_142416_(this.list);

        this.addButton = Button
                .m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.add_brewing_material"), button -> {
                    this.f_96541_.m_91152_(new BrewingRecipeEditScreen());
                }).m_252794_(this.f_96543_ / 2 - 50, this.f_96544_ - 28).m_253046_(100, 20).m_253136_();
        this.m_142416_(this.addButton);

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), button -> {
            this.f_96541_.m_91152_(new VisualRecipeMainScreen());
        }).m_252794_(10, this.f_96544_ - 28).m_253046_(50, 20).m_253136_());

        // Fills the list once for the empty query, which matches every recipe.
        filterList(""); // Initial fill
    }

    private void filterList(String filter) {
        // Rows are cleared first so each call shows only the current matches.
        this.list.m_93516_();
        String lowerFilter = filter.toLowerCase();
        // A recipe matches when the lower-cased query is a substring of its first input item's
        // display name or of its translated effect name; for query "res", an effect shown as Fire
        // Resistance matches whatever the item is.
        List<BrewingRecipe> filtered = this.allRecipes.stream()
                .filter(r -> {
                    ItemStack[] stacks = r.getInput().m_43908_();
                    // An ingredient with no items gives an empty item name, so such a recipe can
                    // match only through its effect name.
                    String itemName = stacks.length > 0 ? stacks[0].m_41786_().getString().toLowerCase() : "";
                    // The effect's description id is translated through the client language, so
                    // search runs on the text the player sees, not on the id.
                    String effectName = Component.m_237115_(r.getOutput().m_19481_()).getString().toLowerCase();
                    return itemName.contains(lowerFilter) || effectName.contains(lowerFilter);
                })
                .collect(Collectors.toList());
        for (BrewingRecipe recipe : filtered) {
            this.list.m_7085_(new RecipeEntry(recipe));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is a translucent dark gradient drawn before anything else.
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);

        // 搜索框背景
        int sx = this.searchBox.m_252754_() - 2;
        int sy = this.searchBox.m_252907_() - 2;
        int sw = this.searchBox.m_5711_() + 4;
        int sh = this.searchBox.m_93694_() + 4;
        graphics.m_280509_(sx, sy, sx + sw, sy + sh, 0xCC000000);
        graphics.m_280637_(sx, sy, sw, sh, 0xFFFFFFFF);

        // Widgets render over the backdrop, then the title is centred at y 6 on top of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
    }

    @Override
    public boolean m_6375_(double pMouseX, double pMouseY, int pButton) {
        // Clicking the search box focuses it and hands it the click; clicking anywhere else drops
        // focus before the normal widget dispatch, which ends text entry.
        if (this.searchBox.m_5953_(pMouseX, pMouseY)) {
            this.m_7522_(this.searchBox);
            return this.searchBox.m_6375_(pMouseX, pMouseY, pButton);
        }
        this.m_7522_(null);
        return super.m_6375_(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The search box gets keys only while focused and only when it uses them, leaving Escape
        // and other keys to the screen.
        if (this.searchBox.m_93696_() && this.searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // After the default close, the main editor screen is shown, so Escape goes back to it.
        super.m_7379_();
        this.f_96541_.m_91152_(new VisualRecipeMainScreen());
    }

    /**
     * Same list setup as the brazier screen: narrower rows, scrollbar near the right edge, a
     * public clear, and an add that appends straight to the children.
     */
    class RecipeList extends ObjectSelectionList<RecipeEntry> {
        public RecipeList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
            this.m_93488_(false); // 隐藏选择高亮
            this.m_93496_(false); // 禁用背景渲染（手动控制）
        }

        @Override
        protected int m_5756_() {
            // The scrollbar's x is 6 pixels left of the list's right edge.
            return this.f_93388_ - 6;
        }

        @Override
        public int m_5759_() {
            // Row width is the list width minus 30, so 290 in a 320-wide list.
            return this.f_93388_ - 30;
        }

        @Override
        public void m_93516_() {
            // The public override lets filterList in the outer class clear the rows.
            super.m_93516_();
        }

        @Override
        public int m_7085_(RecipeEntry entry) {
            // Adds to the end of the children list; filterList does not use the returned value.
            super.m_6702_().add(entry);
            return 0;
        }
    }

    /**
     * A row for one brewing recipe that keeps its edit and delete buttons outside the screen's
     * widget list, so it has to draw them and forward clicks to them itself.
     */
    class RecipeEntry extends ObjectSelectionList.Entry<RecipeEntry> {
        private final BrewingRecipe recipe;
        private final Button editButton;
        private final Button deleteButton;

        public RecipeEntry(BrewingRecipe recipe) {
            this.recipe = recipe;
            // The edit screen opens preloaded with this row's recipe, while the add button opens
            // one with no recipe.
            this.editButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.edit"), btn -> {
                BrewingMaterialListScreen.this.f_96541_.m_91152_(new BrewingRecipeEditScreen(recipe));
            }).m_252794_(0, 0).m_253046_(40, 20).m_253136_();
            // Like edit, delete starts at (0, 0) and is moved by each render.
            deleteButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.delete"), btn -> {
                deleteRecipe();
            }).m_252794_(0, 0).m_253046_(40, 20).m_253136_();
        }

        private void deleteRecipe() {
            ResourceLocation id = this.recipe.m_6423_();

            // The id path becomes the file path in the namespace's recipes folder:
            // goety:brewing/ink gives PACK_ROOT/data/goety/recipes/brewing/ink.json.
            String recipeName = id.m_135815_();

            Path filePath = RecipeExporter.PACK_ROOT
                    .resolve("data/" + id.m_135827_() + "/recipes")
                    .resolve(recipeName + ".json");

            try {
                // A file present in the pack is deleted outright; if none was there,
                // createDisabledRecipe is tried for the same path, and a false result from it is
                // raised as an IOException so both failures share the catch.
                if (!Files.deleteIfExists(filePath) && !RecipeExporter.createDisabledRecipe(filePath)) {
                    throw new IOException("Could not disable recipe " + id);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The failure is reported in the player's chat, and the method returns before the
                // recipe is removed anywhere else.
                BrewingMaterialListScreen.this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.delete_failed"), false);
                return;
            }

            // The id goes to RecipeReloadListener only after the file step worked; the new
            // screen's init then reads the recipe manager again.
            RecipeReloadListener.removeRecipe(id, ModRecipeSerializer.BREWING_TYPE.get());
            BrewingMaterialListScreen.this.f_96541_.m_91152_(new BrewingMaterialListScreen());
        }

        /**
         * Narration names the first input item, or Unknown when the ingredient lists no items.
         */
        public Component m_142172_() {
            ItemStack[] stacks = recipe.getInput().m_43908_();
            String itemName = stacks.length > 0 ? stacks[0].m_41786_().getString() : "Unknown";
            return Component.m_237113_(itemName);
        }

        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX,
                int mouseY, boolean isMouseOver, float partialTick) {
            // Only the first of the ingredient's matching items is shown, so an ingredient with
            // several options appears as one of them.
            ItemStack[] stacks = recipe.getInput().m_43908_();
            String itemName = stacks.length > 0 ? stacks[0].m_41786_().getString() : "Unknown";
            MobEffect effect = recipe.getOutput();
            // The effect's description id is translated to get the effect name shown in the row.
            String effectName = Component.m_237115_(effect.m_19481_()).getString();

            // 渲染物品池中的原料
            graphics.m_280488_(BrewingMaterialListScreen.this.f_96547_, itemName, left + 5, top + 5, 0xFFFFFF);

            // 渲染效果输出
            graphics.m_280488_(BrewingMaterialListScreen.this.f_96547_, "效果: " + effectName, left + 5, top + 15, 0xAAAAAA);

            // 渲染按钮
            editButton.m_252865_(left + width - 90);
            editButton.m_253211_(top);
            editButton.m_88315_(graphics, mouseX, mouseY, partialTick);

            // Delete sits 45 pixels and edit 90 pixels from the right edge, each 40 wide with a
            // 5-pixel gap; in a 290-wide row, edit spans left+200 to left+240 and delete spans
            // left+245 to left+285.
            deleteButton.m_252865_(left + width - 45);
            deleteButton.m_253211_(top);
            deleteButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Hit testing uses the positions set by the last render; a click over either button is
            // consumed here, otherwise the default row click handling runs.
            if (editButton.m_5953_(mouseX, mouseY)) {
                editButton.m_6375_(mouseX, mouseY, button); // Navigate to edit
                return true;
            }
            if (deleteButton.m_5953_(mouseX, mouseY)) {
                deleteButton.m_6375_(mouseX, mouseY, button);
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }
    }
}
