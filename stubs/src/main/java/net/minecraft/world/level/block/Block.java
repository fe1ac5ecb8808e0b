// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a block, named by its registry key.
package net.minecraft.world.level.block;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public BlockState m_49966_() {
        return defaultState;
    }

    public String m_7705_() {
        return Util.m_137492_("block", ForgeRegistries.BLOCKS.getKey(this));
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    /**
     * This stub matches the item by the block's registry name, while Minecraft uses the block's
     * mapped item.
     */
    @Override
    public Item m_5456_() {
        return ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(this));
    }
}
