/*
 * Plays each recipe editor as a player would, by typing into boxes, picking from pickers and
 * pressing Save, then checks the JSON written to the pack, the recipe in the game, the chat line
 * and the list entry. set(), pick() and save() wrap the input steps, and the assert helpers bundle
 * the checks. Each editor test goes through add, edit, rename and delete in that order, because
 * the rename step starts from the edit screen that the previous step opened. Further tests cover
 * the list search, brewing entity conditions, pulverize block results, the grim switch and what an
 * empty id or a renamed external recipe does.
 */
package com.calledex.visual_recipe_edit_goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 5 to 9: the brazier, cursed infuser, soul absorber, brewing material and pulverize editors, played as the player does. */
class RecipeEditorsTest extends GameTest {
    /**
     * Each list is opened from a fresh main menu, so the test does not depend on which screen is
     * showing.
     */
    private static void openList(String editor) throws Exception {
        input("/vre goety gui");
        click(editor);
    }

    /** Clears the box drawn as [old] and types the value. */
    private static void set(String old, String value) throws Exception {
        click("[" + old + "]");
        for (int i = 0; i < old.length(); i++) input("key 259");
        input("type " + value);
    }

    /** Clicks the nth Select, searches the picker and clicks the entry. */
    private static void pick(int nthSelect, String search, String entry) throws Exception {
        // Select buttons are counted in drawn order, so the index depends on which rows the editor
        // shows at that moment.
        click("Select", nthSelect);
        input("type " + search);
        click(entry);
    }

    private static void save() throws Exception {
        // Save is drawn below the fields, so the screen is scrolled down before the click.
        input("scroll 0 -10");
        click("Save");
    }

    private static void assertJson(String expected, String id) throws Exception {
        // Compares parsed JSON, so the file's key order and spacing don't matter.
        assertEquals(JsonParser.parseString(expected), read(recipeFile(id)), id);
    }

