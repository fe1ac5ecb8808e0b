/*
 * Drives the custom ritual type editor through screen input lines, then checks the JSON it writes,
 * the entry it adds to RitualType.RITUAL_TYPE_LIST and what a registered type does when checked
 * and finished. register() writes a type file and posts ServerStartingEvent, and the type is then
 * looked up under "custom_" plus its name. check() runs Goety's requirement test with a fresh
 * Player and returns either "passes" or the single chat message. GameTest.newGame runs before each
 * test and empties both the config folder and the type list, so every test starts with no types.
 */
package com.calledex.visual_recipe_edit_goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.api.ritual.RitualType;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.Polarice3.Goety.common.ritual.Ritual;
import com.Polarice3.Goety.utils.ServerParticleUtil.GodRay;
import com.calledex.visual_recipe_edit_goety.ritual.RitualTypeLoader;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level.PlayedSound;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Jobs 10 to 12: custom ritual types through the screens, at server start and reload, and during a ritual. */
class CustomRitualTypeTest extends GameTest {
    /**
     * Block state used for every gold block placed in the requirement test; resolved once through
     * block().
     */
    private static final BlockState GOLD = block("gold_block");

    /**
     * An id without a namespace, such as "gold_block", becomes a minecraft: ResourceLocation
     * before the Forge registry lookup.
     */
    private static BlockState block(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)).m_49966_();
    }

    /**
     * The file is named after the bare name, e.g. typeFile("moon") gives TYPES_DIR/moon.json,
     * while the registered key is "custom_moon".
     */
    private static Path typeFile(String name) {
        return RitualTypeLoader.TYPES_DIR.resolve(name + ".json");
    }

    /** Writes ritual_types/<name>.json and starts the server, which registers it. */
    private static IRitualType register(String name, String json) throws Exception {
        // The folder may not exist yet: newGame deletes the config tree, and the empty-name test
        // expects TYPES_DIR to be absent.
        Files.createDirectories(RitualTypeLoader.TYPES_DIR);
        Files.writeString(typeFile(name), json);
        // Posting the event is what loads the file; the lookup below returns null if the name did
        // not register.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        return RitualType.RITUAL_TYPE_LIST.get("custom_" + name);
    }

    /** Goety's check at an altar at (0, y, 0): "passes", or the one message the player got. */
    private static String check(IRitualType type, ServerLevel level, int y) {
        // A new Player per check means the message count covers only this one call.
        Player player = new Player();
        boolean passes = type.getRequirement(new RitualBlockEntity(), player, new BlockPos(0, y, 0), level);
        // A refusal must send exactly one message and a pass none, so a silent refusal or a
        // duplicate message fails here.
        assertEquals(passes ? 0 : 1, player.messages.size());
        return passes ? "passes" : player.messages.get(0).getString();
    }

    /**
     * Sends the "key 259" line `times` times; the calls pass the length of the box's current text,
     * e.g. 6 for "FFFFFF" and 3 for "-64".
     */
    private static void clear(int times) throws Exception {
        for (int i = 0; i < times; i++) input("key 259");
    }

    @Test
    void job10_addThroughTheScreensSavesRegistersListsAndOffersIt_thenEditLoadsItBack() throws Exception {
        input("/vre goety gui");
        click("Custom Ritual Types", "Add Type", "[]");
        input("type moon");
        click("Barrier", "Diamond", "Select Sound", "minecraft:block.bell.use", "[FFFFFF]");
        // Erasing the six characters of the preset FFFFFF and typing 12AB34 gives the colour
        // 0x12AB34, saved as the decimal 1223476.
        clear(6);
        input("type 12AB34");
        // Only Night and Thunder are switched on; Rain stays OFF, which is why requireRain is
        // false in the saved file.
        click("Night: §cOFF", "Thunder: §cOFF");
        input("scroll 0 -10");
        // The box showing -64 is cleared with three presses, and 10 is typed, giving minY 10.
        click("[-64]");
        clear(3);
        input("type 10");
        // Two block rows are added; the first is given Stone, and the next Select after scrolling
        // is given Block of Gold.
        click("Add Block", "Select", "Stone", "Add Block");
        input("scroll 0 -10");
        click("Select", "Block of Gold");
        // The second drawn "[1]" is the gold row's count; it becomes 2, and the first ✕ then
        // removes a row, leaving the single entry "2x minecraft:gold_block".
        click("[1]", 1);
        clear(1);
        input("type 2");
        click("✕", 0);
        input("scroll 0 -10");
        click("Save");

        // Parsed JSON trees are compared, so key order and spacing in the file don't matter; color
        // 1223476 is 0x12AB34.
        assertEquals(JsonParser.parseString("""
                {"name": "moon", "icon": "minecraft:diamond", "finishSound": "minecraft:block.bell.use", "color": 1223476,
                 "requireNight": true, "requireRain": false, "requireThunder": true, "minY": 10,
                 "blocks": ["2x minecraft:gold_block"]}"""), read(typeFile("moon")));
        // Saving registers the type straight away, with no server start in between.
        assertTrue(RitualType.RITUAL_TYPE_LIST.containsKey("custom_moon"));
        assertEquals("Ritual type moon saved", lastChat());
        assertTrue(texts().contains("custom_moon"), "listed");
        input("/vre goety gui");
        click("Ritual", "Add Recipe");
        // The second drawn Select opens the craft type picker, which has to offer the new type
        // alongside Goety's own.
        click("Select", 1);
        assertTrue(texts().contains("custom_moon"), "craft type picker");

        input("/vre goety gui");
        click("Custom Ritual Types", "Edit");
        // The editor reloads the saved file: the colour comes back as hex text in its box and each
        // switch shows its saved state.
        assertTrue(texts().containsAll(List.of("Edit Ritual Type", "[moon]", "Diamond", "minecraft:block.bell.use", "[12AB34]",
                "Night: §aON", "Rain: §cOFF", "Thunder: §aON")), texts().toString());
        // The §a■ preset replaces the colour with 0x55FF55, as the saved file shows below; Night
        // goes OFF and Rain goes ON.
        click("§a■", "Night: §aON", "Rain: §cOFF");
        input("scroll 0 -10");
        assertTrue(texts().containsAll(List.of("[10]", "Block of Gold", "[2]")), texts().toString());
        input("scroll 0 -10");
        click("Save");
        var saved = read(typeFile("moon"));
        assertEquals(List.of(0x55FF55, false, true, true, "[\"2x minecraft:gold_block\"]"), List.of(saved.get("color").getAsInt(),
                saved.get("requireNight").getAsBoolean(), saved.get("requireRain").getAsBoolean(), saved.get("requireThunder").getAsBoolean(),
                saved.get("blocks").toString()), "preset button, switches, blocks kept");
        // Save returns to the list screen, so Edit can be clicked again without reopening the
        // menu.
        click("Edit");
        assertTrue(texts().containsAll(List.of("[55FF55]", "Night: §cOFF", "Rain: §aON", "Thunder: §aON")), texts().toString());
    }

    @Test
    void job10_anEmptyNameIsRefusedAndNothingIsWritten() throws Exception {
        input("/vre goety gui");
        click("Custom Ritual Types", "Add Type");
        input("scroll 0 -10");
        click("Save");
        assertEquals("The name must not be empty", lastChat());
        // A refused save must not even create the types folder.
        assertFalse(Files.exists(RitualTypeLoader.TYPES_DIR));
        assertTrue(RitualType.RITUAL_TYPE_LIST.isEmpty());
    }

    @Test
    void job10_deleteRemovesTheFileTheEditorWroteAndTheTypeFromTheList() throws Exception {
        // The file is written directly rather than through the editor, yet Delete still removes
        // it.
        register("moon", "{\"name\": \"moon\"}");
        input("/vre goety gui");
        click("Custom Ritual Types", "Delete");
        assertFalse(Files.exists(typeFile("moon")));
        assertFalse(texts().contains("custom_moon"));
    }

    /**
     * Both the start event and the reload event must register every file in the folder.
     */
    @ParameterizedTest
    @ValueSource(classes = {ServerStartingEvent.class, AddReloadListenerEvent.class})
    void job11_typeFilesAreRegisteredWithTheirBlocks(Class<? extends Event> event) throws Exception {
        Files.createDirectories(RitualTypeLoader.TYPES_DIR);
        Files.writeString(typeFile("dark"), "{\"name\": \"dark\", \"blocks\": [\"3x minecraft:obsidian\"]}");
        Files.writeString(typeFile("sun"), "{\"name\": \"sun\"}");
        // Each event class is built through its no-argument constructor.
        MinecraftForge.EVENT_BUS.post(event.getConstructor().newInstance());

        assertTrue(RitualType.RITUAL_TYPE_LIST.containsKey("custom_sun"));
        ServerLevel level = new ServerLevel();
        level.m_46597_(new BlockPos(1, 0, 0), block("obsidian"));
        level.m_46597_(new BlockPos(2, 0, 0), block("obsidian"));
        IRitualType dark = RitualType.RITUAL_TYPE_LIST.get("custom_dark");
        // Two obsidian positions fall short of the "3x" count, so the check refuses; adding a
        // third at the same height makes it pass.
        assertEquals("The blocks this ritual needs are not nearby", check(dark, level, 0));
        level.m_46597_(new BlockPos(3, 0, 0), block("obsidian"));
        assertEquals("passes", check(dark, level, 0));
    }

    @Test
    void job12_eachRequirementRefusesWithItsMessageAndPassesWhenMet() throws Exception {
        // A type that sets every requirement: night, rain, thunder, minY 10 and two gold blocks.
        IRitualType all = register("all", """
                {"name": "all", "requireNight": true, "requireRain": true, "requireThunder": true, "minY": 10,
                 "blocks": ["2x minecraft:gold_block"]}""");
        ServerLevel level = new ServerLevel();
        // A type with no requirement passes even at Y -60 in a level where nothing has been set.
        assertEquals("passes", check(register("plain", "{\"name\": \"plain\"}"), level, -60), "no requirement set");

        // Each of these three values is later changed on its own to bring up the night, rain or
        // thunder message, so together they satisfy all three conditions.
        level.m_8615_(13000);
        level.m_46734_(1);
        level.m_46707_(1);
        // Gold at exactly RANGE on x is in reach, but at RANGE + 1 on z it is not, so only one of
        // the two needed blocks counts.
        level.m_46597_(new BlockPos(Ritual.RANGE, 10, 0), GOLD);
        level.m_46597_(new BlockPos(0, 10, -Ritual.RANGE - 1), GOLD);
        assertEquals("The blocks this ritual needs are not nearby", check(all, level, 10));
        // A block at RANGE on both x and z counts, which makes two and the check passes; the reach
        // is inclusive up to RANGE on each axis.
        level.m_46597_(new BlockPos(-Ritual.RANGE, 10, Ritual.RANGE), GOLD);
        assertEquals("passes", check(all, level, 10));

        // Night runs from 13000 to 23000 inclusive: 12999 and 23001 refuse, and so does 36999,
        // since time is taken within a 24000-tick day.
        for (long time : new long[] {12999, 23001, 24000 + 12999}) {
            level.m_8615_(time);
            assertEquals("This ritual can only be done at night", check(all, level, 10), "time " + time);
        }
        // Both ends of the window pass, including 37000, which falls at 13000 in the second day.
        for (long time : new long[] {23000, 24000 + 13000}) {
            level.m_8615_(time);
            assertEquals("passes", check(all, level, 10), "time " + time);
        }
        // Each condition is switched off alone and then restored, so each message is shown to come
        // from its own requirement.
        level.m_46734_(0);
        assertEquals("This ritual can only be done in the rain", check(all, level, 10));
        level.m_46734_(1);
        level.m_46707_(0);
        assertEquals("This ritual can only be done in a thunderstorm", check(all, level, 10));
        level.m_46707_(1);
        // Y 9 is one below minY 10 and refuses; Y 10 passed above, so the limit is inclusive.
        assertEquals("This ritual can only be done at Y 10 or above", check(all, level, 9));
    }

    @Test
    void job12_theFinishSendsAGodRayInItsColourAndPlaysItsSound() throws Exception {
        // Colour 1223476 is 0x12AB34, split below into the bytes 0x12, 0xAB and 0x34.
        IRitualType bell = register("bell", "{\"name\": \"bell\", \"color\": 1223476, \"finishSound\": \"minecraft:block.bell.use\"}");
        ServerLevel level = new ServerLevel();
        BlockPos altar = new BlockPos(3, -5, 7);
        bell.sendFinishRay(level, altar, new DarkAltarBlockEntity(), new Player(), ItemStack.f_41583_);
        bell.onFinishRitual(level, altar, new DarkAltarBlockEntity(), new Player(), ItemStack.f_41583_);

        GodRay ray = (GodRay) level.sentParticles.get(0);
        // Exactly one ray is sent, at the centre of the altar block: (3, -5, 7) plus 0.5 on each
        // axis gives (3.5, -4.5, 7.5).
        assertEquals(List.of(1, 3.5, -4.5, 7.5), List.of(level.sentParticles.size(), ray.x(), ray.y(), ray.z()));
        // Each colour channel is its byte divided by 255, e.g. green is 0xAB / 255f = 171 / 255.
        assertEquals(List.of(0x12 / 255f, 0xAB / 255f, 0x34 / 255f), List.of(ray.color().red, ray.color().green, ray.color().blue));
        PlayedSound sound = level.playedSounds.get(0);
        // Exactly one sound plays, at the altar position, with the bell event from the Forge
        // registry and the BLOCKS source.
        assertEquals(List.of(1, altar, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.bell.use")), SoundSource.BLOCKS),
                List.of(level.playedSounds.size(), sound.pos(), sound.sound(), sound.source()));

        ServerLevel silent = new ServerLevel();
        // A type without finishSound must finish without playing any sound at all.
        register("mute", "{\"name\": \"mute\"}").onFinishRitual(silent, altar, new DarkAltarBlockEntity(), new Player(), ItemStack.f_41583_);
        assertTrue(silent.playedSounds.isEmpty());
    }
}
