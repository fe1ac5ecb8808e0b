// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a recipe.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    ResourceLocation m_6423_();

    RecipeType<?> m_6671_();

    ItemStack m_8043_(RegistryAccess registryAccess);

    default List<Ingredient> m_7527_() {
        return List.of();
    }
}
