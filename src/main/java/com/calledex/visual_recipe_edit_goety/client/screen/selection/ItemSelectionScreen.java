/*
 * Offers registered items for picking through the generic selection screen. Each item is labelled
 * from its m_5524_ key through Component.m_237115_ and shown as a fresh ItemStack. The chosen item
 * goes to the caller's callback.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemSelectionScreen extends GenericSelectionScreen<Item> {
    public ItemSelectionScreen(SelectionCallback<Item> callback) {
        super(
                buildItemList(),
                item -> Component.m_237115_(item.m_5524_()).getString(),
                item -> new ItemStack(item),
                callback,
                "screen.visual_recipe_edit_goety.select_item"
        );
    }

    private static List<Item> buildItemList() {
        List<Item> items = new ArrayList<>();
        ForgeRegistries.ITEMS.getEntries().forEach(entry -> {
            // An item is left out when a fresh stack of it reports m_41619_ as true.
            if (!new ItemStack(entry.getValue()).m_41619_()) {
                items.add(entry.getValue());
            }
        });
        return items;
    }
}
