// Stand-in for Minecraft 1.20.1's client start, written for Visual Recipe Edit Goety: boots the game with the
// mods on the classpath as Forge does, joins a world, then reads a player's keyboard and mouse from standard
// input, one line at a time, and prints what the current screen draws after each line.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class Main {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static List<DrawnString> drawn = List.of();

    public static void main(String[] args) throws Exception {
        boot();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                handle(line.trim());
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            render();
        }
    }

    /** Starts the game: registries, mods, packs and their recipes, server start, the world, client commands. */
    public static void boot() throws Exception {
        LOGGER.info("Game dir {}", FMLPaths.GAMEDIR.get());
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        Bootstrap.m_135870_();
        // Mods are built one by one on this thread, in class-name order; Forge builds them in
        // parallel, ordered by their declared dependencies.
        for (Class<?> mod : findMods()) {
            LOGGER.info("Constructing mod {}", mod.getAnnotation(Mod.class).value());
            mod.getConstructor().newInstance();
        }

        // This method posts only pack-finder events to the mod bus; Forge also posts registry and
        // setup events there.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Pack> dataPacks = new ArrayList<>();
        List<Pack> resourcePacks = new ArrayList<>();
        // Only packs that mods add through this event are read; the game also loads vanilla data,
        // all mods' own data and the world's datapacks.
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.m_7686_(dataPacks::add)));
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.m_7686_(resourcePacks::add)));
        dataPacks.sort(Comparator.comparing(pack -> pack.m_10451_() == Pack.Position.TOP));
        dataPacks.forEach(pack -> LOGGER.info("Data pack {} ({}) on {}", pack.m_10446_(), pack.m_10429_().getString(), pack.m_10451_()));
        LOGGER.info("{} resource packs offered", resourcePacks.size());
        RecipeManager recipes = new RecipeManager();
        recipes.m_44024_(loadRecipes(dataPacks));

        MinecraftForge.EVENT_BUS.post(new AddReloadListenerEvent());
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());

        RegistryAccess registries = new RegistryAccess(Map.of(
                Registries.f_256939_, new MappedRegistry<>(Registries.f_256939_, "minecraft:skeletons", "minecraft:raiders", "minecraft:zombies"),
                Registries.f_256944_, new MappedRegistry<>(Registries.f_256944_, "minecraft:village", "minecraft:ocean_ruin", "minecraft:mineshaft")));
        Minecraft.m_91087_().joinWorld(new ClientLevel(recipes, registries), new LocalPlayer(), new ClientPacketListener(registries));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(COMMANDS));
    }

    /** The classes marked with @Mod in each mod folder (one with a META-INF/mods.toml) on the classpath, in name order. */
    private static List<Class<?>> findMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        List<Class<?>> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            // Only mods in folders are found; a mod packed in a jar is skipped, though Forge loads
            // those.
            if (!url.getProtocol().equals("file")) continue;
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                    if (type.isAnnotationPresent(Mod.class)) mods.add(type);
                }
            }
        }
        return mods;
    }

    /** Each data/<namespace>/recipes/**.json of the packs, a higher pack's file in place of a lower one's, read by the serializer its type names. */
    private static List<Recipe<?>> loadRecipes(List<Pack> packs) {
        Map<ResourceLocation, Path> files = new LinkedHashMap<>();
        for (Pack pack : packs) {
            PackResources resources = pack.m_10445_();
            for (String namespace : resources.m_5698_(PackType.SERVER_DATA)) {
                resources.m_8031_(PackType.SERVER_DATA, namespace, "recipes", (file, path) -> {
                    String name = file.m_135815_();
                    if (name.endsWith(".json")) {
                        files.put(new ResourceLocation(namespace, name.substring("recipes/".length(), name.length() - ".json".length())), path);
                    }
                });
            }
        }
        List<Recipe<?>> recipes = new ArrayList<>();
        files.forEach((id, path) -> {
            try {
                JsonObject json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
                // A type with no registered serializer is dropped silently, where the game logs it
                // as a parsing error; Forge's conditions key is not checked.
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (serializer != null) recipes.add(serializer.m_6729_(id, json));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
        LOGGER.info("Loaded {} recipes", recipes.size());
        return recipes;
    }

    /** One line of the player's input: a /command, or a click, typed text, key or scroll on the current screen. */
    public static void handle(String line) throws CommandSyntaxException {
        if (line.startsWith("/")) {
            COMMANDS.execute(line.substring(1), new CommandSourceStack());
            return;
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        String[] words = line.split(" ");
        if (screen == null) throw new IllegalStateException("no screen is open");
        switch (words[0]) {
            case "click" -> screen.m_6375_(at(words[1]).x(), at(words[1]).y(), 0);
            case "type" -> line.substring("type ".length()).chars().forEach(c -> screen.m_5534_((char) c, 0));
            case "key" -> screen.m_7933_(Integer.parseInt(words[1]), 0, 0);
            case "scroll" -> screen.m_6050_(at(words[1]).x(), at(words[1]).y(), Double.parseDouble(words[2]));
            default -> throw new IllegalArgumentException("unknown input: " + line);
        }
    }

    /** Drawn string number N of the last render. */
    private static DrawnString at(String number) {
        return drawn.get(Integer.parseInt(number));
    }

    /** Renders the current screen once and prints each string drawn: number, x, y, text. */
    public static List<DrawnString> render() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            drawn = List.of();
            System.out.println("(no screen)");
        } else {
            GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
            // The mouse is given as -1, -1, so no row shows as hovered; the game passes the real
            // pointer.
            screen.m_88315_(graphics, -1, -1, 0);
            drawn = graphics.strings();
            for (int i = 0; i < drawn.size(); i++) {
                System.out.println(i + " " + drawn.get(i).x() + " " + drawn.get(i).y() + " " + drawn.get(i).text());
            }
        }
        System.out.println();
        return drawn;
    }
}
