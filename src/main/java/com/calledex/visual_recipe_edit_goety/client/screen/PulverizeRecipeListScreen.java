/*
 * Lists the pulverize recipes from the client level's recipe manager, filtered by a search box,
 * with edit and delete buttons on each row plus add and back buttons. m_7856_ takes a snapshot of
 * all recipes into allRecipes, and filterList rebuilds the rows from that snapshot whenever the
 * search text changes. Edit and add open PulverizeRecipeEditScreen. Delete removes or disables the
 * recipe file, drops the recipe from memory and opens a fresh list screen so the snapshot is taken
 * again.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.crafting.PulverizeRecipe;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class PulverizeRecipeListScreen extends Screen {

    private RecipeList list;
    private EditBox searchBox;
    private List<PulverizeRecipe> allRecipes;
    private Button addButton;

    public PulverizeRecipeListScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.pulverize_list"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The snapshot is not refreshed while this instance lives, which is why deleteRecipe opens
        // a new list screen.
        this.allRecipes = f_96541_.f_91073_.m_7465_()
                .m_44013_(ModRecipeSerializer.PULVERIZE_TYPE.get());

        searchBox = new EditBox(this.f_96547_, f_96543_ / 2 - 100, 20, 200, 20, Component.m_237115_("gui.visual_recipe_edit_goety.search"));
        searchBox.m_94199_(100);
        searchBox.m_94182_(true);
        searchBox.m_94202_(0xFFFFFF);
        // Called on every text change; the filterList("") call at the end of setup fills the list
        // with everything.
        searchBox.m_94151_(this::filterList);
        m_142416_(searchBox);

        // Rows sit between y 48 and height minus 48, each 35 pixels high.
        list = new RecipeList(f_96541_, f_96543_, f_96544_, 48, f_96544_ - 48, 35);
        list.m_93488_(false);
        list.m_93496_(false);
        m_142416_(list);

        addButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.add_recipe"),
                        btn -> f_96541_.m_91152_(new PulverizeRecipeEditScreen()))
                .m_252794_(f_96543_ / 2 - 50, f_96544_ - 28)
                .m_253046_(100, 20)
                .m_253136_();
        m_142416_(addButton);

        Button backButton = Button.m_253074_(Component.m_237115_("gui.back"),
                        btn -> f_96541_.m_91152_(new VisualRecipeMainScreen()))
                .m_252794_(10, f_96544_ - 28)
                .m_253046_(50, 20)
                .m_253136_();
        m_142416_(backButton);

        filterList("");
    }

    private void filterList(String filter) {
        list.m_93516_();
        // Case-insensitive substring match on the full "namespace:path" id, so "BONE" matches
        // "goety:pulverize/bone".
        String lowerFilter = filter.toLowerCase();

        List<PulverizeRecipe> filtered = allRecipes.stream()
                .filter(r -> r.m_6423_().toString().toLowerCase().contains(lowerFilter))
                .collect(Collectors.toList());

        for (PulverizeRecipe recipe : filtered) {
            list.m_7085_(new RecipeEntry(recipe));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);

        // A dark box with a white outline is drawn 2 pixels around the search box before super, so
        // the box's text lands on top.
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
        if (searchBox.m_5953_(pMouseX, pMouseY)) {
            m_7522_(searchBox);
            return searchBox.m_6375_(pMouseX, pMouseY, pButton);
        }
        m_7522_(null);
        return super.m_6375_(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys go to the search box only while it is focused and it consumes them.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        f_96541_.m_91152_(new VisualRecipeMainScreen());
    }

    // --- 列表实现 ---

    class RecipeList extends ObjectSelectionList<RecipeEntry> {
        public RecipeList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
            this.m_93488_(false); this.m_93496_(false);
        }
        /**
         * The scrollbar sits 6 pixels from the right edge, and rows are 30 pixels narrower than
         * the list.
         */
        @Override protected int m_5756_() { return this.f_93388_ - 6; } // scrollbar x
        @Override public int m_5759_() { return this.f_93388_ - 30; } // row width
        @Override public void m_93516_() { super.m_93516_(); }
        /**
         * Appends straight to the children list and returns 0 in place of the new index.
         */
        @Override public int m_7085_(RecipeEntry entry) { super.m_6702_().add(entry); return 0; }
    }

    class RecipeEntry extends ObjectSelectionList.Entry<RecipeEntry> {
        private final PulverizeRecipe recipe;
        private final Button editButton;
        private final Button deleteButton;

        /**
         * Both buttons start at 0,0 because their real position is set on every render from the
         * row's bounds.
         */
        public RecipeEntry(PulverizeRecipe recipe) {
            this.recipe = recipe;
            this.editButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.edit"),
                    btn -> f_96541_.m_91152_(new PulverizeRecipeEditScreen(recipe)))
                    .m_252794_(0, 0).m_253046_(40, 20).m_253136_();

            this.deleteButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.delete"), btn -> {
                        deleteRecipe();
                    })
                    .m_252794_(0, 0).m_253046_(40, 20).m_253136_();
        }

        private void deleteRecipe() {
            ResourceLocation id = recipe.m_6423_();

            // 文件删除逻辑
            String recipeName = id.m_135815_(); // Get the full path from ID

            // Example: "goety:bone" maps to data/goety/recipes/bone.json under PACK_ROOT.
            Path filePath = RecipeExporter.PACK_ROOT.resolve("data/" + id.m_135827_() + "/recipes").resolve(recipeName + ".json");
            try {
                // A missing file is disabled instead; when both fail, the IOException leaves
                // memory and the list unchanged.
                if (!Files.deleteIfExists(filePath) && !RecipeExporter.createDisabledRecipe(filePath)) {
                    throw new IOException("Could not disable recipe " + id);
                }
            } catch (IOException e) {
                e.printStackTrace();
                f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.delete_failed"), false);
                return;
            }
            // Runs only after the file step succeeded.
            RecipeReloadListener.removeRecipe(id, ModRecipeSerializer.PULVERIZE_TYPE.get());
            f_96541_.m_91152_(new PulverizeRecipeListScreen());
        }

        @Override
        public Component m_142172_() { // getNarration
            return Component.m_237113_(recipe.m_6423_().toString());
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            // The first stack of the first ingredient names the input, or "Unknown" when it has no
            // stacks.
            ItemStack[] stacks = recipe.m_7527_().get(0).m_43908_();
            String inputName = stacks.length > 0 ? stacks[0].m_41786_().getString() : "Unknown";
            ItemStack resultStack = recipe.m_8043_(null);
            String outputDesc;
            // An empty result stack marks a block output, so its name comes from getBlockResult.
            if (!resultStack.m_41619_()) {
                outputDesc = resultStack.m_41786_().getString();
            } else {
                Block block = recipe.getBlockResult();
                outputDesc = block.m_49954_().getString();
            }

            graphics.m_280488_(f_96547_, inputName, left + 5, top + 5, 0xFFFFFF);
            graphics.m_280488_(f_96547_, "-> " + outputDesc, left + 5, top + 15, 0xAAAAAA);

            // Render buttons
            editButton.m_252865_(left + width - 90);
            editButton.m_253211_(top);
            editButton.m_88315_(graphics, mouseX, mouseY, partialTick);

            deleteButton.m_252865_(left + width - 45);
            deleteButton.m_253211_(top);
            deleteButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // The buttons are not registered children, so clicks are routed by hit test here, with
            // edit checked first.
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
