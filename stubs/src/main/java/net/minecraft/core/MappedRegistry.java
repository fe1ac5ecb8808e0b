// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a registry holding the tags the server sent.
package net.minecraft.core;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final List<TagKey<T>> tags;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String... tagNames) {
        this.tags = Arrays.stream(tagNames).map(name -> TagKey.m_203882_(key, new ResourceLocation(name))).toList();
    }

    @Override
    public Stream<TagKey<T>> m_203613_() {
        return tags.stream();
    }
}
