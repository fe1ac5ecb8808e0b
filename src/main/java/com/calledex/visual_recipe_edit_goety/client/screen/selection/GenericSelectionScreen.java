/*
 * A reusable search-and-pick screen. The caller supplies the candidates, a function giving each
 * one's display name, an optional icon function, and a callback that receives the clicked value.
 * init builds the search box and SelectionList and focuses the box. refreshList then rebuilds rows
 * from allEntries on every edit, using a lower-cased substring match on the display name. Entries
 * reach back into this screen's nameExtractor, iconStackGetter and callback, which the constructor
 * sets before init can run.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * 通用选择界面，支持实体、附魔、仪式类型等多种类型的选择。
 * @param <T> 要选择的对象类型（EntityType, Enchantment, String 等）
 */
public class GenericSelectionScreen<T> extends Screen {
    /**
     * The list is held by reference rather than copied; rows are always built from it, so its
     * order is the display order.
     */
    private final List<T> allEntries;
    private final Function<T, String> nameExtractor;      // 用于显示名称
    private final Function<T, ItemStack> iconStackGetter; // 用于显示图标（可为 null）
    private final SelectionCallback<T> callback;

    private EditBox searchBox;
    private SelectionList list;
    private final String titleKey;   // 界面标题的翻译键

    /**
     * @param allEntries    所有可选条目
     * @param nameExtractor 获取显示名称的函数
     * @param iconStackGetter 获取对应物品图标的函数（返回 null 则无图标）
     * @param callback      选择回调
     * @param titleKey      标题的翻译键
     */
    public GenericSelectionScreen(List<T> allEntries,
                                  Function<T, String> nameExtractor,
                                  @Nullable Function<T, ItemStack> iconStackGetter,
                                  SelectionCallback<T> callback,
                                  String titleKey) {
        super(Component.m_237115_(titleKey));
        this.allEntries = allEntries;
        this.nameExtractor = nameExtractor;
        this.iconStackGetter = iconStackGetter;
        this.callback = callback;
        this.titleKey = titleKey;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        this.searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20, Component.m_237119_());
        this.searchBox.m_94199_(100);
        this.searchBox.m_94151_(this::refreshList);
        this.m_142416_(this.searchBox);

        // Rows are 25 px tall, from y=48 to 32 px above the bottom, just below the search box at
        // y=20.
        this.list = new SelectionList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 32, 25);
        this.m_142416_(this.list);

        this.refreshList("");

        this.m_264313_(this.searchBox);
    }

    private void refreshList(String filter) {
        this.list.m_93516_();
        String lowerFilter = filter.toLowerCase(Locale.ROOT);

        for (T entry : allEntries) {
            // nameExtractor must not return null here, or toLowerCase throws. The same name is
            // used for display and for narration.
            String name = nameExtractor.apply(entry).toLowerCase(Locale.ROOT);
            // The isEmpty test lets an empty query include everything. For example, the query
            // "Fire" is lowered to "fire" and keeps both "Fire Aspect" and "Fire Protection".
            if (filter.isEmpty() || name.contains(lowerFilter)) {
                // Rows are added straight to the child list rather than through addEntry.
                this.list.m_6702_().add(new Entry(entry));
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        this.list.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The focused search box gets each key first; only keys it does not consume reach default
        // handling.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    class SelectionList extends ObjectSelectionList<Entry> {
        public SelectionList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
        }

        @Override
        protected int m_5756_() {
            // The scrollbar sits 6 px inside the right edge, and rows are 30 px narrower than the
            // list; for a 400 px list that gives 394 and 370.
            return this.f_93388_ - 6;
        }

        @Override
        public int m_5759_() {
            return this.f_93388_ - 30;
        }

        @Override
        public void m_93516_() {
            // This only delegates; it is declared public so refreshList can clear the rows.
            super.m_93516_();
        }
    }

    class Entry extends ObjectSelectionList.Entry<Entry> {
        private final T value;

        public Entry(T value) {
            this.value = value;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(nameExtractor.apply(value));
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Any mouse button on a row selects its value and the click counts as handled; closing
            // or replacing this screen is left to the callback.
            callback.onSelected(value);
            return true;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            // 如果提供了图标，则渲染
            if (iconStackGetter != null) {
                // A null or empty stack is skipped, so an icon function can leave out single
                // entries as well as giving no icons at all.
                ItemStack stack = iconStackGetter.apply(value);
                if (stack != null && !stack.m_41619_()) {
                    graphics.m_280480_(stack, left + 3, top + 3);
                }
            }
            // The name is computed again each frame for each drawn row. The text starts at left+25
            // whether or not an icon was drawn, which keeps the names aligned.
            String name = nameExtractor.apply(value);
            graphics.m_280488_(f_96547_, name, left + 25, top + 5, 0xFFFFFF);
        }
    }
}
