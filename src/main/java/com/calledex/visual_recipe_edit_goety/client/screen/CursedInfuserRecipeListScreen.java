/*
 * Lists the client world's cursed infuser recipes in a scrolling list, with a search box that
 * filters by recipe id, an add button that opens an empty editor and a back button to
 * VisualRecipeMainScreen. allRecipes is fetched once per build, and filterList rebuilds the
 * entries from it whenever the search text is handed to it. Each RecipeEntry draws its id and
 * output name and owns edit and delete buttons, which it positions while rendering and to which it
 * forwards clicks itself. Deleting removes or disables the recipe's pack file, drops it from
 * RecipeReloadListener and opens a new list screen, which fetches the recipes again.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.CursedInfuserRecipes;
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

/**
 * 诅咒灌注配方列表界面
 * 显示所有诅咒灌注配方，支持搜索、编辑、删除
 */
public class CursedInfuserRecipeListScreen extends Screen {
    private RecipeList list;
    private EditBox searchBox;
    private List<CursedInfuserRecipes> allRecipes;
    private Button addButton;

    public CursedInfuserRecipeListScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.cursed_infuser_list"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // 从客户端世界的配方管理器中检索诅咒灌注配方
        this.allRecipes = f_96541_.f_91073_.m_7465_()
                .m_44013_(ModRecipeSerializer.CURSED_INFUSER.get());

