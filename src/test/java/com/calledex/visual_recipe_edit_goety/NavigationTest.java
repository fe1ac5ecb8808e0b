/*
 * Opens each editor from the main menu and checks that Escape and Back both go back one screen at
 * a time.
 */
package com.calledex.visual_recipe_edit_goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 14: Back and Escape return to the screen before. */
class NavigationTest extends GameTest {
    /**
     * Each row holds the main menu button, the list screen title, the list's add button and the
     * editor title, in that order.
     */
    private static final List<String[]> EDITORS = List.of(
            new String[] {"Ritual", "Ritual Recipes", "Add Recipe", "Add Ritual Recipe"},
            new String[] {"Brazier", "Brazier Recipes", "Add Recipe", "Add Brazier Recipe"},
            new String[] {"Cursed Infuser", "Cursed Infuser Recipes", "Add Recipe", "Add Cursed Infuser Recipe"},
            new String[] {"Soul Absorber", "Soul Absorber Recipes", "Add Recipe", "Add Soul Absorber Recipe"},
            new String[] {"Brewing Material", "Brewing Materials", "Add Material", "Add Brewing Material"},
            new String[] {"Pulverize", "Pulverize Recipes", "Add Recipe", "Add Pulverize Recipe"},
            new String[] {"Custom Ritual Types", "Custom Ritual Types", "Add Type", "Add Ritual Type"});

    @Test
    void backAndEscapeGoToTheScreenBefore() throws Exception {
        // Each editor is run from a fresh "/vre goety gui", so a failure on one row does not carry
        // its screen over to the next.
        for (String[] editor : EDITORS) {
            input("/vre goety gui");
            click(editor[0]);
            click(editor[2]);
            assertTrue(texts().contains(editor[3]), editor[3]);
            // One "key 256" from the editor must land on its list screen, not close everything.
            input("key 256");
            assertTrue(texts().contains(editor[1]), "Escape on " + editor[3]);
            input("key 256");
            // The main menu is recognised by its title being the first string drawn.
            assertEquals("Visual Recipe Edit Goety", texts().get(0), "Escape on " + editor[1]);
            click(editor[0]);
            // Back is checked from the list screen only; Escape has already been checked from both
            // levels.
            click("Back");
            assertEquals("Visual Recipe Edit Goety", texts().get(0), "Back on " + editor[1]);
        }
    }
}
