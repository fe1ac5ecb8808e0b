/*
 * Opens the main screen directly through m_91152_ and checks that it holds exactly seven children,
 * each a Button.
 */
package com.calledex.visual_recipe_edit_goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calledex.visual_recipe_edit_goety.client.screen.VisualRecipeMainScreen;

import net.minecraft.client.gui.components.Button;

import org.junit.jupiter.api.Test;

class MainMenuTest extends GameTest {
    @Test
    void mainMenuHoldsItsSevenButtons() {
        MC.m_91152_(new VisualRecipeMainScreen());
        assertEquals(7, MC.f_91080_.m_6702_().size());
        assertTrue(MC.f_91080_.m_6702_().stream().allMatch(child -> child instanceof Button));
    }
}
