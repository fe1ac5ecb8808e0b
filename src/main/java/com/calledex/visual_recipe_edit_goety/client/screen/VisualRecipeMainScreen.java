/*
 * The editor's top-level menu: a centred column of buttons, each of which replaces this screen
 * with the list screen for one recipe kind or with the custom ritual type list. The game keeps
 * running while the menu is open.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VisualRecipeMainScreen extends Screen {

    public VisualRecipeMainScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.main"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        // Buttons are 150x20, centred, and stepped 24 px apart with a 4 px gap, giving rows at
        // y=40, 64, 88, 112, 136 and 160.
        int y = 40;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.ritual"),
                        btn -> f_96541_.m_91152_(new RitualRecipeListScreen()))
                .m_252794_(centerX - 75, y).m_253046_(150, 20).m_253136_());
        y += 24;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.brazier"),
                        btn -> f_96541_.m_91152_(new BrazierRecipeListScreen()))
                .m_252794_(centerX - 75, y).m_253046_(150, 20).m_253136_());
        y += 24;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.cursed_infuser"),
                        btn -> f_96541_.m_91152_(new CursedInfuserRecipeListScreen()))
                .m_252794_(centerX - 75, y).m_253046_(150, 20).m_253136_());
        y += 24;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.soul_absorber"),
                        btn -> f_96541_.m_91152_(new SoulAbsorberRecipeListScreen()))
                .m_252794_(centerX - 75, y).m_253046_(150, 20).m_253136_());
        y += 24;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.brewing_material"),
                        btn -> f_96541_.m_91152_(new BrewingMaterialListScreen()))
                .m_252794_(centerX - 75, y).m_253046_(150, 20).m_253136_());
        y += 24;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.pulverize"),
                        btn -> f_96541_.m_91152_(new PulverizeRecipeListScreen()))
                .m_252794_(centerX - 75, y).m_253046_(150, 20).m_253136_());
        // Two steps here leave one empty row, so the custom ritual types button lands at y=208,
        // set apart from the recipe lists.
        y += 24;
        y += 24;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.custom_ritual_types"), btn -> {
                    this.f_96541_.m_91152_(new CustomRitualTypeListScreen());
                }).m_252794_(centerX - 75, y).m_253046_(150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so that the title and buttons drawn after it stay visible;
        // the title is centred at y=15.
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game world from pausing while this menu is shown.
        return false;
    }
}
