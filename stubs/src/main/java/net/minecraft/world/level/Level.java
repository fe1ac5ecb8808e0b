// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a level with its time, weather, blocks and recipes; it keeps the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level {
    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public final RandomSource f_46441_ = new RandomSource();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private final RecipeManager recipeManager;
    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected long dayTime;
    private float rainLevel;
    private float thunderLevel;

    protected Level(RecipeManager recipeManager, RegistryAccess registryAccess) {
        this.recipeManager = recipeManager;
        this.registryAccess = registryAccess;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void m_46734_(float level) {
        rainLevel = level;
    }

    public void m_46707_(float level) {
        thunderLevel = level;
    }

    public boolean m_46471_() {
        return rainLevel > 0.2F;
    }

    public boolean m_46470_() {
        // Unlike Minecraft, this skips the check that the dimension has skylight and no ceiling.
        return thunderLevel * rainLevel > 0.9F;
    }

    /**
     * Fixed at -64 here, while Minecraft takes the floor from the dimension type.
     */
    public int m_141937_() {
        return -64;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : ForgeRegistries.BLOCKS.getValue(new ResourceLocation("air")).m_49966_();
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        // Always true here, while Minecraft gives false outside build height or when the block is
        // unchanged.
        return true;
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }
}
