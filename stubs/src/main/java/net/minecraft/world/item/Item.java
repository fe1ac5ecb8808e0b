// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: an item, named by its registry key.
package net.minecraft.world.item;

import net.minecraft.Util;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    @Override
    public Item m_5456_() {
        return this;
    }

    public String m_5524_() {
        return Util.m_137492_("item", ForgeRegistries.ITEMS.getKey(this));
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }
}
