/*
 * Lets the user pick any registered block from a scrolling list filtered by translated name, then
 * hands the chosen block to the caller's SelectionCallback. The constructor copies the block set
 * from the Forge registry once. init builds the search box and BlockList, and refreshList rebuilds
 * rows from that copy after every edit of the query. The screen does not close or change on a
 * selection; what happens next is left to the callback.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockSelectionScreen extends Screen {
    private final List<Block> blocks;
    private final SelectionCallback<Block> callback;
    private EditBox searchBox;
    private BlockList list;

    public BlockSelectionScreen(SelectionCallback<Block> callback) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.select_block"));
        this.callback = callback;
        // The registry values are copied once here, so later registry changes do not reach this
        // screen.
        this.blocks = new ArrayList<>(ForgeRegistries.BLOCKS.getValues());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        this.searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20, Component.m_237119_());
        this.searchBox.m_94199_(100);
        this.searchBox.m_94151_(this::refreshList);
        this.m_142416_(this.searchBox);

        // Rows are 25 px tall, between y=48 and 32 px above the bottom.
        this.list = new BlockList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 32, 25);
        this.m_142416_(this.list);

        this.refreshList("");

        // Focus starts in the search box, so the user can type straight away.
        this.m_264313_(this.searchBox);
    }

    private void refreshList(String filter) {
        this.list.m_93516_();
        // Matching uses the translated display name, not the registry id, lower-cased with
        // Locale.ROOT on both sides. Every block's name is translated again on each keystroke.
        String lowerFilter = filter.toLowerCase(Locale.ROOT);
        for (Block block : blocks) {
            String name = Component.m_237115_(block.m_7705_()).getString().toLowerCase(Locale.ROOT);
            // An empty query adds every block.
            if (filter.isEmpty() || name.contains(lowerFilter)) {
                this.list.m_7085_(new BlockEntry(block));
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
        // The focused search box gets each key first; keys it does not consume fall back to
        // default handling.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    class BlockList extends ObjectSelectionList<BlockEntry> {
        public BlockList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
        }

        @Override
        protected int m_5756_() {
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

        @Override
        public int m_7085_(BlockEntry entry) {
            // Delegates to the parent, then returns 0 instead of the parent's result; refreshList
            // ignores the value.
            super.m_7085_(entry);
            return 0;
        }
    }

    class BlockEntry extends ObjectSelectionList.Entry<BlockEntry> {
        private final Block block;

        public BlockEntry(Block block) {
            this.block = block;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237115_(block.m_7705_());
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Any mouse button anywhere on the row selects its block, and the click is always
            // reported as handled.
            callback.onSelected(block);
            return true;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            // The icon is drawn at (left+3, top+3) and the name at left+25, so the text clears the
            // 16 px item.
            graphics.m_280480_(new ItemStack(block), left + 3, top + 3);
            String name = Component.m_237115_(block.m_7705_()).getString();
            graphics.m_280488_(f_96547_, name, left + 25, top + 5, 0xFFFFFF);
        }
    }
}
