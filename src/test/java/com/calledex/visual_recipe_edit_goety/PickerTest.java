/*
 * Opens each picker from its editor, types into its search box, checks which entries remain and
 * clicks one to see it shown in the editor. listed() takes the entries out of the drawn strings,
 * and escapeCloses() checks that Escape from a freshly opened picker leaves no screen open.
 */
package com.calledex.visual_recipe_edit_goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 13: each picker's search box filters its list, and a click on an entry hands it back to the editor. */
class PickerTest extends GameTest {
    /**
     * Skips the title at index 0 and keeps strings up to half the total; for example, 15 drawn
     * strings give subList(1, 7), six entries.
     */
    private static List<String> listed() {
        List<String> texts = texts();
        return texts.subList(1, texts.size() / 2);
    }

    @Test
    void aListPickerFiltersByNameAndHandsBackTheEntry() throws Exception {
        input("/vre goety gui");
        click("Ritual", "Add Recipe", "Select");
        // The unfiltered factory list, in the order the picker draws it.
        assertEquals(List.of("goety:craft", "goety:summon", "goety:summon_tamed", "goety:convert", "goety:convert_tamed",
                "goety:enchant", "goety:locate"), listed());
        // The filter matches part of an id: "sum" keeps both summon entries and drops everything
        // else.
        input("type sum");
        assertEquals(List.of("goety:summon", "goety:summon_tamed"), listed());
        click("goety:summon_tamed");
        // Picking a summon factory adds the "Entity to Summon" field to the editor.
        assertTrue(texts().containsAll(List.of("Add Ritual Recipe", "goety:summon_tamed", "Entity to Summon")));
    }

    @Test
    void theSoundAndBlockPickersFilterAndHandBack() throws Exception {
        input("/vre goety gui");
        click("Custom Ritual Types", "Add Type", "Select Sound");
        input("type bell");
        // Sounds are listed by full id, so "bell" narrows the list to one.
        assertEquals(List.of("minecraft:block.bell.use"), listed());
        click("minecraft:block.bell.use");
        assertTrue(texts().containsAll(List.of("Add Ritual Type", "minecraft:block.bell.use")));

        input("scroll 0 -10");
        click("Add Block", "Select");
        // Blocks are listed by display name, and "gold" matches only "Block of Gold".
        input("type gold");
        assertEquals(List.of("Block of Gold"), listed());
        click("Block of Gold");
        assertTrue(texts().containsAll(List.of("Add Ritual Type", "Block of Gold")));
    }

    @Test
    void theTagPickersOfferTheConnectionsTagsFilteredAndHandThemBack() throws Exception {
        input("/vre goety gui");
        // Switching Sacrifice on adds further Select buttons; the fifth drawn one (index 4) opens
        // the entity tag picker.
        click("Ritual", "Add Recipe", "Sacrifice: §cOFF");
        click("Select", 4);
        assertEquals(List.of("minecraft:raiders", "minecraft:skeletons", "minecraft:zombies"), listed());
        input("type skel");
        assertEquals(List.of("minecraft:skeletons"), listed());
        click("minecraft:skeletons");
        assertTrue(texts().containsAll(List.of("Add Ritual Recipe", "minecraft:skeletons")));

        // The first Select changes the factory to goety:locate, after which the fourth Select
        // (index 3) opens the structure picker.
        click("Select");
        click("goety:locate");
        click("Select", 3);
        assertEquals(List.of("minecraft:mineshaft", "minecraft:ocean_ruin", "minecraft:village"), listed());
        input("type vill");
        assertEquals(List.of("minecraft:village"), listed());
        click("minecraft:village");
        assertTrue(texts().containsAll(List.of("Add Ritual Recipe", "minecraft:village")));
    }

    /** Escape while the picker's search box has the focus it opens with closes the picker. */
    private static void escapeCloses(String title) throws Exception {
        assertEquals(title, texts().get(0));
        input("key 256");
        assertNull(MC.f_91080_, title);
    }

    @Test
    void escapeClosesEachPickerWhileItsSearchBoxHasFocus() throws Exception {
        input("/vre goety gui");
        click("Ritual", "Add Recipe", "Select");
        escapeCloses("Select Ritual Factory");
        input("/vre goety gui");
        click("Ritual", "Add Recipe", "Sacrifice: §cOFF");
        click("Select", 4);
        escapeCloses("Select Entity Tag");
        input("/vre goety gui");
        click("Custom Ritual Types", "Add Type", "Select Sound");
        escapeCloses("Select Sound");
        input("/vre goety gui");
        click("Custom Ritual Types", "Add Type");
        input("scroll 0 -10");
        click("Add Block", "Select");
        escapeCloses("Select Block");
    }
}
