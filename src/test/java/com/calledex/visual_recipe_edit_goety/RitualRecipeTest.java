/*
 * Drives the ritual recipe screens the way a player would: each test types commands and keys,
 * clicks strings taken from Main.render, and then checks the JSON file in the pack's recipe
 * folder, the recipes the game holds and the last chat line. openList runs the command and opens
 * the ritual list, and add and edit start from it. fill and pick find a field by scrolling the
 * form to its top and stepping down until something is drawn on the label's row. Each click works
 * on the render taken just before it, so the current scroll position matters.
 */
package com.calledex.visual_recipe_edit_goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.calledex.visual_recipe_edit_goety.ritual.RitualTypeLoader;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Job 4: ritual recipes, played through the screens from /vre goety gui. */
class RitualRecipeTest extends GameTest {
    /**
     * A recipe that sets every member the craft form shows: craft type, a count of 2, summon life,
     * and both the sacrifice and structure conditions. The edit test expects each of these values
     * drawn on the form, and the rename and delete tests compare files against this text.
     */
    private static final String FULL = """
            {"type": "goety:ritual", "ritual_type": "goety:craft", "craftType": "custom_moon",
             "result": {"item": "minecraft:diamond", "count": 2}, "activation_item": {"item": "minecraft:ender_pearl"},
             "ingredients": [{"item": "minecraft:bone"}, {"item": "minecraft:gold_ingot"}],
             "soulCost": 5, "duration": 20, "summonLife": 300,
             "entity_to_sacrifice": {"tag": "minecraft:raiders", "display_name": "Raiders"},
             "structure_to_locate": {"tag": "minecraft:village", "display_name": "Village"}}""";

    /** What a new form saves with only the factory chosen, plus the extra members. */
    private static JsonObject defaults(String factory, String extra) {
        // The form's defaults as the tests expect them: the dummy output "goety:jei_dummy/none"
        // with count 1, a blaze rod, no ingredients, soul cost 10 and duration 60. extra is pasted
        // straight before the closing brace, so it must start with ", ". An empty extra gives the
        // bare defaults, as the "open" case expects.
        return json("{\"type\": \"goety:ritual\", \"ritual_type\": \"" + factory + "\", \"result\": {\"item\": \"goety:jei_dummy/none\", \"count\": 1},"
                + " \"activation_item\": {\"item\": \"minecraft:blaze_rod\"}, \"ingredients\": [], \"soulCost\": 10, \"duration\": 60" + extra + "}");
    }

    /**
     * Tests compare parsed objects, and Gson's JsonObject equality compares members as a map, so
     * member order and spacing in the expected text do not matter.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A recipe of ours: its file in our pack and the recipe the game loaded from it. */
    private static void ours(String name, String json) throws Exception {
        // Files.writeString fails if the folder is missing, so the folders are created first.
        Files.createDirectories(recipeFile(name).getParent());
        Files.writeString(recipeFile(name), json);
        // The game gets the same text under the goety namespace, so the file and the loaded recipe
        // match. Recipes given only to loaded get no file here, which the rename and delete tests
        // rely on.
        loaded("goety:" + name, json);
    }

