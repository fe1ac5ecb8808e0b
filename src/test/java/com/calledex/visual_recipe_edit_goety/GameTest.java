/*
 * Shared base for the GUI tests: the game is booted once per JVM, every test starts from a cleared
 * config folder, recipe list, type list and chat, and the helpers turn text-based clicks into the
 * indexed "click N" lines that Main.handle reads. Each helper calls Main.render() first, so it
 * acts on the layout of the current screen. File and recipe helpers read what the editors write to
 * the pack folder and to the recipe manager.
 */
package com.calledex.visual_recipe_edit_goety;

import com.Polarice3.Goety.api.ritual.RitualType;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Boots the stand-in client once, as its start does, and plays the player through the start's input lines. */
public abstract class GameTest {
    protected static final Minecraft MC = Minecraft.m_91087_();
    /**
     * Together with the synchronized boot(), this keeps Main.boot() from running twice when
     * several test classes share the JVM.
     */
    private static boolean booted;

    @BeforeAll
    static synchronized void boot() throws Exception {
        if (!booted) Main.boot();
        booted = true;
    }

    @BeforeEach
    void newGame() throws IOException {
        // The walk lists parent folders before their contents, so reverse order deletes files
        // first and each folder is empty when its turn comes.
        Path config = FMLPaths.CONFIGDIR.get().resolve(VisualRecipeEditGoety.MODID);
        if (Files.exists(config)) {
            try (Stream<Path> files = Files.walk(config)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
        // Passes an empty list to m_44024_, the same call loaded() uses to write back the whole
        // recipe list, so recipes from an earlier test don't leak in.
        MC.f_91073_.m_7465_().m_44024_(List.of());
        RitualType.RITUAL_TYPE_LIST.clear();
        MC.f_91074_.messages.clear();
        MC.m_91152_(null);
    }

    /** Lines of the player's input, each after the screen is drawn, as the start reads them. */
    protected static void input(String... lines) throws Exception {
        // Rendering before each line means a click index or key always applies to the screen as it
        // is drawn now.
        for (String line : lines) {
            Main.render();
            Main.handle(line);
        }
    }

    /** Clicks the nth string drawn with this text (0 is the first). */
    protected static void click(String text, int nth) throws Exception {
        List<DrawnString> drawn = Main.render();
        for (int i = 0; i < drawn.size(); i++) {
            // Thanks to the short-circuit, nth is only decremented on a matching text; with nth 1,
            // the first match takes it to 0 and the second match is clicked.
            if (drawn.get(i).text().equals(text) && nth-- == 0) {
                Main.handle("click " + i);
                return;
            }
        }
        // The failure message includes everything drawn, so a mismatch shows what the screen
        // actually held.
        throw new AssertionError("'" + text + "' is not drawn: " + texts());
    }

    protected static void click(String... texts) throws Exception {
        // Clicks in order with nth 0, rendering afresh each time, so each text is looked up on the
        // screen the previous click opened.
        for (String text : texts) click(text, 0);
    }

    protected static List<String> texts() {
        return Main.render().stream().map(DrawnString::text).toList();
    }

    protected static String lastChat() {
        List<Component> messages = MC.f_91074_.messages;
        // Returns "" rather than throwing when the player has no messages.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    protected static Path recipeFile(String path) {
        // For example, recipeFile("gold") resolves to PACK_ROOT/data/goety/recipes/gold.json.
        return RecipeExporter.PACK_ROOT.resolve("data/goety/recipes/" + path + ".json");
    }

    protected static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** A recipe the game loaded from some pack, read by the serializer its type names. */
    protected static Recipe<?> loaded(String id, String json) {
        // The serializer is chosen by the JSON's "type" field, and m_6729_ is given the recipe id
        // and the parsed object.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        Recipe<?> recipe = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(object.get("type").getAsString()))
                .m_6729_(new ResourceLocation(id), object);
        // The current recipes are copied, the new one is appended and the full list is written
        // back, so recipes loaded earlier stay.
        List<Recipe<?>> all = new ArrayList<>(MC.f_91073_.m_7465_().m_44051_());
        all.add(recipe);
        MC.f_91073_.m_7465_().m_44024_(all);
        return recipe;
    }

    protected static boolean inGame(String id) {
        // Matches on the full id text, e.g. "goety:gold", so a bare "gold" never matches.
        return MC.f_91073_.m_7465_().m_44051_().stream().anyMatch(recipe -> recipe.m_6423_().toString().equals(id));
    }
}
