/*
 * A picker over every entity type in the Forge registry, each named by its translated description
 * and shown with its spawn egg where one exists.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

public class EntitySelectionScreen extends GenericSelectionScreen<EntityType<?>> {

    public EntitySelectionScreen(SelectionCallback<EntityType<?>> callback) {
        super(
                buildEntityList(),
                type -> Component.m_237115_(type.m_20675_()).getString(),
                type -> {
                    // This runs for each drawn row on every frame. Types without a spawn egg fall
                    // back to one fixed item, so every row still gets an icon stack.
                    SpawnEggItem spawnEgg = SpawnEggItem.m_43213_(type);
                    return spawnEgg != null ? new ItemStack(spawnEgg) : new ItemStack(Items.f_42521_);
                },
                callback,
                "screen.visual_recipe_edit_goety.select_entity"
        );
    }

    private static List<EntityType<?>> buildEntityList() {
        return new ArrayList<>(ForgeRegistries.ENTITY_TYPES.getValues());
    }
}
