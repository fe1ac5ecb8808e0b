// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: finds blocks around a place.
package com.Polarice3.Goety.utils;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockFinder {
    /** True when at least count blocks within range of pos match the predicate. */
    public static boolean getNearbyBlocks(Level level, BlockPos pos, Predicate<BlockState> predicate, int range, int count) {
        int found = 0;
        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    if (predicate.test(level.m_8055_(pos.m_7918_(x, y, z))) && ++found >= count) return true;
                }
            }
        }
        return found >= count;
    }
}
