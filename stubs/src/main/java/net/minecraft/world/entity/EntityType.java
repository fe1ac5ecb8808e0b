// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: an entity type, named by its registry key.
package net.minecraft.world.entity;

import net.minecraft.Util;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T> {
    public String m_20675_() {
        return Util.m_137492_("entity", ForgeRegistries.ENTITY_TYPES.getKey(this));
    }
}
