/*
 * Shows the saved custom ritual types in a scrolling list that a search box filters by name as the
 * user types. The types are reloaded through RitualTypeLoader on each init, so the list reflects
 * the files after any return to this screen. Each row draws its name plus edit and delete buttons:
 * edit opens the editor for that type, and delete removes it and opens a fresh list. The add
 * button opens an empty editor, and both the back button and closing go to the main screen.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.calledex.visual_recipe_edit_goety.ritual.CustomRitualType;
import com.calledex.visual_recipe_edit_goety.ritual.RitualTypeLoader;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CustomRitualTypeListScreen extends Screen {
    private RitualTypeList list;
    private EditBox searchBox;
    private List<CustomRitualType> allTypes;
    private Button addButton;

    public CustomRitualTypeListScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.custom_ritual_type_list"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        allTypes = RitualTypeLoader.loadAllTypes();

        // 搜索框
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20, Component.m_237115_("gui.visual_recipe_edit_goety.search"));
        searchBox.m_94199_(100);
        searchBox.m_94182_(true);
        searchBox.m_94202_(0xFFFFFF);
        // The responder refilters on every text change.
        searchBox.m_94151_(this::filterList);
        m_142416_(searchBox);

        // 列表 - 位置稍下移，避免重叠
        list = new RitualTypeList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 48, 35);
        list.m_93488_(false);
        list.m_93496_(false);
        m_142416_(list);

        // 添加按钮
        addButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.add_ritual_type"), btn -> {
            this.f_96541_.m_91152_(new CustomRitualTypeEditScreen());
        }).m_252794_(this.f_96543_ / 2 - 50, this.f_96544_ - 28).m_253046_(100, 20).m_253136_();
        m_142416_(addButton);

        // 返回按钮
        m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), btn -> {
            this.f_96541_.m_91152_(new VisualRecipeMainScreen());
        }).m_252794_(10, this.f_96544_ - 28).m_253046_(50, 20).m_253136_());

        // An empty filter matches every name, since any string contains "".
        filterList("");
    }

    private void filterList(String filter) {
        list.m_93516_();
        // Case-insensitive substring match on the full stored name, so "BLOOD" finds
        // "custom_blood" and "custom" matches each name carrying that prefix.
        String lowerFilter = filter.toLowerCase();
        List<CustomRitualType> filtered = allTypes.stream()
                .filter(t -> t.getName().toLowerCase().contains(lowerFilter))
                .collect(Collectors.toList());
        for (CustomRitualType type : filtered) {
            list.m_7085_(new RitualTypeEntry(type));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);

        // 绘制搜索框背景
        int sx = searchBox.m_252754_() - 2, sy = searchBox.m_252907_() - 2;
        // The backdrop is drawn before super.render so the search box paints over it.
        int sw = searchBox.m_5711_() + 4, sh = searchBox.m_93694_() + 4;
        graphics.m_280509_(sx, sy, sx + sw, sy + sh, 0xCC000000);
        graphics.m_280637_(sx, sy, sw, sh, 0xFFFFFFFF);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // 标题移到上方
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click inside the search box focuses it and goes straight to it; any other click clears
        // focus, so typing stops reaching the box.
        if (searchBox.m_5953_(mouseX, mouseY)) {
            this.m_7522_(searchBox);
            return searchBox.m_6375_(mouseX, mouseY, button);
        }
        this.m_7522_(null);
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The box gets keys first only while focused; keys it doesn't use fall through to the
        // screen.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // Closing returns to the main screen rather than leaving the menus.
        this.f_96541_.m_91152_(new VisualRecipeMainScreen());
    }

    class RitualTypeList extends ObjectSelectionList<RitualTypeEntry> {
        public RitualTypeList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        // 滚动条位置与行宽均按列表宽度减去边距计算
        @Override protected int m_5756_() { return this.f_93388_ - 6; }
        /**
         * Rows are 30 pixels narrower than the list, and the scrollbar sits 6 pixels from its
         * right edge.
         */
        @Override public int m_5759_() { return this.f_93388_ - 30; } // 减少30像素，右侧留出滚动条空间

        // 清空条目
        @Override
        public void m_93516_() {
            super.m_93516_();
        }

        // 添加条目
        @Override
        public int m_7085_(RitualTypeEntry entry) {
            // Appends straight to the children list; filterList ignores the returned 0.
            super.m_6702_().add(entry);
            return 0;
        }
    }

    class RitualTypeEntry extends ObjectSelectionList.Entry<RitualTypeEntry> {
        private final CustomRitualType type;
        private final Button editButton;
        private final Button deleteButton;

        /**
         * Both buttons are built once per entry at a placeholder position; render moves them onto
         * the row each frame.
         */
        public RitualTypeEntry(CustomRitualType type) {
            this.type = type;
            this.editButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.edit"), btn -> {
                CustomRitualTypeListScreen.this.f_96541_.m_91152_(new CustomRitualTypeEditScreen(type));
            }).m_252794_(0, 0).m_253046_(40, 20).m_253136_();

            this.deleteButton = Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.delete"), btn -> {
                // Drops the first seven characters, the length of "custom_", giving the bare name
                // the editor also uses for the file.
                RitualTypeLoader.deleteRitualType(type.getName().substring("custom_".length()));
                CustomRitualTypeListScreen.this.f_96541_.m_91152_(new CustomRitualTypeListScreen());
            }).m_252794_(0, 0).m_253046_(40, 20).m_253136_();
        }

        /**
         * The entry's text is its raw stored name.
         */
        @Override
        public Component m_142172_() { return Component.m_237113_(type.getName()); }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            graphics.m_280488_(CustomRitualTypeListScreen.this.f_96547_, type.getName(), left + 5, top + 5, 0xFFFFFF);

            // Buttons are 40 wide and anchored to the row's right edge: edit starts 90 in from it
            // and delete starts 45 in, leaving 5 pixels between them and 5 to the edge.
            editButton.m_252865_(left + width - 90);
            editButton.m_253211_(top);
            editButton.m_88315_(graphics, mouseX, mouseY, partialTick);
            deleteButton.m_252865_(left + width - 45);
            deleteButton.m_253211_(top);
            deleteButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Hit tests use the positions set by the last render, and a click on either button is
            // consumed whether or not the button reacted.
            if (editButton.m_5953_(mouseX, mouseY)) {
                editButton.m_6375_(mouseX, mouseY, button);
                return true;
            }
            if (deleteButton.m_5953_(mouseX, mouseY)) {
                deleteButton.m_6375_(mouseX, mouseY, button);
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }
    }
}
