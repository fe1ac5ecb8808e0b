// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: the registry of ritual factories.
package com.Polarice3.Goety.common.ritual;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

public class ModRituals {
    private static final IForgeRegistry<ModRitualFactory> FACTORIES = new ForgeRegistry<>(new ResourceLocation("goety", "ritual_factories"), null);
    public static final Supplier<IForgeRegistry<ModRitualFactory>> REGISTRY = () -> FACTORIES;
    public static final DeferredRegister<ModRitualFactory> RITUALS = DeferredRegister.create(FACTORIES, "goety");

    static {
        for (String name : List.of("craft", "summon", "summon_tamed", "convert", "convert_tamed", "enchant", "locate")) {
            RITUALS.register(name, ModRitualFactory::new);
        }
    }
}
