/*
 * Shows a searchable list of the ritual recipes fetched from the client level's recipe manager,
 * with one row per recipe. Each row shows the recipe id and output name, and has edit and delete
 * buttons that switch to RitualRecipeEditScreen or ConfirmDeleteScreen. Typing in the search box
 * calls filterList, which rebuilds the rows from allRecipes. allRecipes and list must both exist
 * before filterList runs, so the build method sets them first and then makes the initial
 * unfiltered call. Back, add and the close override all leave by replacing this screen with
 * another one.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.crafting.RitualRecipe;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RitualRecipeListScreen extends Screen {
    private RecipeList list;
    private EditBox searchBox;
    private List<RitualRecipe> allRecipes;
    private Button addButton;

    public RitualRecipeListScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.ritual_list"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // allRecipes is a snapshot taken each time the widgets are built; filterList only searches
        // this snapshot, so recipes added later appear only after a rebuild.
        allRecipes = this.f_96541_.f_91073_.m_7465_()
                .m_44013_(ModRecipeSerializer.RITUAL_TYPE.get());

        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20,
                Component.m_237115_("gui.visual_recipe_edit_goety.search"));
        searchBox.m_94199_(100);
        searchBox.m_94182_(true);
        searchBox.m_94202_(0xFFFFFF);
        // filterList is attached to the box as its String callback, so each text change refilters
        // the rows.
        searchBox.m_94151_(this::filterList);
        this.m_142416_(searchBox);

        this.list = new RecipeList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 48, 35);
        this.m_142416_(this.list);

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.back"),
                        btn -> this.f_96541_.m_91152_(new VisualRecipeMainScreen()))
                .m_252794_(10, this.f_96544_ - 28)
                .m_253046_(50, 20)
                .m_253136_());

        addButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.add_recipe"),
                        btn -> this.f_96541_.m_91152_(new RitualRecipeEditScreen()))
                .m_252794_(f_96543_ / 2 - 50, f_96544_ - 28)
                .m_253046_(100, 20)
                .m_253136_();
        this.m_142416_(addButton);

        // An empty filter matches every recipe, because any string contains "", so the list starts
        // full.
        filterList("");
    }

    private void filterList(String filter) {
        // The rows are cleared first so that repeated calls replace the entries instead of
        // appending duplicates.
        this.list.m_93516_();
        String lowerFilter = filter.toLowerCase();
        // The match ignores case because both sides are lowercased; "ABC" matches an id such as
        // "mod:abc_x". A recipe is kept if either its full namespace:path id or the text of its
        // output name contains the filter.
        List<RitualRecipe> filtered = allRecipes.stream()
                .filter(r -> r.m_6423_().toString().toLowerCase().contains(lowerFilter)
                        || r.m_8043_(null).m_41786_().getString().toLowerCase().contains(lowerFilter))
                .collect(Collectors.toList());
        for (RitualRecipe recipe : filtered) {
            this.list.m_7085_(new RecipeEntry(recipe));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // This backdrop is painted first so that the frame, widgets and title all draw over it.
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);

        // The frame is 2 px larger than the search box on each side. For a 200x20 box at (x, 20),
        // it spans from x-2 to x+202 horizontally and from 18 to 42 vertically.
        int sx = searchBox.m_252754_() - 2;
        int sy = searchBox.m_252907_() - 2;
        int sw = searchBox.m_5711_() + 4;
        int sh = searchBox.m_93694_() + 4;
        graphics.m_280509_(sx, sy, sx + sw, sy + sh, 0xCC000000);
        graphics.m_280637_(sx, sy, sw, sh, 0xFFFFFFFF);

        // The title is drawn after super, centred on half the screen width at y 6, so it sits
        // above the widget layer.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click inside the search box focuses it and returns the box's own result. A click
        // anywhere else drops focus and falls through to the default handling for the list and
        // buttons.
        if (searchBox.m_5953_(mouseX, mouseY)) {
            this.m_7522_(searchBox);
            return searchBox.m_6375_(mouseX, mouseY, button);
        } else {
            this.m_7522_(null);
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys reach the search box first only while it is focused; if the box consumes a key, the
        // default handling is skipped.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Rows are 35 px tall and sit between y 48 and the screen height minus 48.
     */
    class RecipeList extends ObjectSelectionList<RecipeEntry> {
        public RecipeList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        protected int m_5756_() {
            return this.f_93388_ - 6;
        }

        @Override
        public int m_5759_() {
            return this.f_93388_ - 30;
        }

        @Override
        public void m_93516_() {
            super.m_93516_();
        }

        @Override
        public int m_7085_(RecipeEntry entry) {
            super.m_7085_(entry);
            return 0;
        }
    }

    /**
     * Each row builds its edit and delete buttons once at position 0,0. They are moved into place
     * every time the row is drawn.
     */
    class RecipeEntry extends ObjectSelectionList.Entry<RecipeEntry> {
        private final RitualRecipe recipe;
        private final Button editButton;
        private final Button deleteButton;

        public RecipeEntry(RitualRecipe recipe) {
            this.recipe = recipe;
            this.editButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.edit"),
                            btn -> RitualRecipeListScreen.this.f_96541_.m_91152_(new RitualRecipeEditScreen(recipe)))
                    .m_252794_(0, 0).m_253046_(40, 20).m_253136_();
            this.deleteButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.delete"),
                            btn -> RitualRecipeListScreen.this.f_96541_.m_91152_(new ConfirmDeleteScreen(recipe)))
                    .m_252794_(0, 0).m_253046_(40, 20).m_253136_();
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(recipe.m_6423_().toString());
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                            int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            graphics.m_280488_(RitualRecipeListScreen.this.f_96547_, recipe.m_6423_().toString(), left + 5, top + 5, 0xFFFFFF);
            String output = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_()).m_41786_().getString();
            graphics.m_280488_(RitualRecipeListScreen.this.f_96547_,
                    Component.m_237110_("gui.visual_recipe_edit_goety.output", output).getString(),
                    left + 5, top + 15, 0xAAAAAA);

            // The buttons are re-anchored to the row's right edge on every draw, at 90 and 45 px
            // in, and are 40 px wide. For left 10 and width 220, edit covers x 140–180 and delete
            // covers 185–225.
            editButton.m_252865_(left + width - 90);
            editButton.m_253211_(top);
            editButton.m_88315_(graphics, mouseX, mouseY, partialTick);

            deleteButton.m_252865_(left + width - 45);
            deleteButton.m_253211_(top);
            deleteButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // The hit tests use the positions from the last draw. A click inside either button is
            // forwarded to it and reported as handled.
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

    @Override
    public void m_7379_() {
        super.m_7379_();
        this.f_96541_.m_91152_(new VisualRecipeMainScreen());
    }
}