    private static List<String> files() throws Exception {
        // Any recipe name gives the same parent folder; "x" only serves to resolve it.
        Path dir = recipeFile("x").getParent();
        // A missing folder counts as no files, instead of Files.list throwing.
        if (!Files.exists(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            // Sorted, so comparisons with List.of do not depend on the order of the directory
            // listing; try-with-resources closes the listing.
            return files.map(file -> file.getFileName().toString()).sorted().toList();
        }
    }

    private static List<RitualRecipe> rituals() {
        // Only recipes of the ritual type registered in ModRecipeSerializer are counted, so the
        // empty and single-recipe checks are not disturbed by other types.
        return MC.f_91073_.m_7465_().m_44013_(ModRecipeSerializer.RITUAL_TYPE.get());
    }

    private static void openList() throws Exception {
        // Every add or edit begins from the command, so several recipes can be added in a row
        // after each save, as the factory test does.
        input("/vre goety gui");
        click("Ritual");
    }

    private static void add(String id) throws Exception {
        openList();
        click("Add Recipe");
        // IDs are typed without a namespace; the list then shows them as "goety:" plus the ID.
        fill("Recipe ID", id);
    }

    private static void edit(String id) throws Exception {
        openList();
        // Fails the test at once if the row is not drawn, rather than going on with the wrong
        // screen.
        assertTrue(onRow("goety:" + id, "Edit") != null, id + " is not listed");
    }

    /** Clicks the string starting with text drawn on the row of label (any row if null), and gives it back (null if none). */
    private static String onRow(String label, String text) throws Exception {
        // "click i" names a string by its index in this list, so the click must use the same
        // render the string was found in.
        List<DrawnString> drawn = Main.render();
        // With a null label, or a label that is not drawn, this is -99. In that case only a string
        // drawn between y -104 and -94 could pass the row test, and with null the row test is
        // skipped anyway.
        int labelY = drawn.stream().filter(d -> d.text().equals(label)).mapToInt(DrawnString::y).findFirst().orElse(-99);
        for (int i = 0; i < drawn.size(); i++) {
            DrawnString d = drawn.get(i);
            // Only strings with x above 100 count, and the first one in draw order wins. A row
            // allows 5 pixels of difference: for a label at y 40, a button at y 44 matches but one
            // at y 46 does not.
            if (d.text().startsWith(text) && d.x() > 100 && (label == null || Math.abs(d.y() - labelY) < 6)) {
                Main.handle("click " + i);
                return d.text();
            }
        }
        return null;
    }

    /** Scrolls the form down from its top until a string starting with text is drawn on the row of label (any row if null), and clicks it. */
    private static String clickOnRow(String label, String text) throws Exception {
        // Scrolling up by 30 first brings the form to its top. The loop then checks 14 positions,
        // each 3 lower than the one before.
        input("scroll 0 30");
        for (int step = 0; step < 14; step++) {
            String clicked = onRow(label, text);
            if (clicked != null) return clicked;
            input("scroll 0 -3");
        }
        // formTexts scrolls through the whole form again, so the message lists every string and
        // not only those on the last screen.
        throw new AssertionError("no '" + text + "' on the row of " + label + ": " + formTexts());
    }

    private static void fill(String label, String value) throws Exception {
        // Fields are drawn as "[value]". For "[300]", the length is 5, so i runs from 2 to 4 and
        // 259, GLFW's Backspace, is pressed 3 times: once per character of the value, not counting
        // the brackets. An empty "[]" gets no presses.
        String shown = clickOnRow(label, "[");
        for (int i = 2; i < shown.length(); i++) input("key 259");
        input("type " + value);
    }

    /** Select on the row of label, then the entry of the picker after typing search. */
    private static void pick(String label, String search, String entry) throws Exception {
        clickOnRow(label, "Select");
        // An empty search leaves the picker's full list, which the tag pickers use.
        if (!search.isEmpty()) input("type " + search);
        click(entry);
    }

    private static void save() throws Exception {
        // Scrolls down by 60 from wherever the form stands, more than the 42 that the 14 steps of
        // formTexts cover, before looking for Save.
        input("scroll 0 -60");
        click("Save");
    }

    /** Everything the form draws, from its top to its bottom. */
    private static List<String> formTexts() throws Exception {
        // Strings visible at several positions are added more than once; callers only use contains
        // and containsAll, so duplicates do no harm. The form is left scrolled down, and later
        // clicks go through clickOnRow, which scrolls back to the top.
        List<String> all = new ArrayList<>();
        input("scroll 0 30");
        for (int step = 0; step < 14; step++) {
            all.addAll(texts());
            input("scroll 0 -3");
        }
        return all;
    }

    @Test
    void listShowsEachRitualRecipeAndSearchFiltersByIdAndOutputName() throws Exception {
        loaded("goety:bone_to_diamond", FULL);
        loaded("goety:midas", FULL.replace("minecraft:diamond", "minecraft:gold_ingot"));
        // A brazier recipe in the same namespace, to show that the list keeps only ritual recipes.
        loaded("goety:bone_brazier", "{\"type\": \"goety:brazier\", \"result\": {\"item\": \"minecraft:egg\", \"count\": 1}, \"ingredients\": [], \"soulCost\": 1}");
        openList();
        assertTrue(texts().containsAll(List.of("goety:bone_to_diamond", "Output: Diamond", "goety:midas", "Output: Gold Ingot")), texts().toString());
        assertFalse(texts().contains("goety:bone_brazier"), "only ritual recipes");

        // Clicks the empty search field. "Gold" keeps midas through its output's name, although
        // its ID lacks the word. It drops bone_to_diamond, whose ingredients include a gold ingot,
        // so ingredients are not searched.
        click("[]");
        input("type Gold");
        assertTrue(texts().contains("goety:midas"));
        assertFalse(texts().contains("goety:bone_to_diamond"), "by output name");

        // Four Backspaces erase "Gold". "bone" then matches bone_to_diamond by ID but not midas,
        // which also has a bone ingredient.
        for (int i = 0; i < 4; i++) input("key 259");
        input("type bone");
        assertTrue(texts().contains("goety:bone_to_diamond"));
        assertFalse(texts().contains("goety:midas"), "by id");
    }

    @Test
    void addSavesEveryFieldToTheFileAndTheGame() throws Exception {
        // A saved and reloaded ritual type named moon is what makes "custom_moon" appear in the
        // Craft Type picker.
        RitualTypeLoader.saveRitualType("moon", "minecraft:bone", "", 0xFFFFFF, true, false, false, -64, List.of());
        RitualTypeLoader.loadAll();
        add("gold_rite");
        assertTrue(texts().contains("goety:craft"), "default factory");
        pick("Output Item", "gold", "Gold Ingot");
        // The item itself was set through Select, so the "[" string on this row is the count; the
        // saved count of 3 confirms it.
        fill("Output Item", "3");
        clickOnRow("Craft Type", "Select");
        assertTrue(texts().contains("None"));
        click("custom_moon");
        pick("Activation Item", "ender", "Ender Pearl");
        input("scroll 0 -30");
        click("Add");
        click("Add");
        click("Select", 0);
        input("type bone");
        click("Bone");
        click("Select", 1);
        click("Diamond");
        click("Select", 2);
        input("type rotten");
        click("Rotten Flesh");
        // Deleting the second ingredient removes the diamond, so the saved list keeps bone and
        // then rotten flesh, in order.
        click("Delete", 1);
        fill("Soul Cost", "7");
        fill("Duration", "40");
        fill("Summon Life", "100");
        save();

        // Neither switch was turned on, so the saved file has no sacrifice or structure members.
        assertEquals(json("""
                {"type": "goety:ritual", "ritual_type": "goety:craft", "craftType": "custom_moon",
                 "result": {"item": "minecraft:gold_ingot", "count": 3}, "activation_item": {"item": "minecraft:ender_pearl"},
                 "ingredients": [{"item": "minecraft:bone"}, {"item": "minecraft:rotten_flesh"}],
                 "soulCost": 7, "duration": 40, "summonLife": 100}"""), read(recipeFile("gold_rite")));
        assertTrue(inGame("goety:gold_rite"));
        assertEquals("Recipe gold_rite saved", lastChat());
        assertTrue(texts().containsAll(List.of("goety:gold_rite", "Output: Gold Ingot")), texts().toString());
    }

    @Test
    void anEmptyIdIsRefused() throws Exception {
        openList();
        click("Add Recipe");
        save();
        assertEquals("The recipe ID must not be empty", lastChat());
        assertEquals(List.of(), files());
        assertEquals(List.of(), rituals());
    }

    @Test
    void editLoadsEveryFieldAndTheSameIdRewritesTheFile() throws Exception {
        ours("moon_rite", FULL);
        edit("moon_rite");
        // The loaded fields lie below the first screen, so the whole form is gathered. §a and §c
        // are Minecraft color codes carried by the switch labels, and are matched literally.
        List<String> shown = formTexts();
        for (String value : List.of("[moon_rite]", "goety:craft", "custom_moon", "Ender Pearl", "Diamond", "[2]", "Sacrifice: §aON",
                "minecraft:raiders", "[Raiders]", "Structure: §aON", "minecraft:village", "[Village]", "[5]", "[20]", "[300]", "Bone", "Gold Ingot")) {
            assertTrue(shown.contains(value), value + " in " + shown);
        }

        fill("Soul Cost", "9");
        save();
        // Saving under the same ID rewrites the one file, so exactly one file and one ritual
        // remain, and the game's recipe has the new soul cost.
        JsonObject expected = json(FULL);
        expected.addProperty("soulCost", 9);
        assertEquals(expected, read(recipeFile("moon_rite")));
        assertEquals(List.of("moon_rite.json"), files());
        assertEquals(1, rituals().size());
        assertEquals(9, rituals().get(0).getSoulCost());
    }

    @Test
    void renameDeletesOurOldFileOrDisablesTheRecipeThatHadNone() throws Exception {
        ours("old", FULL);
        edit("old");
        fill("Recipe ID", "new");
        // When our file existed, a rename moves its content to the new file and removes the old
        // one, both on disk and in the game.
        save();
        assertEquals(List.of("new.json"), files());
        assertEquals(json(FULL), read(recipeFile("new")));
        assertTrue(inGame("goety:new"));
        assertFalse(inGame("goety:old"));

        loaded("goety:theirs", FULL);
        edit("theirs");
        fill("Recipe ID", "mine");
        // A recipe with no file of ours cannot be removed. Its old ID instead gets a file holding
        // a shapeless recipe with no ingredients and an air result, which takes it out of the
        // game.
        save();
        assertEquals(json("{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [], \"result\": {\"item\": \"minecraft:air\"}}"),
                read(recipeFile("theirs")));
        assertEquals(json(FULL), read(recipeFile("mine")));
        assertTrue(inGame("goety:mine"));
        assertFalse(inGame("goety:theirs"));
    }

    @Test
    void deleteAsksFirstThenYesRemovesRecipeAndFileAndCancelKeepsThem() throws Exception {
        ours("doomed", FULL);
        openList();
        // The prompt names the full ID. Cancel leaves both the file and the recipe in place.
        click("Delete");
        assertTrue(texts().contains("Delete recipe goety:doomed?"), texts().toString());
        click("Cancel");
        assertTrue(Files.exists(recipeFile("doomed")));
        assertTrue(inGame("goety:doomed"));

        click("Delete");
        // Yes removes both and returns to the list titled "Ritual Recipes".
        click("Yes");
        assertFalse(Files.exists(recipeFile("doomed")));
        assertFalse(inGame("goety:doomed"));
        assertFalse(texts().contains("goety:doomed"));
        assertTrue(texts().contains("Ritual Recipes"));
    }

    @Test
    void deletingARecipeWithoutOurFileDisablesItInItsOwnNamespace() throws Exception {
        ours("kept", FULL);
        loaded("othermod:kept", FULL);
        openList();
        // Both recipes have the path kept, so the row has to be chosen by its namespace. The air
        // recipe goes under data/othermod/recipes in the pack, and goety:kept's own file is left
        // alone.
        assertTrue(onRow("othermod:kept", "Delete") != null);
        click("Yes");
        assertEquals(json("{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [], \"result\": {\"item\": \"minecraft:air\"}}"),
                read(RecipeExporter.PACK_ROOT.resolve("data/othermod/recipes/kept.json")));
        assertEquals(json(FULL), read(recipeFile("kept")), "goety:kept's file is left alone");
        assertFalse(inGame("othermod:kept"));
        assertTrue(inGame("goety:kept"));
    }

    @Test
    void aRenameWhoseNewFileCannotBeWrittenKeepsTheOldRecipe() throws Exception {
        ours("safe", FULL);
        // A folder at the new file's path makes writing that file fail. The old file and recipe
        // must survive, so nothing of the old recipe is removed before the new file is written.
        Files.createDirectories(recipeFile("blocked"));
        edit("safe");
        fill("Recipe ID", "blocked");
        save();
        assertEquals("The recipe could not be saved", lastChat());
        assertEquals(json(FULL), read(recipeFile("safe")));
        assertTrue(inGame("goety:safe"));
    }

    @Test
    void eachFactorySavesItsOwnFieldsAndEditLoadsThemBack() throws Exception {
        add("summoning");
        pick("Output Item", "dia", "Diamond");
        pick("Ritual Factory", "summon", "goety:summon");
        pick("Entity to Summon", "zom", "Zombie");
        save();
        // Each factory writes only its own members. summon stores a plain entity ID.
        assertEquals(defaults("goety:summon", ", \"entity_to_summon\": \"minecraft:zombie\""), read(recipeFile("summoning")));
        edit("summoning");
        assertTrue(formTexts().containsAll(List.of("goety:summon", "Zombie")));

        add("converting");
        pick("Ritual Factory", "convert", "goety:convert");
        pick("Entity Tag to Convert", "", "minecraft:zombies");
        fill("Convert Display Name", "Zombies");
        pick("Convert Into", "skel", "Skeleton");
        save();
        // convert stores its source as a tag with a display name, and its target as a plain ID.
        assertEquals(defaults("goety:convert", ", \"entity_to_convert\": {\"tag\": \"minecraft:zombies\", \"display_name\": \"Zombies\"},"
                + " \"entity_to_convert_into\": \"minecraft:skeleton\""), read(recipeFile("converting")));
        edit("converting");
        assertTrue(formTexts().containsAll(List.of("goety:convert", "minecraft:zombies", "[Zombies]", "Skeleton")));

        add("enchanting");
        pick("Ritual Factory", "enchant", "goety:enchant");
        pick("Enchantment", "sharp", "Sharpness");
        fill("XP Level Cost", "5");
        save();
        // The XP level cost is written as a number, not as the text of the field.
        assertEquals(defaults("goety:enchant", ", \"enchantment\": \"minecraft:sharpness\", \"xpLevelCost\": 5"), read(recipeFile("enchanting")));
        edit("enchanting");
        assertTrue(formTexts().containsAll(List.of("goety:enchant", "Sharpness", "[5]")));

        add("locating");
        pick("Ritual Factory", "locate", "goety:locate");
        pick("Structure Tag", "", "minecraft:ocean_ruin");
        fill("Structure Display Name", "Ruin");
        save();
        assertEquals(defaults("goety:locate", ", \"structure_to_locate\": {\"tag\": \"minecraft:ocean_ruin\", \"display_name\": \"Ruin\"}"),
                read(recipeFile("locating")));
        edit("locating");
        List<String> shown = formTexts();
        assertTrue(shown.containsAll(List.of("goety:locate", "minecraft:ocean_ruin", "[Ruin]")));
        // The structure comes from locate's own Structure Tag field, so no Structure switch is
        // drawn for this factory.
        assertFalse(shown.contains("Structure: §cOFF"), "no structure condition for locate");
    }

    @Test
    void sacrificeAndStructureSwitchesShowTheirFieldsWhenOnAndWriteNothingWhenOff() throws Exception {
        add("guarded");
        // A null label finds the switch anywhere on the form. Switches start off, and turning one
        // on shows its tag and display name fields.
        clickOnRow(null, "Sacrifice: §cOFF");
        pick("Sacrifice Entity Tag", "", "minecraft:raiders");
        fill("Sacrifice Display Name", "Raiders");
        clickOnRow(null, "Structure: §cOFF");
        pick("Structure Tag", "", "minecraft:mineshaft");
        fill("Structure Display Name", "Mineshaft");
        save();
        assertEquals(defaults("goety:craft", ", \"entity_to_sacrifice\": {\"tag\": \"minecraft:raiders\", \"display_name\": \"Raiders\"},"
                + " \"structure_to_locate\": {\"tag\": \"minecraft:mineshaft\", \"display_name\": \"Mineshaft\"}"), read(recipeFile("guarded")));

        add("open");
        clickOnRow(null, "Sacrifice: §cOFF");
        pick("Sacrifice Entity Tag", "", "minecraft:raiders");
        clickOnRow(null, "Structure: §cOFF");
        pick("Structure Tag", "", "minecraft:mineshaft");
        // Turning both switches off after picking tags hides their fields, and the picked tags are
        // not saved.
        clickOnRow(null, "Sacrifice: §aON");
        clickOnRow(null, "Structure: §aON");
        List<String> shown = formTexts();
        assertFalse(shown.contains("Sacrifice Entity Tag") || shown.contains("Structure Tag"), shown.toString());
        save();
        assertEquals(defaults("goety:craft", ""), read(recipeFile("open")));
    }
}
