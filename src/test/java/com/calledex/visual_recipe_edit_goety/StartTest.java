/*
 * Starts net.minecraft.client.main.Main as its own Java process, with a fresh game folder and the
 * test class path. It sends commands through standard input, then checks the merged output lines
 * and the folders the run leaves behind. The tests cover the data pack the program offers, the
 * ritual type it loads, the recipe folder it creates and the command's menus. drawn recognises a
 * drawn string as a line of three integers followed by the text.
 */
package com.calledex.visual_recipe_edit_goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 3, through the stand-in client's start run as the program it is. */
class StartTest {
    /**
     * JUnit gives each test its own empty folder, so config and recipe files do not carry over
     * between runs.
     */
    @TempDir
    Path gameDir;

    private List<String> start(String input) throws IOException, InterruptedException {
        // Uses the java binary of the JVM running the tests, and the class path that Maven
        // Surefire puts in surefire.test.class.path.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("surefire.test.class.path"), "-Dminecraft.gameDir=" + gameDir,
                "net.minecraft.client.main.Main").redirectErrorStream(true).start();
        game.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Every command is written at once, then standard input is closed, so the program sees the
        // end of its input.
        game.getOutputStream().close();
        // Output is read in full before waitFor, so a full pipe cannot stall the child;
        // redirectErrorStream merges error output into it.
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), output);
        // \R splits on any line break, \r\n included.
        return Arrays.asList(output.split("\\R"));
    }

    private static boolean drawn(List<String> output, String text) {
        // The whole line must match; quoting the text keeps characters such as a colon or
        // parenthesis literal. For example, "0 10 -4 Output: Diamond" counts as drawing "Output:
        // Diamond".
        return output.stream().anyMatch(line -> line.matches("\\d+ -?\\d+ -?\\d+ " + java.util.regex.Pattern.quote(text)));
    }

    @Test
    void job1_loadHooksThePackFinderTheServerHandlersAndTheClientCommand() throws Exception {
        Path types = gameDir.resolve("config/visual_recipe_edit_goety/ritual_types");
        Files.createDirectories(types);
        // A ritual type named moon, which the server start is expected to report as registered
        // under custom_moon.
        Files.writeString(types.resolve("moon.json"), "{\"name\": \"moon\", \"requireNight\": true}");

        List<String> output = start("/vre goety gui\n");

        assertTrue(output.stream().anyMatch(line -> line.contains("Data pack visual_recipe_edit_goety:custom_ritual_recipes")), "pack finder");
        assertTrue(output.stream().anyMatch(line -> line.contains("Loaded custom ritual type: moon (registered as custom_moon)")), "server start");
        assertTrue(drawn(output, "Visual Recipe Edit Goety"), "client command");
    }

    @Test
    void job2_theCustomRecipePackIsCreatedOnTopAndItsRecipesLoad() throws Exception {
        Path recipes = gameDir.resolve("config/visual_recipe_edit_goety/rituals/data/goety/recipes");
        Files.createDirectories(recipes);
        Files.writeString(recipes.resolve("bone_to_diamond.json"), """
                {"type": "goety:ritual", "ritual_type": "goety:craft", "result": {"item": "minecraft:diamond", "count": 2},
                 "activation_item": {"item": "minecraft:blaze_rod"}, "ingredients": [{"item": "minecraft:bone"}],
                 "soulCost": 5, "duration": 20}""");

        // click 1 opens the ritual list, following the menu's draw order; in job3, click 2 opens
        // the brazier list.
        List<String> output = start("/vre goety gui\nclick 1\n");

        assertTrue(output.stream().anyMatch(line -> line.endsWith("Data pack visual_recipe_edit_goety:custom_ritual_recipes (Visual Recipe Edit Goety Custom Recipes) on TOP")));
        // The finder offers a data pack and no resource pack.
        assertTrue(output.stream().anyMatch(line -> line.endsWith("0 resource packs offered")));
        assertTrue(drawn(output, "goety:bone_to_diamond"));
        assertTrue(drawn(output, "Output: Diamond"));
    }

    @Test
    void job2_aNewGameDirGetsTheRecipeFolder() throws Exception {
        // With no input at all, the run alone must create the recipe folder.
        start("");
        assertTrue(Files.isDirectory(gameDir.resolve("config/visual_recipe_edit_goety/rituals/data/goety/recipes")));
    }

    @Test
    void job3_theCommandOpensTheMainMenuAnUnknownOneFailsAndTheClientGoesOn() throws Exception {
        // The unknown command comes first, and the menus that follow show that the client keeps
        // reading commands after the failure. 256 is GLFW's Escape.
        List<String> output = start("/vre goety nothing\n/vre goety gui\nclick 2\nkey 256\n");

        assertTrue(output.contains("Unknown or incomplete command: vre goety nothing"));
        for (String button : List.of("Ritual", "Brazier", "Cursed Infuser", "Soul Absorber", "Brewing Material", "Pulverize", "Custom Ritual Types")) {
            assertTrue(drawn(output, button), button);
        }
        // The main menu title must be drawn after the brazier list, which shows that Escape
        // returned to the menu.
        int list = output.indexOf(output.stream().filter(line -> line.endsWith(" Brazier Recipes")).findFirst().orElseThrow());
        assertTrue(output.subList(list, output.size()).stream().anyMatch(line -> line.endsWith(" Visual Recipe Edit Goety")), "Escape goes back");
    }
}
