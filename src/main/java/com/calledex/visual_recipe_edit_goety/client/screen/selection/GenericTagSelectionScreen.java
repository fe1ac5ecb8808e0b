package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Searchable list of plain strings. Clicking a row hands that string to the callback, and nothing
 * in this class closes the screen.
 */
public class GenericTagSelectionScreen extends Screen {
    private final List<String> tags;
    private final SelectionCallback<String> callback;
    private final String titleKey;
    private EditBox searchBox;
    private TagList list;

    public GenericTagSelectionScreen(List<String> tags, SelectionCallback<String> callback, String titleKey) {
        super(Component.m_237115_(titleKey));
        // The list is kept by reference, not copied, so later changes by the caller show up at the
        // next refresh.
        this.tags = tags;
        this.callback = callback;
        this.titleKey = titleKey;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20, Component.m_237119_());
        searchBox.m_94199_(100);
        searchBox.m_94151_(this::refreshList);
        this.m_142416_(searchBox);
        
        // Must be assigned before refreshList runs below, because refreshList starts by calling
        // into list.
        list = new TagList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 32, 25);
        this.m_142416_(list);
        
        refreshList("");
        this.m_264313_(searchBox);
    }
    
    private void refreshList(String filter) {
        list.m_93516_();
        // Locale.ROOT keeps case folding the same whatever the user's locale is.
        String lowerFilter = filter.toLowerCase(Locale.ROOT);
        
        for (String tag : tags) {
            // An empty filter keeps every tag. Otherwise a case-insensitive substring test
            // decides, so "Log" keeps "minecraft:logs".
            if (!filter.isEmpty()) {
                if (!tag.toLowerCase(Locale.ROOT).contains(lowerFilter)) {
                    continue;
                }
            }
            list.m_7085_(new TagEntry(tag));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        list.m_88315_(graphics, mouseX, mouseY, partialTick);
        searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The search box sees the key first. The event stops here only when its m_93696_ check
        // passes and it consumes the key.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    class TagList extends ObjectSelectionList<TagEntry> {
        public TagList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
        }

        @Override
        protected int m_5756_() {
            // Both widths are derived from f_93388_. With 320 they give 314 and 290, so change
            // them together.
            return this.f_93388_ - 6;
        }
        
        @Override
        public int m_5759_() {
            return this.f_93388_ - 30;
        }
        
        @Override
        public void m_93516_() {
            super.m_93516_();
        }
        
        @Override
        public int m_7085_(TagEntry entry) {
            super.m_7085_(entry);
            // Always reports 0, whatever the superclass call returned.
            return 0;
        }
    }

    class TagEntry extends ObjectSelectionList.Entry<TagEntry> {
        private final String tag;

        public TagEntry(String tag) {
            this.tag = tag;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(tag);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Fires for any mouse button and always reports the click as handled.
            callback.onSelected(tag);
            return true;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, 
                int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            graphics.m_280488_(f_96547_, tag, left + 5, top + 5, 0xFFFFFF);
        }
    }
}
