/*
 * Lists tag ids for entity types and for structures. Each method looks up the matching registry
 * through the client's current connection and returns that registry's tag ids as sorted strings.
 * If there is no connection or the registry is absent, it returns a fixed list instead. The fixed
 * lists are immutable and not sorted, unlike the live result, and nothing is cached, so each call
 * reads the registry again.
 */
package com.calledex.visual_recipe_edit_goety.util;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.structure.Structure;

public class CommonTags {
    public static List<String> getEntityTags() {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        // A null m_91403_ sends the call straight to the fixed list.
        if (connection != null) {
            Optional<Registry<EntityType<?>>> registry = connection.m_105152_().m_6632_(Registries.f_256939_);
            if (registry.isPresent()) {
                // Each tag key becomes its location string, so the tag minecraft:skeletons gives
                // "minecraft:skeletons", and the strings are then sorted alphabetically.
                return registry.get().m_203613_()
                        .map(TagKey::f_203868_)
                        .map(ResourceLocation::toString)
                        .sorted()
                        .collect(Collectors.toList());
            }
        }
        // These ids are not checked against any registry before they are returned.
        return List.of(
                "goety:undead",
                "goety:arthropod",
                "goety:illager",
                "goety:beast",
                "goety:nether",
                "goety:ocean",
                "goety:boss",
                "minecraft:skeletons",
                "minecraft:raiders"
        );
    }

    public static List<String> getStructureTags() {
        // Same flow as getEntityTags, but it reads the Structure registry and falls back to its
        // own list.
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        if (connection != null) {
            Optional<Registry<Structure>> registry = connection.m_105152_().m_6632_(Registries.f_256944_);
            if (registry.isPresent()) {
                return registry.get().m_203613_()
                        .map(TagKey::f_203868_)
                        .map(ResourceLocation::toString)
                        .sorted()
                        .collect(Collectors.toList());
            }
        }
        return List.of(
                "minecraft:villages",
                "minecraft:ocean_ruins",
                "minecraft:shipwrecks",
                "minecraft:ruined_portals",
                "minecraft:mineshafts",
                "minecraft:strongholds",
                "minecraft:fortresses",
                "minecraft:bastion_remnants",
                "minecraft:end_cities",
                "goety:crypt",
                "goety:nether_shrine"
        );
    }
}
