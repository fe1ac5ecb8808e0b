// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: an enchantment, named by its registry key.
package net.minecraft.world.item.enchantment;

import net.minecraft.Util;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    public String m_44704_() {
        return Util.m_137492_("enchantment", ForgeRegistries.ENCHANTMENTS.getKey(this));
    }
}
