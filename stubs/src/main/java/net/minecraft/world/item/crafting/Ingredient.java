// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the items a recipe accepts in one place.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient {
    private final ItemStack[] items;

    private Ingredient(ItemStack... items) {
        this.items = items;
    }

    public ItemStack[] m_43908_() {
        return items;
    }

    /**
     * Reads only an object with an "item" key; Minecraft also accepts arrays and "tag" entries.
     */
    public static Ingredient m_43917_(JsonElement json) {
        ResourceLocation id = new ResourceLocation(json.getAsJsonObject().get("item").getAsString());
        if (!ForgeRegistries.ITEMS.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return new Ingredient(new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
    }
}
