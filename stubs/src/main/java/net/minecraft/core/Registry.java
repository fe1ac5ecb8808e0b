// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a synced registry, of which the mod reads the tag names.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface Registry<T> {
    Stream<TagKey<T>> m_203613_();
}
