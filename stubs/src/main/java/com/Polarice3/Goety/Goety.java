// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: the mod's main class; it registers Goety's ritual factories, recipe types, serializers
// and the dummy item of rituals that make no item.
package com.Polarice3.Goety;

import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.ritual.ModRituals;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(Goety.MOD_ID)
public class Goety {
    public static final String MOD_ID = "goety";
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    static {
        ITEMS.register("jei_dummy/none", Item::new);
    }

    public Goety() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        ModRituals.RITUALS.register(modBus);
        ModRecipeSerializer.RECIPE_TYPES.register(modBus);
        ModRecipeSerializer.RECIPE_SERIALIZERS.register(modBus);
    }
}
