/*
 * Shows a searchable list of every registered sound event and hands the clicked one to a
 * SelectionCallback. The sounds are copied from the registry in the constructor. m_7856_ builds
 * the search box, registering refreshList on it through m_94151_, and then builds the list.
 * refreshList rebuilds the rows from that copy for a given filter.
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
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundSelectionScreen extends Screen {
    private final List<SoundEvent> sounds;
    private final SelectionCallback<SoundEvent> callback;
    private EditBox searchBox;
    private SoundList list;

    public SoundSelectionScreen(SelectionCallback<SoundEvent> callback) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.select_sound"));
        this.callback = callback;
        this.sounds = new ArrayList<>(ForgeRegistries.SOUND_EVENTS.getValues());
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 20, Component.m_237119_());
        searchBox.m_94199_(100);
        searchBox.m_94151_(this::refreshList);
        this.m_142416_(searchBox);
        
        // Passes a y0 of 48, a y1 of 32 less than f_96544_ and an itemHeight of 25. The rows
        // therefore start below the search box, which spans y 20 to 40.
        list = new SoundList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 32, 25);
        this.m_142416_(list);
        
        // This must run after list is assigned, because refreshList writes to it. The empty filter
        // adds every sound.
        refreshList("");
        this.m_264313_(searchBox);
    }
    
    /**
     * Clears the rows, then re-adds each sound whose registry key contains the filter, with both
     * sides lowercased using Locale.ROOT. An empty filter keeps every sound. For example, "Zombie"
     * becomes "zombie" and keeps "minecraft:entity.zombie.ambient".
     */
    private void refreshList(String filter) {
        list.m_93516_();
        String lowerFilter = filter.toLowerCase(Locale.ROOT);
        
        for (SoundEvent sound : sounds) {
            String name = ForgeRegistries.SOUND_EVENTS.getKey(sound).toString().toLowerCase(Locale.ROOT);
            if (!filter.isEmpty()) {
                if (!name.contains(lowerFilter)) {
                    continue;
                }
            }
            list.m_7085_(new SoundEntry(sound));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing runs in this order: m_280273_, the title at y 8, the list, the search box, then
        // the superclass. Later calls paint over earlier ones.
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        list.m_88315_(graphics, mouseX, mouseY, partialTick);
        searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys go to the search box first, but only while it reports m_93696_ and consumes them.
        // Otherwise the screen's default handling runs.
        if (searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    class SoundList extends ObjectSelectionList<SoundEntry> {
        public SoundList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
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
            super.m_93516_();
        }
        
        @Override
        public int m_7085_(SoundEntry entry) {
            super.m_7085_(entry);
            return 0;
        }
    }

    class SoundEntry extends ObjectSelectionList.Entry<SoundEntry> {
        private final SoundEvent sound;

        public SoundEntry(SoundEvent sound) {
            this.sound = sound;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(ForgeRegistries.SOUND_EVENTS.getKey(sound).toString());
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            callback.onSelected(sound);
            return true;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, 
                int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            String name = ForgeRegistries.SOUND_EVENTS.getKey(sound).toString();
            graphics.m_280488_(f_96547_, name, left + 5, top + 5, 0xFFFFFF);
        }
    }
}
