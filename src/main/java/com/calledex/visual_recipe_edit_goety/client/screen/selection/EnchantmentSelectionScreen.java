/*
 * A picker over every enchantment in the Forge registry, listed and searched by translated name,
 * with the same book icon on each row. The chosen enchantment goes to the caller's callback.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentSelectionScreen extends GenericSelectionScreen<Enchantment> {
    public EnchantmentSelectionScreen(SelectionCallback<Enchantment> callback) {
        super(buildEnchantmentList(),
                ench -> Component.m_237115_(ench.m_44704_()).getString(),
                ench -> new ItemStack(Items.f_42690_), // 显示附魔书图标
                callback,
                "screen.visual_recipe_edit_goety.select_enchantment");
    }

    private static List<Enchantment> buildEnchantmentList() {
        // A mutable copy is taken at construction, so the rows keep the order the registry
        // returned at that moment.
        return new ArrayList<>(ForgeRegistries.ENCHANTMENTS.getValues());
    }
}
