/*
 * Offers every entry of the ModRituals.REGISTRY ritual factory registry through the generic
 * selection screen. Whole key-and-factory pairs are passed, so the callback receives both the key
 * and the factory. Each entry is labelled by the string form of its key's m_135782_ value and has
 * a null icon.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import com.Polarice3.Goety.common.ritual.ModRitualFactory;
import com.Polarice3.Goety.common.ritual.ModRituals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.IForgeRegistry;

public class RitualFactorySelectionScreen extends GenericSelectionScreen<Map.Entry<ResourceKey<ModRitualFactory>, ModRitualFactory>> {
    public RitualFactorySelectionScreen(SelectionCallback<Map.Entry<ResourceKey<ModRitualFactory>, ModRitualFactory>> callback) {
        super(
                buildFactoryList(),
                entry -> entry.getKey().m_135782_().toString(),
                entry -> null,
                callback,
                "screen.visual_recipe_edit_goety.select_ritual_factory"
        );
    }

    private static List<Map.Entry<ResourceKey<ModRitualFactory>, ModRitualFactory>> buildFactoryList() {
        IForgeRegistry<ModRitualFactory> registry = ModRituals.REGISTRY.get();
        // The entries are copied into a new list once, when the screen is built.
        return new ArrayList<>(registry.getEntries());
    }
}
