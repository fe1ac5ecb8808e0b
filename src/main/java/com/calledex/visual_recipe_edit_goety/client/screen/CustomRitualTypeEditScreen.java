/*
 * Builds a scrollable form for creating or editing a custom ritual type. The form holds a name, an
 * icon item, a finish sound, a color, night/rain/thunder requirements, a minimum Y and a list of
 * block requirements with counts. Every init clears and recreates the widgets, so state that must
 * survive lives in fields, and typed text is read back from the old edit boxes before they are
 * replaced. Only the first init with an existing type seeds values from it and from its JSON file.
 * Each widget's unscrolled y is kept in widgetBaseY, and every render shifts it by scrollOffset
 * and clips to the band between the margins.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.calledex.visual_recipe_edit_goety.client.screen.selection.BlockSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.ItemSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.SoundSelectionScreen;
import com.calledex.visual_recipe_edit_goety.ritual.CustomRitualType;
import com.calledex.visual_recipe_edit_goety.ritual.RitualTypeLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 自定义仪式类型编辑界面 - 所有输入框均带标题，布局统一
 */
public class CustomRitualTypeEditScreen extends Screen {
    private EditBox nameInput;
    private Item selectedIconItem = Items.f_42127_;
    private SoundEvent selectedFinishSound = null;
    private EditBox colorInput;
    private boolean requireNight = false;
    private boolean requireRain = false;
    private boolean requireThunder = false;
    private EditBox minYInput;
    /**
     * Parallel to blockCountInputs: index i of each list describes one requirement row, so every
     * add or remove must touch both lists at the same index. A null entry is a row with no block
     * chosen yet.
     */
    private final List<Block> blockSelections = new ArrayList<>();
    /**
     * These boxes carry each row's count text between rebuilds; init replaces each one with a
     * fresh, positioned and registered box holding the same text.
     */
    private final List<EditBox> blockCountInputs = new ArrayList<>();
    /**
     * Set only by the editing constructor and read only on the first init, so later rebuilds don't
     * overwrite what the user changed.
     */
    private CustomRitualType initialType = null;
    private boolean isFirstLoad = true;
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private int contentBottom = 0;
    /**
     * Unscrolled y of every widget added through createEditBox or addButton; render subtracts
     * scrollOffset from it each frame, so setting a widget's y directly would be undone on the
     * next frame.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new HashMap<>();
    private static final int LABEL_X = 20;
    private static final int FIELD_X = 130;
    private static final int FIELD_WIDTH = 160;
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 4;
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 20;

    public CustomRitualTypeEditScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.add_ritual_type"));
    }

    public CustomRitualTypeEditScreen(CustomRitualType existing) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.edit_ritual_type"));
        this.initialType = existing;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // Widgets from the previous init are gone, so their stored y values are dropped too; the
        // map is refilled as widgets are added below.
        widgetBaseY.clear();

        String savedName = "";
        String savedColor = "FFFFFF";
        String savedMinY = "-64";

        if (isFirstLoad && initialType != null) {
            String displayName = initialType.getName();
            // Stored names carry a seven-character "custom_" prefix; the box shows the bare name
            // and the file lookup uses it, e.g. "custom_blood" becomes "blood" and blood.json is
            // read.
            if (displayName.startsWith("custom_")) displayName = displayName.substring(7);
            savedName = displayName;
            // toHexString drops leading zeros, so 0x00FF00 shows as "FF00"; onSave parses it back
            // to the same value.
            savedColor = Integer.toHexString(initialType.getColor()).toUpperCase();
            savedMinY = String.valueOf(initialType.getMinY());
            ItemStack icon = initialType.getJeiIcon();
            if (!icon.m_41619_()) selectedIconItem = icon.m_41720_();
            ResourceLocation soundId = ResourceLocation.m_135820_(initialType.getFinishSound());
            if (soundId != null) selectedFinishSound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
            requireNight = initialType.isRequireNight();
            requireRain = initialType.isRequireRain();
            requireThunder = initialType.isRequireThunder();
            try {
                // Block requirements come from the type's JSON file, not the type object. Each
                // string is "<count>x <block id>" split at its first "x" only, so "3x
                // minecraft:stone" gives count "3" and id "minecraft:stone". An entry with no "x"
                // makes parts[1] throw, which the catch turns into a stack trace, keeping the rows
                // read before it and skipping the rest.
                JsonObject json = JsonParser.parseString(Files.readString(RitualTypeLoader.TYPES_DIR.resolve(displayName + ".json"))).getAsJsonObject();
                if (json.has("blocks")) {
                    for (JsonElement element : json.getAsJsonArray("blocks")) {
                        String[] parts = element.getAsString().split("x", 2);
                        blockSelections.add(ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(parts[1].trim())));
                        // This box is never shown; it only holds the count text until the row loop
                        // below replaces it.
                        EditBox countBox = new EditBox(this.f_96547_, 0, 0, 30, 20, Component.m_237119_());
                        countBox.m_94144_(parts[0].trim());
                        blockCountInputs.add(countBox);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Later inits (after a toggle, a row change or a return from a selection screen) carry
            // typed text over from the boxes about to be replaced; the null checks cover a first
            // init without an existing type.
            if (nameInput != null) savedName = nameInput.m_94155_();
            if (colorInput != null) savedColor = colorInput.m_94155_();
            if (minYInput != null) savedMinY = minYInput.m_94155_();
        }

        // Each row advances y by ROW_HEIGHT + ROW_SPACING (29), so rows sit at 30, 59, 88 and so
        // on, the same positions render uses for the fixed labels.
        int y = TOP_MARGIN;

        // 1. 名称
        nameInput = createEditBox(FIELD_X, y, FIELD_WIDTH, savedName);
        y += ROW_HEIGHT + ROW_SPACING;

        // 2. 图标选择
        addButton(Button.m_253074_(getSelectText(selectedIconItem), btn ->
                this.f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                    // The selection screen hands back the chosen item and returns to this same
                    // instance, whose next init keeps the field and reads back the typed text.
                    selectedIconItem = item;
                    this.f_96541_.m_91152_(this);
                }))).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // 3. 完成音效
        String soundName = selectedFinishSound != null ?
                ForgeRegistries.SOUND_EVENTS.getKey(selectedFinishSound).toString() :
                Component.m_237115_("gui.visual_recipe_edit_goety.select_sound").getString();
        addButton(Button.m_253074_(Component.m_237113_(soundName), btn ->
                this.f_96541_.m_91152_(new SoundSelectionScreen(sound -> {
                    selectedFinishSound = sound;
                    this.f_96541_.m_91152_(this);
                }))).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // 4. 颜色
        colorInput = createEditBox(FIELD_X, y, 60, savedColor);
        // Five 20-pixel preset swatches start 65 pixels right of the 60-wide color box, 22 apart;
        // each only replaces the box text, so no rebuild is needed.
        int btnX = FIELD_X + 65;
        addButton(Button.m_253074_(Component.m_237113_("§c■"), btn -> colorInput.m_94144_("FF5555"))
                .m_252794_(btnX, y).m_253046_(20,20).m_253136_(), y);
        addButton(Button.m_253074_(Component.m_237113_("§a■"), btn -> colorInput.m_94144_("55FF55"))
                .m_252794_(btnX + 22, y).m_253046_(20,20).m_253136_(), y);
        addButton(Button.m_253074_(Component.m_237113_("§b■"), btn -> colorInput.m_94144_("55FFFF"))
                .m_252794_(btnX + 44, y).m_253046_(20,20).m_253136_(), y);
        addButton(Button.m_253074_(Component.m_237113_("§e■"), btn -> colorInput.m_94144_("FFFF55"))
                .m_252794_(btnX + 66, y).m_253046_(20,20).m_253136_(), y);
        addButton(Button.m_253074_(Component.m_237113_("§f■"), btn -> colorInput.m_94144_("FFFFFF"))
                .m_252794_(btnX + 88, y).m_253046_(20,20).m_253136_(), y);
        // Each condition toggle below flips its flag and rebuilds the widgets, because its ON/OFF
        // text is fixed when the button is created.
        y += ROW_HEIGHT + ROW_SPACING;

        // 5-7 开关
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.require_night")
                        .m_130946_(": ").m_7220_(requireNight ? Component.m_237113_("§aON") : Component.m_237113_("§cOFF")),
                btn -> { requireNight = !requireNight; m_232761_(); }).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH,20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.require_rain")
                        .m_130946_(": ").m_7220_(requireRain ? Component.m_237113_("§aON") : Component.m_237113_("§cOFF")),
                btn -> { requireRain = !requireRain; m_232761_(); }).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH,20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.require_thunder")
                        .m_130946_(": ").m_7220_(requireThunder ? Component.m_237113_("§aON") : Component.m_237113_("§cOFF")),
                btn -> { requireThunder = !requireThunder; m_232761_(); }).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH,20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // 8. 最小Y坐标
        minYInput = createEditBox(FIELD_X, y, 60, savedMinY);
        y += ROW_HEIGHT + ROW_SPACING;

        // 9. 方块需求组
        for (int i = 0; i < blockSelections.size(); i++) {
            final int idx = i;
            Block selectedBlock = blockSelections.get(i);
            Component blockName = selectedBlock != null ? selectedBlock.m_49954_() : Component.m_237115_("gui.select");
            addButton(Button.m_253074_(blockName, btn ->
                    this.f_96541_.m_91152_(new BlockSelectionScreen(block -> {
                        blockSelections.set(idx, block);
                        this.f_96541_.m_91152_(this);
                    }))).m_252794_(FIELD_X, y).m_253046_(100,20).m_253136_(), y);

            // Takes the text from the box stored at this index and puts the new visible box in its
            // place.
            EditBox countBox = createEditBox(FIELD_X + 105, y, 30, blockCountInputs.get(idx).m_94155_());
            blockCountInputs.set(idx, countBox);

            addButton(Button.m_253074_(Component.m_237113_("✕"), btn -> {
                // Removing at the same index from both lists keeps them aligned; the rebuild then
                // moves later rows up one step.
                blockSelections.remove(idx);
                blockCountInputs.remove(idx);
                m_232761_();
            }).m_252794_(FIELD_X + 140, y).m_253046_(20,20).m_253136_(), y);

            y += ROW_HEIGHT + ROW_SPACING;
        }

        // 添加方块需求按钮
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.add_block_requirement"), btn -> {
            // A new row starts with no block, shown as the generic select text, and count "1";
            // onSave skips rows whose block is still null.
            blockSelections.add(null);
            EditBox countBox = new EditBox(this.f_96547_, 0, 0, 30, 20, Component.m_237113_("1"));
            countBox.m_94144_("1");
            blockCountInputs.add(countBox);
            m_232761_();
        }).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH,20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING + 10;

        // 10. 保存按钮
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.save"), btn -> onSave())
                .m_252794_(150, y).m_253046_(100,20).m_253136_(), y);

        // With no block rows and a 240-pixel-high screen, the add button sits at 262, save at 301,
        // contentBottom is 331 and maxScroll is 331 - (240 - 20) = 111. Content shorter than the
        // visible area gives 0, which turns scrolling off.
        contentBottom = y + 30;
        maxScroll = Math.max(0, contentBottom - (this.f_96544_ - BOTTOM_MARGIN));
        // The previous offset survives rebuilds but is clamped, since removing rows can shrink
        // maxScroll below it.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);
        isFirstLoad = false;
    }

    private Component getSelectText(Item item) {
        return item != null ? Component.m_237115_(item.m_5524_()) : Component.m_237115_("gui.select");
    }

    private void onSave() {
        // A blank or whitespace-only name stops the save with a message and leaves the screen
        // open.
        String name = nameInput.m_94155_().trim();
        if (name.isEmpty()) {
            f_96541_.f_91074_.m_5661_(
                    Component.m_237115_("message.visual_recipe_edit_goety.name_empty"), false);
            return;
        }
        String icon = ForgeRegistries.ITEMS.getKey(selectedIconItem).toString();
        String finishSound = selectedFinishSound != null ?
                ForgeRegistries.SOUND_EVENTS.getKey(selectedFinishSound).toString() : "";
        int color;
        // Unparseable input falls back to defaults: color 0xFFFFFF, minY -64 and block count 1.
        // Color is read as hex, so "FF5555" becomes 0xFF5555.
        try { color = Integer.parseInt(colorInput.m_94155_().trim(), 16); } catch (NumberFormatException e) { color = 0xFFFFFF; }
        int minY;
        try { minY = Integer.parseInt(minYInput.m_94155_().trim()); } catch (NumberFormatException e) { minY = -64; }
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < blockSelections.size(); i++) {
            Block block = blockSelections.get(i);
            // Rows without a chosen block are dropped, so the saved list can be shorter than the
            // rows shown.
            if (block == null) continue;
            String countStr = blockCountInputs.get(i).m_94155_().trim();
            int count;
            try { count = Integer.parseInt(countStr); } catch (NumberFormatException e) { count = 1; }
            ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(block);
            // Written as "<count>x <id>", e.g. "3x minecraft:stone", the form init splits when
            // reading the file back.
            blocks.add(count + "x " + blockId.toString());
        }
        boolean saved = RitualTypeLoader.saveRitualType(name, icon, finishSound, color, requireNight, requireRain, requireThunder, minY, blocks);
        // Reloading runs whether or not saving succeeded; the message reports the result, and the
        // screen returns to the list either way.
        RitualTypeLoader.loadAll();
        f_96541_.f_91074_.m_5661_(saved ?
                Component.m_237110_("message.visual_recipe_edit_goety.ritual_type_saved", name) :
                Component.m_237115_("message.visual_recipe_edit_goety.ritual_type_save_failed"), false);
        this.f_96541_.m_91152_(new CustomRitualTypeListScreen());
    }

    // ========== 工具方法 ==========
    private EditBox createEditBox(int x, int y, int width, String value) {
        // Edit boxes go through here so their base y is recorded for scrolling; addButton does the
        // same for widgets already built.
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237119_());
        box.m_94144_(value);
        widgetBaseY.put(box, y);
        this.m_142416_(box);
        return box;
    }

    private <T extends AbstractWidget> T addButton(T widget, int baseY) {
        widgetBaseY.put(widget, baseY);
        this.m_142416_(widget);
        return widget;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // 手动渲染标题（y=10）
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        // 更新所有控件的 Y 坐标
        for (Map.Entry<AbstractWidget, Integer> entry : widgetBaseY.entrySet()) {
            // Positions are recomputed from base y every frame, so a scroll change shows on the
            // next render without a rebuild.
            entry.getKey().m_253211_(entry.getValue() - scrollOffset);
        }

        // 启用裁剪
        graphics.m_280588_(0, TOP_MARGIN, this.f_96543_, this.f_96544_ - BOTTOM_MARGIN);
        // Widgets draw only inside the band from TOP_MARGIN to height - BOTTOM_MARGIN, so rows
        // scrolled past it are clipped; the labels, drawn after the clip ends, are not.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280618_();

        // 绘制标签
        int y = TOP_MARGIN;
        // Label positions must match the row order in init; the last one lines up with the first
        // requirement row, or with the add button when there are none.
        drawLabel(graphics, "gui.visual_recipe_edit_goety.ritual_type_name", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.icon", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.finish_sound", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.color", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.require_night", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.require_rain", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.require_thunder", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.min_y", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.block_requirements", y);

        // 滚动条
        if (maxScroll > 0) {
            int scrollBarX = this.f_96543_ - 6;
            // Thumb height is the view height squared over contentBottom, clamped to at least 10.
            // With a 240-pixel screen the view is 190, so 190 * 190 / 331 gives 109, and its top
            // moves from 30 at offset 0 to 111 at offset 111.
            int scrollBarHeight = (int) ((float)(this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) / contentBottom);
            scrollBarHeight = Mth.m_14045_(scrollBarHeight, 10, this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN);
            int scrollBarY = TOP_MARGIN + (int)((float)scrollOffset / maxScroll * (this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN - scrollBarHeight));
            graphics.m_280509_(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0x80FFFFFF);
        }
    }

    private void drawLabel(GuiGraphics graphics, String key, int y) {
        int drawY = y - scrollOffset;
        graphics.m_280430_(this.f_96547_, Component.m_237115_(key), LABEL_X, drawY + 2, 0xAAAAAA);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (maxScroll > 0) {
            // Each wheel unit moves 10 pixels, positive delta scrolling toward the top; the event
            // is consumed only when the content can scroll.
            scrollOffset = Mth.m_14045_(scrollOffset - (int)(delta * 10), 0, maxScroll);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // Closing returns to the list screen rather than leaving the menus.
        this.f_96541_.m_91152_(new CustomRitualTypeListScreen());
    }
}
