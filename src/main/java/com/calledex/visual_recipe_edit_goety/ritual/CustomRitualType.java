/*
 * Describes a ritual type built from plain settings: a name, an icon, a finish sound id, a colour,
 * night, rain and thunder flags, a minimum height and optional block counts. getRequirement tests
 * these conditions in a fixed order and returns false at the first failure, messaging the player
 * if one is given. sendFinishRay draws a stretched god ray in the colour on server levels.
 * onFinishRitual plays the finish sound at the altar position.
 */
package com.calledex.visual_recipe_edit_goety.ritual;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.Polarice3.Goety.common.ritual.Ritual;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class CustomRitualType implements IRitualType {
    private final String name;
    private final ItemStack icon;
    private final String finishSound;
    private final int color;
    private final boolean requireNight;
    private final boolean requireRain;
    private final boolean requireThunder;
    private final int minY;

    // Map<Predicate<BlockState>, Count> - 用于验证块需求
    private final Map<Predicate<BlockState>, Integer> blockRequirements;

    /**
     * Leaves blockRequirements null, so this type has no block check.
     */
    public CustomRitualType(
            String name,
            ItemStack icon,
            String finishSound,
            int color,
            boolean requireNight,
            boolean requireRain,
            boolean requireThunder,
            int minY
    ) {
        this(name, icon, finishSound, color, requireNight, requireRain, requireThunder, minY, null);
    }

    public CustomRitualType(
            String name,
            ItemStack icon,
            String finishSound,
            int color,
            boolean requireNight,
            boolean requireRain,
            boolean requireThunder,
            int minY,
            Map<Predicate<BlockState>, Integer> blockRequirements
    ) {
        this.name = name;
        this.icon = icon;
        this.finishSound = finishSound;
        this.color = color;
        this.requireNight = requireNight;
        this.requireRain = requireRain;
        this.requireThunder = requireThunder;
        this.minY = minY;
        this.blockRequirements = blockRequirements;
    }

    @Override
    public String getName() {
        // Prefixes the stored name, so a name of "blood" yields "custom_blood".
        return "custom_" + name;
    }

    @Override
    public ItemStack getJeiIcon() {
        return icon;
    }

    public String getFinishSound() {
        return finishSound;
    }

    public int getColor() {
        return color;
    }

    public boolean isRequireNight() {
        return requireNight;
    }

    public boolean isRequireRain() {
        return requireRain;
    }

    public boolean isRequireThunder() {
        return requireThunder;
    }

    public int getMinY() {
        return minY;
    }

    /**
     * Checks run in this order: blocks, night, rain, thunder, then minimum height. Only the first
     * failure's message is sent, through m_5661_ with true. A null player simply gets no message.
     */
    @Override
    public boolean getRequirement(RitualBlockEntity pTileEntity, Player pPlayer, BlockPos pPos, Level pLevel) {
        // 1. 检查特定方块需求
        if (blockRequirements != null && !blockRequirements.isEmpty()) {
            int scanRange = Ritual.RANGE;
            for (Map.Entry<Predicate<BlockState>, Integer> entry : blockRequirements.entrySet()) {
                // 使用 BlockFinder 扫描周围
                boolean found = BlockFinder.getNearbyBlocks(pLevel, pPos, entry.getKey(), scanRange, entry.getValue());
                if (!found) {
                    if (pPlayer != null) {
                        pPlayer.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.blocks_missing"), true);
                    }
                    return false;
                }
            }
        }

        // 2. 检查夜晚
        if (requireNight) {
            // Night means a time of day from 13000 to 23000 inclusive, after taking m_46468_
            // modulo 24000. For example, 37000 gives 13000 and passes, while 25000 gives 1000 and
            // fails.
            long dayTime = pLevel.m_46468_() % 24000L;
            if ((dayTime < 13000L || dayTime > 23000L)) {
                if (pPlayer != null) {
                    pPlayer.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.require_night"), true);
                }
                return false;
            }
        }

        // 3. 检查下雨
        if (requireRain && !pLevel.m_46471_()) {
            if (pPlayer != null) {
                pPlayer.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.require_rain"), true);
            }
            return false;
        }

        // 4. 检查雷雨
        if (requireThunder && !pLevel.m_46470_()) {
            if (pPlayer != null) {
                pPlayer.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.require_thunder"), true);
            }
            return false;
        }

        // 5. 检查最小高度
        if (minY > pLevel.m_141937_() && pPos.m_123342_() < minY) {
            if (pPlayer != null) {
                pPlayer.m_5661_(Component.m_237110_("message.visual_recipe_edit_goety.min_y", minY), true);
            }
            return false;
        }

        return true;
    }

    @Override
    public void sendFinishRay(Level world, BlockPos darkAltarPos, DarkAltarBlockEntity tileEntity, Player castingPlayer, ItemStack activationItem) {
        // Only server levels get the ray; on any other Level this method does nothing.
        if (world instanceof ServerLevel pLevel) {
            ColorUtil colorUtil = new ColorUtil(this.color);
            // The ray starts at the m_252807_ point of the altar position and is coloured by color
            // through ColorUtil.
            Vec3 vec3 = darkAltarPos.m_252807_();
            ServerParticleUtil.sendStretchedGodRay(pLevel, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, colorUtil);
        }
    }

    @Override
    public void onFinishRitual(Level world, BlockPos darkAltarPos, DarkAltarBlockEntity tileEntity, Player castingPlayer, ItemStack activationItem) {
        // 播放完成音效
        if (finishSound != null && !finishSound.isEmpty()) {
            ResourceLocation soundId = ResourceLocation.m_135820_(finishSound);
            if (soundId != null) {
                SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                if (sound != null) {
                    // The pitch is 0.8 plus 0.4 times the m_188501_ value of the level's f_46441_.
                    // For example, a value of 0.5 gives a pitch of 1.0.
                    world.m_5594_(null, darkAltarPos, sound, SoundSource.BLOCKS, 1.0f,
                            world.f_46441_.m_188501_() * 0.4F + 0.8F);
                }
            }
        }
    }
}
