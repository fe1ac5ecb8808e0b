/*
 * Offers every registered mob effect for picking through the generic selection screen, labelled
 * from its m_19481_ key through Component.m_237115_. The icon function returns null for each
 * effect, and the chosen effect goes to the caller's callback.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectSelectionScreen extends GenericSelectionScreen<MobEffect> {
    public MobEffectSelectionScreen(SelectionCallback<MobEffect> callback) {
        super(
                buildEffectList(),
                effect -> Component.m_237115_(effect.m_19481_()).getString(),
                effect -> null,
                callback,
                "screen.visual_recipe_edit_goety.select_effect"
        );
    }

    private static List<MobEffect> buildEffectList() {
        return new ArrayList<>(ForgeRegistries.MOB_EFFECTS.getValues());
    }
}
