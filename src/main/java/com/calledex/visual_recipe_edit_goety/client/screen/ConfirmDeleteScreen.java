/*
 * A yes/cancel prompt for removing one ritual recipe. "Yes" deletes the recipe's JSON file from
 * the export pack, or writes a disabled recipe when no file existed, and drops the recipe from the
 * live set; both buttons then open RitualRecipeListScreen. The prompt shows the full recipe id.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.calledex.visual_recipe_edit_goety.util.RecipeReloadListener;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ConfirmDeleteScreen extends Screen {
    private final RitualRecipe recipe;

    public ConfirmDeleteScreen(RitualRecipe recipe) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.confirm_delete"));
        this.recipe = recipe;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.yes"),
                btn -> {
                    deleteRecipe();
                    this.f_96541_.m_91152_(new RitualRecipeListScreen());
                }
        ).m_252794_(centerX - 100, 60).m_253046_(80, 20).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.cancel"),
                btn -> this.f_96541_.m_91152_(new RitualRecipeListScreen())
        ).m_252794_(centerX + 20, 60).m_253046_(80, 20).m_253136_());
    }

    /**
     * The file path is PACK_ROOT/data/<namespace>/recipes/<path>.json, so "goety:rituals/foo" maps
     * to data/goety/recipes/rituals/foo.json. If no file existed, a disabled recipe is written
     * instead, and a false result from that becomes an IOException. On failure the recipe stays
     * registered and a chat message is shown; the yes button still switches back to the list.
     */
    private void deleteRecipe() {
        ResourceLocation id = recipe.m_6423_();
        String fullPath = id.m_135815_();
        Path filePath = RecipeExporter.PACK_ROOT.resolve("data/" + id.m_135827_() + "/recipes")
                .resolve(fullPath + ".json");
        try {
            if (!Files.deleteIfExists(filePath) && !RecipeExporter.createDisabledRecipe(filePath)) {
                throw new IOException("Could not disable recipe " + id);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.delete_failed"), false);
            return;
        }
        // This is reached only after the file step has succeeded, so the live set and the pack
        // files stay in agreement.
        RecipeReloadListener.removeRecipe(id, recipe.m_6671_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The title is drawn at y 20 and the prompt with the recipe id at y 40, above the buttons
        // at y 60.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_,
                Component.m_237110_("gui.visual_recipe_edit_goety.confirm_delete_text", recipe.m_6423_().toString()),
                this.f_96543_ / 2, 40, 0xAAAAAA);
    }
}