        // 搜索框
        this.searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20,
                Component.m_237115_("gui.visual_recipe_edit_goety.search"));
        this.searchBox.m_94199_(100);
        this.searchBox.m_94182_(true);
        this.searchBox.m_94202_(0xFFFFFF);
        // filterList is given to the box as its callback, so text changes re-filter the list.
        this.searchBox.m_94151_(this::filterList);
        this.m_142416_(this.searchBox);

        // 配方列表（调整y坐标，留出间隙）
        this.list = new RecipeList(
                this.f_96541_,
                this.f_96543_,
                this.f_96544_,
                48,           // top (标题+搜索框下方)
                this.f_96544_ - 48, // bottom (留出底部按钮空间)
                35            // 每个条目的高度
        );
        this.list.m_93488_(false);
        this.list.m_93496_(false);
        this.m_142416_(this.list);

        // 添加按钮 (底部中央)
        this.addButton = Button.m_253074_(
                Component.m_237115_("gui.visual_recipe_edit_goety.add_recipe"),
                btn -> this.f_96541_.m_91152_(new CursedInfuserRecipeEditScreen())
        ).m_252794_(this.f_96543_ / 2 - 50, this.f_96544_ - 28).m_253046_(100, 20).m_253136_();
        this.m_142416_(this.addButton);

        // 返回按钮 (左下角)
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.back"),
                btn -> this.f_96541_.m_91152_(new VisualRecipeMainScreen())
        ).m_252794_(10, this.f_96544_ - 28).m_253046_(50, 20).m_253136_());

        // An empty filter matches every id, because contains("") is always true, so the list
        // starts full.
        this.filterList("");
    }

    /**
     * The list is cleared first so repeated calls don't duplicate entries. Matching is a
     * case-insensitive substring test on the full "namespace:path", so "GOETY:" matches goety:foo.
     */
    private void filterList(String filter) {
        list.m_93516_();
        String lowerFilter = filter.toLowerCase();
        List<CursedInfuserRecipes> filtered = allRecipes.stream()
                .filter(r -> r.m_6423_().toString().toLowerCase().contains(lowerFilter))
                .collect(Collectors.toList());
        for (CursedInfuserRecipes recipe : filtered) {
            list.m_7085_(new RecipeEntry(recipe));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // 半透明背景
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);

        // 搜索框背景
        int sx = searchBox.m_252754_() - 2;
        int sy = searchBox.m_252907_() - 2;
        int sw = searchBox.m_5711_() + 4;
        int sh = searchBox.m_93694_() + 4;
        graphics.m_280509_(sx, sy, sx + sw, sy + sh, 0xCC000000);
        graphics.m_280637_(sx, sy, sw, sh, 0xFFFFFFFF);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
    }

    @Override
    public boolean m_6375_(double pMouseX, double pMouseY, int pButton) {
        // A click inside the search box focuses it and goes to it alone. Any other click clears
        // focus before the default handling.
        if (searchBox.m_5953_(pMouseX, pMouseY)) {
            this.m_7522_(searchBox);
            return searchBox.m_6375_(pMouseX, pMouseY, pButton);
        }
        this.m_7522_(null);
        return super.m_6375_(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys are offered to the search box first; if it consumes them, the default handling
        // never sees them.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // Closing always goes to the main screen, whatever screen opened this list.
        f_96541_.m_91152_(new VisualRecipeMainScreen());
    }

    // 内部：配方列表
    class RecipeList extends ObjectSelectionList<RecipeEntry> {
        public RecipeList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        protected int m_5756_() {
            // 调整：滚动条右边缘留出6像素
            return this.f_93388_ - 6;
        }

        @Override
        public int m_5759_() {
            // 调整：列表宽度 = 总宽度 - 滚动条宽度(6像素) - 额外留白(24像素)，实际有效宽度 = this.width - 30
            return this.f_93388_ - 6 - 24;
        }

        // 公开 clearEntries 供外部类调用
        @Override
        public void m_93516_() {
            super.m_93516_();
        }

        @Override
        public int m_7085_(RecipeEntry entry) {
            // The entry is appended directly to the backing list, and 0 is returned whatever its
            // index.
            super.m_6702_().add(entry);
            return 0;
        }
    }

    // 内部：配方条目
    class RecipeEntry extends ObjectSelectionList.Entry<RecipeEntry> {
        private final CursedInfuserRecipes recipe;
        /**
         * Both buttons are created at 0,0 and only placed during render, so click hit tests use
         * the position from the last frame drawn.
         */
        private final Button editButton;
        private final Button deleteButton;

        public RecipeEntry(CursedInfuserRecipes recipe) {
            this.recipe = recipe;
            this.editButton = Button.m_253074_(
                    Component.m_237115_("gui.visual_recipe_edit_goety.edit"),
                    btn -> CursedInfuserRecipeListScreen.this.f_96541_.m_91152_(new CursedInfuserRecipeEditScreen(recipe))
            ).m_252794_(0, 0).m_253046_(40, 20).m_253136_();
            this.deleteButton = Button.m_253074_(
                    Component.m_237115_("gui.visual_recipe_edit_goety.delete"),
                    btn -> deleteRecipe()
            ).m_252794_(0, 0).m_253046_(40, 20).m_253136_();
        }

        private void deleteRecipe() {
            ResourceLocation id = recipe.m_6423_();
            String fullPath = id.m_135815_();
            // The file is PACK_ROOT/data/<namespace>/recipes/<path>.json, so goety:foo maps to
            // data/goety/recipes/foo.json.
            Path filePath = RecipeExporter.PACK_ROOT.resolve("data/" + id.m_135827_() + "/recipes").resolve(fullPath + ".json");
            try {
                // If no file was deleted, a disabled recipe is written at that path instead. If
                // that also fails, the IOException leads to a chat message and an early return,
                // leaving the listener unchanged.
                if (!Files.deleteIfExists(filePath) && !RecipeExporter.createDisabledRecipe(filePath)) {
                    throw new IOException("Could not disable recipe " + id);
                }
            } catch (IOException e) {
                e.printStackTrace();
                CursedInfuserRecipeListScreen.this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.delete_failed"), false);
                return;
            }
            RecipeReloadListener.removeRecipe(id, ModRecipeSerializer.CURSED_INFUSER.get());
            // Opening a new list screen makes its build fetch allRecipes again, instead of keeping
            // this screen's stale copy.
            CursedInfuserRecipeListScreen.this.f_96541_.m_91152_(new CursedInfuserRecipeListScreen());
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(recipe.m_6423_().toString());
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int y, int x, int entryWidth, int entryHeight,
                           int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            // 直接渲染文本，无颜色块背景
            graphics.m_280488_(CursedInfuserRecipeListScreen.this.f_96547_,
                    recipe.m_6423_().toString(),
                    x + 5, y + 5, 0xFFFFFF);

            // 输出信息
            String output = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_()).m_41786_().getString();
            graphics.m_280488_(CursedInfuserRecipeListScreen.this.f_96547_,
                    Component.m_237110_("gui.visual_recipe_edit_goety.output", output).getString(),
                    x + 5, y + 15, 0xAAAAAA);

            // 编辑按钮位置：右侧偏左，留出空间给删除按钮
            editButton.m_252865_(x + entryWidth - 90);
            editButton.m_253211_(y);
            editButton.m_88315_(graphics, mouseX, mouseY, partialTick);

            // 删除按钮位置：最右侧
            deleteButton.m_252865_(x + entryWidth - 45);
            deleteButton.m_253211_(y);
            deleteButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Clicks on either button are forwarded to it and consumed. Other clicks fall through
            // to the default entry handling.
            if (editButton.m_5953_(mouseX, mouseY)) {
                editButton.m_6375_(mouseX, mouseY, button);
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
