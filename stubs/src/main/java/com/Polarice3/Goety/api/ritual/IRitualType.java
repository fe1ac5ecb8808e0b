// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a craft type of rituals: what a ritual of it needs, and what it does when it ends.
package com.Polarice3.Goety.api.ritual;

import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IRitualType {
    String getName();

    ItemStack getJeiIcon();

    boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level);

    void sendFinishRay(Level world, BlockPos darkAltarPos, DarkAltarBlockEntity tileEntity, Player castingPlayer, ItemStack activationItem);

    void onFinishRitual(Level world, BlockPos darkAltarPos, DarkAltarBlockEntity tileEntity, Player castingPlayer, ItemStack activationItem);
}
