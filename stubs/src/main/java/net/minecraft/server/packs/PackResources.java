// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the files of a pack.
package net.minecraft.server.packs;

import java.nio.file.Path;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;

public interface PackResources {
    Set<String> m_5698_(PackType type);

    void m_8031_(PackType type, String namespace, String path, BiConsumer<ResourceLocation, Path> output);
}