    private static void assertShown(String... strings) {
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of(strings)), () -> texts.toString());
    }

    /** The recipe saved: its file, the recipe in the game, the chat, and the list showing it. */
    private static void assertSaved(String id, String json, String... listed) throws Exception {
        // A save has to write the file, add the recipe to the game, report "Recipe <id> saved" and
        // show it in the list.
        assertJson(json, id);
        assertTrue(inGame("goety:" + id));
        assertEquals("Recipe " + id + " saved", lastChat());
        assertShown(listed);
    }

    /** From the loaded edit screen: saves under a new id (the old file goes), then deletes it from the list. */
    private static void renameThenDelete(String id, String newId, String json, String listed) throws Exception {
        set(id, newId);
        // Saving under a new id must remove the old file and the old recipe, not leave a copy.
        save();
        assertFalse(Files.exists(recipeFile(id)), "old file left behind");
        assertFalse(inGame("goety:" + id));
        assertJson(json, newId);
        assertTrue(inGame("goety:" + newId));
        assertShown(listed);

        // Delete removes the recipe from the game and its file, and the list must no longer show
        // the entry.
        click("Delete");
        assertFalse(inGame("goety:" + newId));
        assertFalse(Files.exists(recipeFile(newId)), "deleted recipe's file left behind");
        assertFalse(texts().contains(listed));
    }

    @Test
    void job5_brazierAddEditRenameDelete() throws Exception {
        openList("Brazier");
        click("Add Recipe");
        set("", "gold");
        // The first Select sets the output; the count box then goes from 1 to 3 and the soul cost
        // from 0 to 7.
        pick(0, "gold", "Gold Ingot");
        set("1", "3");
        set("0", "7");
        pick(1, "bone", "Bone");
        // Add creates a second ingredient row, whose Select is the third one drawn (index 2).
        click("Add");
        pick(2, "ender", "Ender Pearl");
        save();
        String json = """
                {"type": "goety:brazier", "result": {"item": "minecraft:gold_ingot", "count": 3},
                 "ingredients": [{"item": "minecraft:bone"}, {"item": "minecraft:ender_pearl"}], "soulCost": 7}""";
        assertSaved("gold", json, "goety:gold", "Output: Gold Ingot");

        click("Edit");
        assertShown("Edit Brazier Recipe", "[gold]", "Gold Ingot", "[3]", "[7]", "Bone", "Ender Pearl");
        renameThenDelete("gold", "ingot", json, "goety:ingot");
    }

    @Test
    void job6_cursedInfuserAddEditRenameDelete() throws Exception {
        openList("Cursed Infuser");
        click("Add Recipe");
        set("", "pearl");
        pick(0, "ender", "Ender Pearl");
        pick(1, "diamond", "Diamond");
        set("1", "2");
        set("0.0", "1.5");
        set("200", "80");
        save();
        String json = """
                {"type": "goety:cursed_infuser_recipes", "ingredient": {"item": "minecraft:ender_pearl"},
                 "result": {"item": "minecraft:diamond", "count": 2}, "experience": 1.5, "cookingtime": 80, "grim": false}""";
        assertSaved("pearl", json, "goety:pearl", "Output: Diamond");

        click("Edit");
        assertShown("Edit Cursed Infuser Recipe", "[pearl]", "Ender Pearl", "Diamond", "[2]", "[1.5]", "[80]", "Grim: §cOFF");
        renameThenDelete("pearl", "infused", json, "goety:infused");
    }

    @Test
    void job7_soulAbsorberAddEditRenameDelete() throws Exception {
        openList("Soul Absorber");
        click("Add Recipe");
        set("", "flesh");
        pick(0, "rotten", "Rotten Flesh");
        set("10", "25");
        set("200", "60");
        save();
        String json = """
                {"type": "goety:soul_absorber_recipes", "ingredient": {"item": "minecraft:rotten_flesh"},
                 "soulIncrease": 25, "cookingTime": 60}""";
        assertSaved("flesh", json, "goety:flesh", "Soul Increase: 25");

        click("Edit");
        assertShown("Edit Soul Absorber Recipe", "[flesh]", "Rotten Flesh", "[25]", "[60]");
        renameThenDelete("flesh", "souls", json, "goety:souls");
    }

    @Test
    void job8_brewingMaterialAddEditRenameDelete() throws Exception {
        openList("Brewing Material");
        click("Add Material");
        set("", "swift");
        pick(0, "bone", "Bone");
        pick(1, "speed", "Speed");
        set("0", "4");
        set("0", "2");
        set("100", "300");
        save();
        String json = """
                {"type": "goety:brewing", "ingredient": {"item": "minecraft:bone"}, "effect": "minecraft:speed",
                 "soulCost": 4, "capacityExtra": 2, "duration": 300}""";
        assertSaved("swift", json, "Bone");

        click("Edit");
        assertShown("Edit Brewing Material", "[swift]", "Bone", "Speed", "[4]", "[2]", "[300]", "Add Entity Condition");
        renameThenDelete("swift", "quick", json, "Bone");
    }

    @Test
    void job9_pulverizeAddEditRenameDelete() throws Exception {
        openList("Pulverize");
        click("Add Recipe");
        set("", "grind");
        pick(0, "bone", "Bone");
        // Both picks use the first drawn Select; as the saved item_result shows, the second one
        // sets the output item.
        pick(0, "diamond", "Diamond");
        save();
        String json = """
                {"type": "goety:pulverize", "ingredient": {"item": "minecraft:bone"}, "item_result": "minecraft:diamond"}""";
        assertSaved("grind", json, "Bone", "-> Diamond");

        click("Edit");
        assertShown("Edit Pulverize Recipe", "[grind]", "Bone", "Diamond", "Output Item");
        renameThenDelete("grind", "crush", json, "-> Diamond");
    }

    @Test
    void listSearchFiltersByIdAndBrewingByIngredientOrEffect() throws Exception {
        // Ids are chosen against their outputs: goety:gem makes gold and goety:gold_bar makes a
        // diamond, so matching on the output would give a different result than matching on the
        // id.
        loaded("goety:gem", """
                {"type": "goety:brazier", "result": {"item": "minecraft:gold_ingot"}, "ingredients": [], "soulCost": 1}""");
        loaded("goety:gold_bar", """
                {"type": "goety:brazier", "result": {"item": "minecraft:diamond"}, "ingredients": [], "soulCost": 1}""");
        openList("Brazier");
        click("[]");
        input("type gem");
        assertShown("goety:gem");
        assertFalse(texts().contains("goety:gold_bar"));

        String brewing = """
                {"type": "goety:brewing", "ingredient": {"item": "minecraft:%s"}, "effect": "minecraft:%s",
                 "soulCost": 1, "capacityExtra": 0, "duration": 20}""";
        loaded("goety:a", brewing.formatted("bone", "speed"));
        loaded("goety:b", brewing.formatted("diamond", "night_vision"));
        openList("Brewing Material");
        click("[]");
        input("type bone");
        assertShown("Bone");
        assertFalse(texts().contains("Diamond"));
        set("bone", "night vision");
        assertShown("Diamond");
        assertFalse(texts().contains("Bone"));
    }

    @Test
    void brewingEntityConditionByTypeThenByTag() throws Exception {
        openList("Brewing Material");
        click("Add Material");
        set("", "undead");
        pick(0, "bone", "Bone");
        pick(1, "strength", "Strength");
        click("Add Entity Condition");
        // After scrolling, the first drawn Select belongs to the entity condition.
        input("scroll 0 -10");
        pick(0, "zomb", "Zombie");
        click("Save");
        String json = """
                {"type": "goety:brewing", "ingredient": {"item": "minecraft:bone"}, "effect": "minecraft:strength",
                 "soulCost": 0, "capacityExtra": 0, "duration": 100, "entity": {%s}}""";
        // By entity type, the condition is saved as {"entity_type": ...}.
        assertJson(json.formatted("\"entity_type\": \"minecraft:zombie\""), "undead");

        click("Edit");
        input("scroll 0 -10");
        assertShown("Remove Entity Condition", "Zombie");
        // The mode button switches the condition to tag mode, and the first Select then opens the
        // tag picker.
        click("模式: 实体类型");
        pick(0, "raid", "minecraft:raiders");
        click("Save");
        assertJson(json.formatted("\"tag\": \"minecraft:raiders\""), "undead");

        click("Edit");
        input("scroll 0 -10");
        assertShown("模式: 标签", "minecraft:raiders");
    }

    @Test
    void pulverizeBlockResult() throws Exception {
        openList("Pulverize");
        click("Add Recipe");
        set("", "gilded");
        pick(0, "bone", "Bone");
        // The output type button switches the pulverize output to a block, and the saved file uses
        // block_result instead of item_result.
        click("Output Type: 物品");
        pick(0, "gold", "Block of Gold");
        assertShown("Block of Gold");
        save();
        String json = """
                {"type": "goety:pulverize", "ingredient": {"item": "minecraft:bone"}, "block_result": "minecraft:gold_block"}""";
        assertJson(json, "gilded");
        assertShown("-> Block of Gold");

        click("Edit");
        assertShown("Output Type: 方块", "Output Block", "Block of Gold");
        // Saving again without changes has to write the same block_result file.
        save();
        assertJson(json, "gilded");
    }

    @Test
    void cursedInfuserGrimSwitch() throws Exception {
        openList("Cursed Infuser");
        click("Add Recipe");
        set("", "grim");
        pick(0, "bone", "Bone");
        pick(1, "star", "Nether Star");
        click("Grim: §cOFF");
        save();
        // The switch writes grim as true in the file.
        assertTrue(read(recipeFile("grim")).get("grim").getAsBoolean());

        click("Edit");
        assertShown("Grim: §aON");
    }

    @Test
    void emptyIdIsRefusedAndRenamingARecipeWithoutOurFileDisablesItsOldId() throws Exception {
        loaded("goety:old_souls", """
                {"type": "goety:soul_absorber_recipes", "ingredient": {"item": "minecraft:bone"}, "soulIncrease": 5, "cookingTime": 100}""");
        openList("Soul Absorber");
        click("Edit");
        set("old_souls", "");
        click("Save");
        assertEquals("The recipe ID must not be empty", lastChat());
        assertShown("Edit Soul Absorber Recipe");
        // A refused save must not even create the recipes folder.
        assertFalse(Files.exists(recipeFile("").getParent()), "nothing written");

        set("", "new_souls");
        click("Save");
        // This recipe came from another pack and has no file of ours, so renaming writes a
        // shapeless crafting recipe with no ingredients and an air result under the old id, and
        // goety:old_souls then no longer appears in the game.
        assertJson("""
                {"type": "minecraft:crafting_shapeless", "ingredients": [], "result": {"item": "minecraft:air"}}""", "old_souls");
        assertJson("""
                {"type": "goety:soul_absorber_recipes", "ingredient": {"item": "minecraft:bone"}, "soulIncrease": 5, "cookingTime": 100}""", "new_souls");
        assertTrue(inGame("goety:new_souls"));
        assertFalse(inGame("goety:old_souls"));
    }
}
