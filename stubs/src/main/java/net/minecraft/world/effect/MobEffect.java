// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a mob effect, named by its registry key.
package net.minecraft.world.effect;

import net.minecraft.Util;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    public String m_19481_() {
        return Util.m_137492_("effect", ForgeRegistries.MOB_EFFECTS.getKey(this));
    }
}
