/*
 * Stores custom Goety ritual types as JSON files in a config folder and turns them back into
 * CustomRitualType objects. loadAll parses each *.json file there, builds its block requirements
 * and puts the type into RitualType.RITUAL_TYPE_LIST. loadAllTypes parses the same files into a
 * returned list, but it skips blocks and registers nothing. saveRitualType and deleteRitualType
 * write or remove one file named after the type and leave RITUAL_TYPE_LIST alone, so a change
 * reaches it only through a later loadAll. A broken file is logged and skipped without stopping
 * the others.
 */
package com.calledex.visual_recipe_edit_goety.ritual;

import com.Polarice3.Goety.api.ritual.RitualType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class RitualTypeLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * All four methods use this folder. Files are saved as <name>.json, but loading takes the name
     * from the JSON itself, not from the file name.
     */
    public static final Path TYPES_DIR = FMLPaths.CONFIGDIR.get().resolve("visual_recipe_edit_goety/ritual_types");

    public static void loadAll() {
        // A missing folder means there are no custom types, and nothing is logged.
        if (!Files.exists(TYPES_DIR)) return;

        // Only *.json entries are read, in whatever order the directory stream yields, so the
        // order of registration is not fixed.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(TYPES_DIR, "*.json")) {
            for (Path file : stream) {
                try {
                    String content = Files.readString(file);
                    JsonObject json = JsonParser.parseString(content).getAsJsonObject();

                    // name is the only required field: if it is missing, get returns null, the
                    // call throws, and the catch below skips this file. Every other field has a
                    // default: icon "minecraft:barrier", an empty sound, colour 0xFFFFFF, no night
                    // or weather rule, and minY -64.
                    String name = json.get("name").getAsString();
                    String iconItem = json.has("icon") ? json.get("icon").getAsString() : "minecraft:barrier";
                    String finishSound = json.has("finishSound") ? json.get("finishSound").getAsString() : "";
                    int color = json.has("color") ? json.get("color").getAsInt() : 0xFFFFFF;
                    boolean requireNight = json.has("requireNight") && json.get("requireNight").getAsBoolean();
                    boolean requireRain = json.has("requireRain") && json.get("requireRain").getAsBoolean();
                    boolean requireThunder = json.has("requireThunder") && json.get("requireThunder").getAsBoolean();
                    int minY = json.has("minY") ? json.get("minY").getAsInt() : -64;

                    // If the id gives no ResourceLocation, or m_41619_ is true for the looked-up
                    // stack, a stack of Items.f_42127_ is used, so the type gets an icon stack in
                    // every case.
                    ResourceLocation rl = ResourceLocation.m_135820_(iconItem);
                    ItemStack icon = rl != null
                            ? new ItemStack(ForgeRegistries.ITEMS.getValue(rl))
                            : new ItemStack(Items.f_42127_);
                    if (icon.m_41619_()) icon = new ItemStack(Items.f_42127_);

                    // This stays null when the JSON has no blocks array, which is how
                    // saveRitualType writes an empty block list. The LinkedHashMap keeps the
                    // file's entry order.
                    Map<Predicate<BlockState>, Integer> blockMap = null;
                    if (json.has("blocks")) {
                        JsonArray blocksArray = json.getAsJsonArray("blocks");
                        blockMap = new LinkedHashMap<>();
                        for (JsonElement element : blocksArray) {
                            String entry = element.getAsString();
                            // Each entry is "<count>x <block id>", split only at the first x. For
                            // example, "3x minecraft:oxidized_copper" gives count 3 and id
                            // minecraft:oxidized_copper, even though the id has its own x. An
                            // entry with no x, or a count that is not an integer, throws and drops
                            // the whole file, not just that entry.
                            String[] parts = entry.split("x", 2);
                            int count = Integer.parseInt(parts[0].trim());
                            String blockId = parts[1].trim();
                            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(blockId));
                            // Requiring containsKey as well as a non-null block skips ids that are
                            // not registered, silently, instead of mapping them to whatever
                            // getValue returned.
                            if (block != null && ForgeRegistries.BLOCKS.containsKey(ResourceLocation.m_135820_(blockId))) {
                                // Each entry gets a new predicate object as its key, so listing
                                // the same block twice adds a second entry instead of overwriting
                                // the count.
                                blockMap.put(blockState -> blockState.m_60713_(block), count);
                            }
                        }
                    }

                    CustomRitualType type = new CustomRitualType(name, icon, finishSound, color, requireNight, requireRain, requireThunder, minY, blockMap);
                    RitualType.RITUAL_TYPE_LIST.put(type.getName(), type);
                    LOGGER.info("Loaded custom ritual type: {} (registered as {})", name, type.getName());
                } catch (Exception e) {
                    // Catches any failure in this one file, such as a parse error or a bad block
                    // entry, so the loop goes on to the next file.
                    LOGGER.error("Failed to load custom ritual type from {}", file, e);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to scan ritual types directory", e);
        }
    }

    /**
     * Writes one type to <name>.json, replacing that file's earlier content. It returns false only
     * when creating the folder or writing fails. Block strings are stored as given, so they must
     * use the "<count>x <id>" form that loadAll parses.
     */
    public static boolean saveRitualType(String name, String icon, String finishSound, int color,
                                       boolean requireNight, boolean requireRain, boolean requireThunder,
                                       int minY, List<String> blocks) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("icon", icon);
        json.addProperty("finishSound", finishSound);
        json.addProperty("color", color);
        json.addProperty("requireNight", requireNight);
        json.addProperty("requireRain", requireRain);
        json.addProperty("requireThunder", requireThunder);
        json.addProperty("minY", minY);
        // A null or empty list leaves out the blocks key, which loadAll reads back as a null block
        // map.
        if (blocks != null && !blocks.isEmpty()) {
            JsonArray blocksArray = new JsonArray();
            for (String block : blocks) blocksArray.add(block);
            json.add("blocks", blocksArray);
        }

        try {
            Files.createDirectories(TYPES_DIR);
            Path file = TYPES_DIR.resolve(name + ".json");
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Files.writeString(file, gson.toJson(json), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed to save custom ritual type", e);
            return false;
        }
    }

    /**
     * Returns true only if the file existed and was removed; a missing file gives false and logs
     * nothing. RITUAL_TYPE_LIST is not touched here.
     */
    public static boolean deleteRitualType(String name) {
        Path file = TYPES_DIR.resolve(name + ".json");
        try {
            return Files.deleteIfExists(file);
        } catch (IOException e) {
            LOGGER.error("Failed to delete custom ritual type", e);
            return false;
        }
    }

    /**
     * Uses the same fields and defaults as loadAll but passes null for blocks and registers
     * nothing. The returned list is empty when the folder is missing, and bad files are logged and
     * left out.
     */
    public static List<CustomRitualType> loadAllTypes() {
        List<CustomRitualType> types = new ArrayList<>();
        if (!Files.exists(TYPES_DIR)) return types;

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(TYPES_DIR, "*.json")) {
            for (Path file : stream) {
                try {
                    String content = Files.readString(file);
                    JsonObject json = JsonParser.parseString(content).getAsJsonObject();

                    String name = json.get("name").getAsString();
                    String iconItem = json.has("icon") ? json.get("icon").getAsString() : "minecraft:barrier";
                    String finishSound = json.has("finishSound") ? json.get("finishSound").getAsString() : "";
                    int color = json.has("color") ? json.get("color").getAsInt() : 0xFFFFFF;
                    boolean requireNight = json.has("requireNight") && json.get("requireNight").getAsBoolean();
                    boolean requireRain = json.has("requireRain") && json.get("requireRain").getAsBoolean();
                    boolean requireThunder = json.has("requireThunder") && json.get("requireThunder").getAsBoolean();
                    int minY = json.has("minY") ? json.get("minY").getAsInt() : -64;

                    ResourceLocation rl = ResourceLocation.m_135820_(iconItem);
                    ItemStack icon = rl != null
                            ? new ItemStack(ForgeRegistries.ITEMS.getValue(rl))
                            : new ItemStack(Items.f_42127_);
                    if (icon.m_41619_()) icon = new ItemStack(Items.f_42127_);

                    types.add(new CustomRitualType(name, icon, finishSound, color, requireNight, requireRain, requireThunder, minY, null));
                } catch (Exception e) {
                    LOGGER.error("Failed to read ritual type {}", file, e);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to list ritual types", e);
        }
        return types;
    }
}
